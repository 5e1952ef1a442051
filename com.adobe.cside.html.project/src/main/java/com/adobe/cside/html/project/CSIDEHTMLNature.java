package com.adobe.cside.html.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature com.adobe.cside.html.project.csidehtmlnature that marks an HTML extension project. It
 * adds no builder, so configuring it does nothing.
 */
public class CSIDEHTMLNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
