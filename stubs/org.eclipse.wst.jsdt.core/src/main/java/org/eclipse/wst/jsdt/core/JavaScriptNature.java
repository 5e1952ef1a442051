/*
 * Stand-in for Eclipse WST JSDT (see JavaScriptCore): the nature org.eclipse.wst.jsdt.core.jsNature,
 * which configures nothing.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class JavaScriptNature implements IProjectNature {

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
