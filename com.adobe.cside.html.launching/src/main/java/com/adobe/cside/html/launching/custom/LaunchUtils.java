package com.adobe.cside.html.launching.custom;

import com.adobe.cside.html.launching.HTMLMainTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;

public class LaunchUtils 
{
	public static final String ID_DEBUG_MODEL = "com.adobe.cisde.html.debug"; //$NON-NLS-1$
	public static ILaunchManager getLaunchManager() 
	{
		return DebugPlugin.getDefault().getLaunchManager();
	}

	/**
	 * Returns a list of configurations associated with a project as 
	 * a specific launch shortcut type.
	 * @param projectName
	 * @param application - the target application, or <code>null</code> for any
	 * @return the matching configurations
	 */
	public static List<ILaunchConfiguration> findAllLaunchConfigurations(String projectName, String application) 
	{
		// If reading fails before the array list is made, this immutable empty list is returned,
		// so callers must not add to the result.
		List<ILaunchConfiguration> matchingConfigurations = Collections.emptyList();
		try 
		{
			ILaunchManager launchManager = LaunchUtils.getLaunchManager();
			ILaunchConfiguration[] configurations = launchManager.getLaunchConfigurations();

			// A failure after this point returns the matches collected so far.
			matchingConfigurations = new ArrayList<ILaunchConfiguration>(configurations.length);
			for (int i = 0; i < configurations.length; i++) 
			{
				ILaunchConfiguration configuration = configurations[i];
				HTMLLaunchConfiguration htmConfig = new HTMLLaunchConfiguration(configuration);
				// A null application accepts every configuration regardless of its target
				// attribute.
				boolean typeMatch = (application == null || configuration.getAttribute(HTMLMainTab.TARGET_APP, "").equals(application));
				// Every configuration of every type is checked; projectName must not be null.
				boolean projectMatch = projectName.equals(htmConfig.getProjectName());
				if (typeMatch && projectMatch) {
					matchingConfigurations.add(configuration);
				}
			}
		} 
		catch (CoreException e)
		{
		    e.printStackTrace();
		}

		return matchingConfigurations;
	}

	/**
	 * Returns the launch configurations associated with the given project
	 * 
	 * @param project
	 * @param application - the target application, or <code>null</code> for any
 	 * @return the matching configurations
 	 */
	public static List<ILaunchConfiguration> findAllLaunchConfigurations(IProject project, String application) 
	{
		// The project must not be null, since only its name is used.
		return findAllLaunchConfigurations(project.getName(), application);
	}
}
