package com.adobe.cside.html.launching.custom;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;

/**
 * Contains the base logic for creating LaunchConfiguration(s) and an external tool. Classes that
 * extend this class are responsible for setting up, populating and managing the specific 
 * LaunchConfiguration object.
 */
public abstract class AbstractLaunchShortcut implements ILaunchShortcut
{
	/**
	 * Called on a working copy just before each launch; this class never saves these attributes
	 * back to the stored configuration.
	 */
	public abstract void addLaunchConfigAttributes(ILaunchConfigurationWorkingCopy workingCopy);
	/**
	 * Receives null when the selection or editor gives no project; returning false cancels the
	 * launch with no message.
	 */
	public abstract boolean isRightLaunchTypeFor(IProject project);
	public abstract String getLaunchConfigType();
	public abstract void populateDefaultLaunchConfiguration(ILaunchConfigurationWorkingCopy workingCopy, IProject project);
	/**
	 * Only called with two or more candidates; returning null means nothing is launched.
	 */
	protected abstract ILaunchConfiguration chooseExtensionLaunchConfiguration(List<ILaunchConfiguration> configList, String mode);
	protected abstract String getLaunchApplication();
	protected abstract void handleProblemCreatingConfiguration(CoreException e);
	
	/**
	 * Launches the project of the first resource in the selection.
	 * @param selection
	 * @param mode
	 */
	public void launch(ISelection selection, String mode) 
	{
		IProject project= null;
		if (selection != null && !selection.isEmpty() && (selection instanceof IStructuredSelection)) 
		{
			IStructuredSelection ss = (IStructuredSelection) selection;
			// Only the first element is used; any further selected items are ignored.
			if (!ss.isEmpty()) 
			{
				Object obj = ss.getFirstElement();

				IResource rsrc = null;
				if (obj instanceof IResource) {
					rsrc = (IResource) obj;
				} else if (obj instanceof IAdaptable) {
					// Project stays null if the element is neither a resource nor adaptable to
					// one, and the null is still passed on.
					rsrc = ((IAdaptable) obj).getAdapter(IResource.class);
				}
				
				if (rsrc != null) {
					project = rsrc.getProject();
				} 
			}	
		}
		
		launch(project, mode);
	}
	
	/**
	 * Launches the project of the file open in the editor.
	 * @param editor
	 * @param mode
	 */
	public void launch(IEditorPart editor, String mode) 
	{
		IProject project = null;
		// Inputs that do not adapt to a file leave project null.
		IFile file = editor.getEditorInput().getAdapter(IFile.class);
		if (file != null) {
			project = file.getProject();
		} 
		launch(project, mode);
	}
	
	protected void launch(IProject project, String mode)
	{
		if (!isRightLaunchTypeFor(project))
			return;
		
		try 
		{
			ILaunchConfiguration config = findLaunchConfiguration(project, mode);
			if (config != null) 
			{
				// Attributes go onto a working copy, so the saved configuration itself is not
				// changed here.
				ILaunchConfigurationWorkingCopy wc = config.getWorkingCopy();
				addLaunchConfigAttributes(wc);
				DebugUITools.launch(wc, mode);
			}
		} 
		catch (CoreException e) 
		{
		    // Launch failures are only printed; the user sees nothing.
		    e.printStackTrace();
		}
	}

	/**
	 * This method is responsible for retrieving or creating a legitimate launch configuration object.
	 * @param project
	 * @param mode
	 * @return the launch configuration, or <code>null</code> if none could be chosen
	 */
	public ILaunchConfiguration findLaunchConfiguration(IProject project, String mode)
	{
		// Matches on project name and target application, so configurations for other hosts are
		// not candidates.
		List<ILaunchConfiguration> configs = LaunchUtils.findAllLaunchConfigurations(project, getLaunchApplication());
		
		int candidateCount = configs.size();
		if (candidateCount < 1) 
		{
			// With no match a new configuration is created and saved, which is null if that fails.
			return createConfiguration(project);
		}
		else if (candidateCount == 1) 
		{
			// A single match is used directly without asking the subclass to choose.
			return configs.get(0);
		} 
		else 
		{
			ILaunchConfiguration config = chooseExtensionLaunchConfiguration(configs, mode);
			if (config != null)
				return config;
		}
		
		return null;
	}

	public ILaunchConfiguration createConfiguration(IProject project)
	{
		// Stays null when no working copy could be created.
		ILaunchConfiguration config = null;
		ILaunchConfigurationWorkingCopy wc = createConfigurationWorkingCopy(project);
		if (wc != null) {
			try {
				config = wc.doSave();
			} catch (CoreException e) {
				handleProblemCreatingConfiguration(e);
				return null;
			}
		}
		return config;
	}
	
	/**
	 * Creates a populated working copy of the current launch configuration type, but does not save it.
	 * @param project
	 * @return the working copy, or <code>null</code> on failure
	 */
	public ILaunchConfigurationWorkingCopy createConfigurationWorkingCopy(IProject project)
	{
		ILaunchConfigurationWorkingCopy wc = null;
		try 
		{
			ILaunchConfigurationType configType = DebugPlugin.getDefault().getLaunchManager().
				getLaunchConfigurationType(getLaunchConfigType());
			
			ILaunchManager manager = LaunchUtils.getLaunchManager();
			// A null container makes this a local configuration; the manager derives a unique name
			// from the project name.
			wc = configType.newInstance(null, manager.generateLaunchConfigurationName(project.getName()));
			populateDefaultLaunchConfiguration(wc, project);
		} 
		catch (CoreException e) 
		{
			handleProblemCreatingConfiguration(e);
			return null;
		}
		
		return wc;
	}
}
