/*
 * Writes project and suite-version attributes into a launch configuration working copy held by the
 * parent class. After each write it resets the working copy's mapped resources to the project that
 * the stored name resolves to. Reads go through the inherited getters, so the attributes and the
 * mapping stay in step.
 */
package com.adobe.cside.html.launching.custom;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class HTMLLaunchConfigurationWorkingCopy extends HTMLLaunchConfiguration implements IHTMLLaunchConfigurationWorkingCopy
{

	public HTMLLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy workingCopy)
	{
		super(workingCopy);
	}
	
	protected ILaunchConfigurationWorkingCopy getWorkingCopy()
	{
		// The cast holds because the constructor passes a working copy to the parent.
		return (ILaunchConfigurationWorkingCopy) getLaunchConfiguration();
	}
	
	public void setProject(IProject project) 
	{
		setProjectName(project.getName());
	}

	public void setProjectName(String name) 
	{
		getWorkingCopy().setAttribute(ATTR_PROJECT_NAME, name);
		updateMappedResources();
	}
	
	/**
	 * Sets the Creative Suite version
	 * @param version - the version of the launching Creative Suite host
	 */
	public void setCSVersion(String version)
	{
		getWorkingCopy().setAttribute(ATTR_CS_VERSION, version);
		updateMappedResources();
	}
	
	public void updateMappedResources() 
	{
		ILaunchConfigurationWorkingCopy workingCopy = getWorkingCopy();
		List<IProject> resources = new ArrayList<IProject>(1);
		IProject project = getProject();
		if (project != null) {
			resources.add(project);
		}
		
		// A name that fails workspace path validation yields an empty array, which clears any
		// earlier mapping.
		workingCopy.setMappedResources(resources.toArray(new IResource[resources.size()]));
	}
	
	public void populateDefaultLaunchConfiguration(IProject project)
	{
		// A null project stores an empty name rather than throwing.
		setProjectName(project == null ? "" : project.getName()); //$NON-NLS-1$
	}

}
