/*
 * Base for a launch shortcut tied to one host application. It narrows existing launch
 * configurations to those whose target application matches this shortcut and asks the user to pick
 * one. It fills new configurations with that host and an empty version, and accepts only projects
 * with the CSIDE HTML nature. A process list passed to setAttachParameters is cached and written
 * into each configuration handed to addLaunchConfigAttributes.
 */
package com.adobe.cside.html.launching;

import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.custom.AbstractLaunchShortcut;
import com.adobe.cside.html.launching.custom.HTMLLaunchConfiguration;
import com.adobe.cside.html.launching.custom.HTMLLaunchConfigurationWorkingCopy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public abstract class AbstractHTMLLaunchShortcuts extends AbstractLaunchShortcut 
{

	/**
	 * Null until setAttachParameters is called; once set, it is copied into the attach process
	 * list attribute.
	 */
	private String cachedProcessList;
	public abstract String getExecutable(CSVersionEnum targetCSVersion);
	public abstract String getFourCharacterID();
	
	public AbstractHTMLLaunchShortcuts() {
		super();
	}
	
	public void setAttachParameters(String procInfo) {
		cachedProcessList = procInfo;
	}


	@Override
	protected ILaunchConfiguration chooseExtensionLaunchConfiguration(List<ILaunchConfiguration> configs, String mode)
	{
		List<ILaunchConfiguration> nativeConfigs = new ArrayList<ILaunchConfiguration>();
		for( ILaunchConfiguration config : configs )
		{
			try {
				// A configuration whose target application attribute can't be read is skipped
				// without any report.
				if( config.getAttribute(HTMLMainTab.TARGET_APP, "").equals(getLaunchApplication()))
					nativeConfigs.add(config);
			}
			catch( CoreException e )
			{}
		}
		
		// The dialog opens even when only one configuration, or none, matches.
		return chooseConfiguration(nativeConfigs, mode);
	}
	

	@Override
	protected void handleProblemCreatingConfiguration(CoreException e)
	{
		reportCreatingConfiguration(e);
	}

	
	/**
	 * Return the configuration to use when launching the application, or
	 * <code>null</code> if none. Prompts the user to choose one of the
	 * candidate configurations.
	 * 
	 * @param configs
	 *            candidate configurations
	 * @param mode
	 *            launch mode - run or debug
	 * @return the config to use
	 */
	public static ILaunchConfiguration chooseConfiguration(List<ILaunchConfiguration> configs, String mode)
	{
		IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(Activator.getShell(), labelProvider);
		dialog.setElements(configs.toArray());
		dialog.setTitle(Messages.LaunchShortcuts_chooseConfigDialogTitle);
		if (mode.equals(ILaunchManager.DEBUG_MODE))
		{
			dialog.setMessage(Messages.LaunchShortcuts_chooseConfigDebugMessage);
		}
		else
		{
			dialog.setMessage(Messages.LaunchShortcuts_chooseConfigRunMessage);
		}
		dialog.setMultipleSelection(false);
		int result = dialog.open();
		// The label provider is disposed once the modal dialog has closed. Any result other than
		// OK, such as cancel, returns null.
		labelProvider.dispose();
		if (result == Window.OK)
		{
			return (ILaunchConfiguration) dialog.getFirstResult();
		}
		return null;
	}

	public static void reportCreatingConfiguration(final CoreException exception)
	{
		// asyncExec queues the dialog on the UI thread and returns at once, so the caller is not
		// held up.
		Display.getDefault().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				ErrorDialog.openError(Activator.getShell(), Messages.LaunchShortcuts_creatingLaunchConfigError,
						Messages.LaunchShortcuts_creatingLaunchConfigError, exception.getStatus());
			}
		});

	}
	
	@Override
	public void populateDefaultLaunchConfiguration(ILaunchConfigurationWorkingCopy config, IProject project)
	{
		HTMLLaunchConfigurationWorkingCopy htmlConfig = new HTMLLaunchConfigurationWorkingCopy(config);
		htmlConfig.populateDefaultLaunchConfiguration(project);
		
		config.setAttribute(HTMLMainTab.TARGET_APP, getLaunchApplication());
		// The version is left as an empty string, the same value the delegate saves when no
		// version is chosen.
		config.setAttribute(HTMLLaunchConfiguration.ATTR_CS_VERSION, "");
	}

	@Override
	public boolean isRightLaunchTypeFor(IProject project)
	{
		try
		{
			// A CoreException from hasNature, as on a closed project, counts as not launchable.
			if (!project.getProject().hasNature("com.adobe.cside.html.project.csidehtmlnature"))
				return false;
		}
		catch (CoreException e)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public void addLaunchConfigAttributes(ILaunchConfigurationWorkingCopy wc)
	{
		if (cachedProcessList != null)
			wc.setAttribute(Activator.ATTACH_PROCESS_LIST, cachedProcessList);	
	}
	
}
