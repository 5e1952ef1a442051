package com.adobe.cside.html.launching;

import com.adobe.cside.html.launching.custom.LaunchUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

/**
 * Abstract tab group for every HTML Launch configuration type.
 * 
 */
public abstract class AbstractTabGroup extends AbstractLaunchConfigurationTabGroup {

	public static final String DEFAULT_CONFIG_NAME = "New_Configuration";

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		// The main tab is built from getTabType(). The base value "" matches no host name, so
		// HTMLMainTab gets no host and shows no image.
		setTabs(	new ILaunchConfigurationTab[] {new HTMLMainTab(getTabType()),
										   new SourceLookupTab(),
										   new CommonTab()
										   });
	}

	/**
	 * Subclasses override this to return one of the Activator host names, such as PHOTOSHOP.
	 */
	protected String getTabType(){
		return "";
	}
	

	/**
	 * Get the selected project name from active workspace.
	 * @return the selected project name.
	 */
	private String getSelectProjectName()
	{
		IProject selectProject = null;

		//get selected project name.
		IResource resource = DebugUITools.getSelectedResource();
		if(resource != null)
			selectProject = resource.getProject();

		//return if project not set.
		return null == selectProject ? null : selectProject.getName();
	}

	public void setDefaults(final ILaunchConfigurationWorkingCopy workingCopy)
	{
		// The tabs' own defaults run first. The rename below then replaces any name they set.
		super.setDefaults(workingCopy);

		//get selected project name.
		String selectProjectName = getSelectProjectName();

		//generate a default Launch Configuration name.
		final String DefaultConfigName = null == selectProjectName ? DEFAULT_CONFIG_NAME : selectProjectName;
		
		//use the working copy to set the name, as it will be used.
		workingCopy.rename(LaunchUtils.getLaunchManager().generateLaunchConfigurationName(DefaultConfigName));
	}
	
}
