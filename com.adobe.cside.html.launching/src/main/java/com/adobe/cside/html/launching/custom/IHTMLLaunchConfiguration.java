package com.adobe.cside.html.launching.custom;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Read view over a launch configuration's project name, project and suite version attributes.
 */
public interface IHTMLLaunchConfiguration
{
	/**
	 * Returns the name of the project this launch configuration refers to.
	 * 
	 * @return the name of the underlying project
	 */
	public abstract String getProjectName();
	
	/**
	 * Returns the project associated with this launch configuration,
	 * or <code>null</code> if none.
	 * 
	 * @return the associated project, or <code>null</code>
	 */
	public abstract IProject getProject();

	/**
	 * Returns the Creative Suite version to launch the project in
	 * 
	 * @return the Creative Suite version
	 */
	public abstract CSVersionEnum getCSVersion();
	
	/**
	 * The setter replaces the wrapped configuration, so every later read comes from the new one.
	 */
	public ILaunchConfiguration getLaunchConfiguration();
	public void setLaunchConfiguration(ILaunchConfiguration configuration);
	
}
