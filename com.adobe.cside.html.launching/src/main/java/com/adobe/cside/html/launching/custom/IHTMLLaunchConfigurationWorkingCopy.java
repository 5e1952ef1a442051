/*
 * Adds setters for project, project name and suite version, plus default population, to the
 * read-only configuration view.
 */
package com.adobe.cside.html.launching.custom;

import org.eclipse.core.resources.IProject;

public interface IHTMLLaunchConfigurationWorkingCopy extends IHTMLLaunchConfiguration
{
	void setProject(IProject project);
	void setProjectName(String name);
	void setCSVersion(String version);
	void populateDefaultLaunchConfiguration(IProject project);
}
