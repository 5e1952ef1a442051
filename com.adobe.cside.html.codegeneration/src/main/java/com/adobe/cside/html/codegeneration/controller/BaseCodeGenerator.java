/*
 * Renders project files from StringTemplate group files shipped in the plugin bundle, and copies
 * binary resources into a new project. Each artefact goes through createTemplatedArtefact, which
 * resolves the template under the bundle's resource directory and the output folder under the
 * project location. generateStringFromTemplate then renders the group's classgen template with the
 * model bound as descriptor, and generateGeneric writes the result out. newProject emits the
 * common HTML and JS files, plus CSS unless the project is minimal, and subclasses extend it.
 */
package com.adobe.cside.html.codegeneration.controller;

import com.adobe.cside.html.core.model.AbstractModel;
import com.adobe.cside.html.core.model.CodeGenerationModel;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.core.preferences.IConstants;
import com.adobe.cside.html.core.utils.Utils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;
import org.antlr.stringtemplate.language.DefaultTemplateLexer;

public abstract class BaseCodeGenerator  implements ICodeGenerator {

	private ProjectModel model;
	public CodeGenerationModel codeModel;
	
	/**
	 * The code model passed here is the one newProject reads for the minimal flag and hands to its
	 * templates.
	 */
	public BaseCodeGenerator(ProjectModel model, CodeGenerationModel codeModel) {
		super();
		setModel(model);
		this.codeModel = codeModel;
	}

	public void setModel(ProjectModel model) {
		this.model = model;
	}
	
	public ProjectModel getModel() {
		return model;
	}
	
	public void newProject() throws Exception {		
		createTemplatedArtefact(codeModel,"index.stg", IConstants.COMMON_RESOURCES_DIR, "index.html", "ExtensionContent", false);
		createTemplatedArtefact(codeModel,"ext.stg", IConstants.COMMON_RESOURCES_DIR, "ext.js", "ExtensionContent", false);		
		if (!codeModel.isMinimal()) {
			createTemplatedArtefact(codeModel,"style.stg", IConstants.COMMON_RESOURCES_DIR, "style.css", "ExtensionContent", false);	
		}		
	}	
	
	/**
	 * Existing output files are overwritten. The output directory is created first so that
	 * FileWriter does not fail on a missing folder.
	 */
	public void createTemplatedArtefact(AbstractModel model,String templateName, String resourceDir, String fileName, String subDir, boolean useAngleBrackets) throws Exception {
	   File bundleDir = new File(Utils.getBundlePath("com.adobe.cside.html.codegeneration"), resourceDir);
	   File templateFile = new File(bundleDir, templateName);
	   File projectDir = null;
	   // With no project location, projectDir stays null and subDir resolves against the current
	   // working directory.
	   if (this.model.getProjectLocation() != null) {
		   projectDir = this.model.getProjectLocation().toFile();
	   }
	   File outputDir = new File(projectDir, subDir);
	   outputDir.mkdirs();
	   generateGeneric(templateFile, new File(outputDir, fileName), useAngleBrackets, model);
	}
	
	/**
	 * Unlike createTemplatedArtefact, this needs a project location. It falls back to the project
	 * root when subDir is null, empty or names an existing non-directory.
	 */
	public void copyBinaryArtefact(String artefactName, String resourceDir, String fileName, String subDir) throws Exception {
		File artefactDir = new File(Utils.getBundlePath("com.adobe.cside.html.codegeneration"), resourceDir);
		artefactDir.mkdirs();
	    File artefactFile = new File(artefactDir, artefactName);
	    File outputDir = model.getProjectLocation().toFile();
	    outputDir.mkdirs();
		if (null != subDir && subDir.length() > 0) {
			File subDirFile = new File(outputDir, subDir);
			if (!subDirFile.exists()) {
				subDirFile.mkdirs();
			}
			if (subDirFile.isDirectory()) {
				outputDir = subDirFile;
			}
		}
	    Utils.copyFile(artefactFile, new File(outputDir, fileName));	                
	}	
	
	public void generateGeneric(File template, File outputFile, boolean useAngleBrackets, Object model) throws Exception  {
		String text = generateStringFromTemplate(template, useAngleBrackets, model);
		try (FileWriter fw = new FileWriter(outputFile)) {
			fw.write(text);
		}
	}

    /**
     * Every template group file must define a template named classgen that takes a descriptor
     * attribute. The group is parsed fresh on each call, with angle-bracket or dollar-sign
     * delimiters picked by useAngleBrackets.
     */
    public String generateStringFromTemplate(File template, boolean useAngleBrackets, Object model) throws Exception  {
        StringTemplateGroup stg;
        try (FileReader reader = new FileReader(template)) {
            stg = new StringTemplateGroup(reader, useAngleBrackets? AngleBracketTemplateLexer.class : DefaultTemplateLexer.class);
        }
        StringTemplate classgen = stg.getInstanceOf("classgen");
        classgen.setAttribute("descriptor", model);
        // 75 is the line width at which StringTemplate wraps the output.
        return classgen.toString(75);            
    }
	
}
