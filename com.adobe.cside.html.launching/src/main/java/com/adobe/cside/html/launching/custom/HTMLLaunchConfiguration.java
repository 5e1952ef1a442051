package com.adobe.cside.html.launching.custom;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;

public class HTMLLaunchConfiguration implements IHTMLLaunchConfiguration
{
	/**
	 * These keys are what saved configurations are stored under, so changing them leaves existing
	 * ones unreadable by this class.
	 */
	protected static final String ATTR_PROJECT_NAME = "com.adobe.cisde.html.debug.ATTR_PROJECT";//$NON-NLS-1$
	public static final String ATTR_CS_VERSION = "com.adobe.cisde.html.debug.ATTR_CS_VERSION"; //$NON-NLS-1$
	
	protected ILaunchConfiguration fConfiguration;

	public HTMLLaunchConfiguration(ILaunchConfiguration configuration)
	{
		fConfiguration = configuration;
	}
	
	/**
	 * Returns the name of the project this launch configuration refers to,
	 * or an empty string if none.
	 * 
	 * @return the name of the underlying project
	 */
	public String getProjectName() {
		return getRawStringAttribute(ATTR_PROJECT_NAME);
	}
	
	public CSVersionEnum getCSVersion() {
		// A missing or unreadable attribute reaches getVersionFromString as an empty string.
		return CSVersionEnum.getVersionFromString(getRawStringAttribute(ATTR_CS_VERSION));
	}
	
	/**
	 * Returns the project associated with this launch configuration,
	 * or <code>null</code> if none.
	 * 
	 * @return the associated project, or <code>null</code>
	 */
	public IProject getProject() {
			String name = getProjectName();
			// An invalid project name yields null instead of a handle; a valid name gives a handle
			// even if the project does not exist.
			IStatus status = ResourcesPlugin.getWorkspace().validatePath(IPath.SEPARATOR + name, IResource.PROJECT);
			if (status.isOK()) {
				return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
			}
			return null;
	}

	/**
	 * Returns an empty string both when the attribute is unset and when reading fails; failures
	 * are only printed.
	 */
	protected String getRawStringAttribute(String attribute) {
		String value = ""; //$NON-NLS-1$
		try {
			value = fConfiguration.getAttribute(attribute, ""); //$NON-NLS-1$
		} catch (CoreException ce) {
			ce.printStackTrace();
		}
		return value;
	}

	public ILaunchConfiguration getLaunchConfiguration()
	{
		return fConfiguration;
	}

	public void setLaunchConfiguration(ILaunchConfiguration configuration)
	{
		fConfiguration = configuration;
	}
}
