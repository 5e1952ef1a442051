/*
 * Contract for generators that write a new project's files from a ProjectModel.
 */
package com.adobe.cside.html.codegeneration.controller;

import com.adobe.cside.html.core.model.ProjectModel;

public interface ICodeGenerator {
	public void newProject() throws Exception;
	public void setModel(ProjectModel model);
	public ProjectModel getModel();
}
