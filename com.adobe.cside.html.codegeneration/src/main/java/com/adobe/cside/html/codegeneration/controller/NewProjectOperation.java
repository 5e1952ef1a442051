/*
 * Creates and populates a workspace project as a progress-reporting runnable. run first fills
 * derived manifest values on the ProjectModel, creates and opens the Eclipse project, and sets its
 * JavaScript include path. It then builds a CodeGenerationModel from the enabled hosts and runs
 * CodeGenerator to write the files, then adds two natures and refreshes the workspace. Any
 * failure, and any cancellation seen at the end, surfaces as InterruptedException.
 */
package com.adobe.cside.html.codegeneration.controller;

import com.adobe.cside.html.codegeneration.Messages;
import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.model.CodeGenerationModel;
import com.adobe.cside.html.core.model.ExtensionModel;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.util.ArrayList;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptCore;

public class NewProjectOperation implements IRunnableWithProgress {

	private ProjectModel projectModel;
	
	public NewProjectOperation(ProjectModel model) {
		projectModel = model;
	}
		
	protected String getMainApplicationPath() {
		return projectModel.getManifestModel().getFirstExtension().getDefaultDispatchInfoModel().getMainPath();	
	}
	
	public IProject getProjectHandle(){
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectModel.getProjectName());
	}

	public void run(IProgressMonitor monitor) throws InterruptedException {
		// The task is sized at 100 units, and the steps below report 10, 20 and 20.
		monitor.beginTask(Messages.bind(Messages.NewProjectWizard_creatingProjectMonitor, CoreMessages.CSIDE_project_name_common), 100);
		try {
			projectModel.setMaxCSVersion(CSVersionEnum.getMaxVersion());
			projectModel.updateHostsVersions();
			ManifestModel manifestModel = projectModel.getManifestModel();
			manifestModel.setManifestVersion("4.0");
			manifestModel.setBundleName(projectModel.getProjectName());
			/* Force the model to refresh its dependent values. */
			manifestModel.refreshDependentValues();
			ExtensionModel extensionModel = manifestModel.getFirstExtension();
			// A bundle ID of my.bundle gives the extension ID my.bundle.extension1. The default
			// dispatch entry opens ./index.html, the file the base generator writes under
			// ExtensionContent.
			extensionModel.setExtensionID(manifestModel.getBundleID()+".extension1");
			extensionModel.getDefaultDispatchInfoModel().setMenuName(manifestModel.getMenuName());
			extensionModel.getDefaultDispatchInfoModel().setMainPath("./index.html");
			
			IProject project = projectModel.getProjectHandle();

			// A default location places the project in the workspace folder; otherwise a
			// description carries the chosen location. create fails if the project already exists,
			// and that failure lands in the catch below.
			if (projectModel.getUseDefaultLocation())
				project.create(null);
			else
				project.create(createProjectDescription(project), null);

			if (!project.isOpen())
				project.open(null);

			monitor.worked(10);

			// The include path is replaced wholesale with two JSDT library containers plus the
			// ExtensionContent folder as the only source entry.
			ArrayList<IIncludePathEntry> includePaths = new ArrayList<IIncludePathEntry>();

			IIncludePathEntry jslib = JavaScriptCore.newContainerEntry(new Path("org.eclipse.wst.jsdt.launching.baseBrowserLibrary"));
			includePaths.add(jslib);
			IIncludePathEntry stdlib = JavaScriptCore.newContainerEntry(new Path("org.eclipse.wst.jsdt.launching.JRE_CONTAINER"));
			includePaths.add(stdlib);

			// The location folder is made on disk before generation, which writes through java.io
			// rather than the workspace API.
			projectModel.getProjectLocation().toFile().mkdirs();
			IFolder projSrc = project.getFolder("ExtensionContent");
			IIncludePathEntry projectContent = JavaScriptCore.newSourceEntry(projSrc.getFullPath());
			includePaths.add(projectContent);
			
			IIncludePathEntry[] classpathArray = new IIncludePathEntry[includePaths.size()];
			IJavaScriptProject jscriptProject = JavaScriptCore.create(project);
			jscriptProject.setRawIncludepath(includePaths.toArray(classpathArray), null);
			monitor.worked(20);

			// setupCodeModel must run before the generator is built, since
			// BaseCodeGenerator.newProject reads the code model's minimal flag.
			CodeGenerationModel codeModel = new CodeGenerationModel(projectModel);
			setupCodeModel(projectModel, codeModel);
			CodeGenerator codeGenerator = new CodeGenerator(projectModel, codeModel);
			codeGenerator.newProject();

			monitor.worked(20);

			addNature(project, "org.eclipse.wst.jsdt.core.jsNature");
			addNature(project, "com.adobe.cside.html.project.csidehtmlnature");
			// The refresh makes the files written through java.io visible to the workspace.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			monitor.done();			
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new InterruptedException(Messages.NewProjectWizard_errorGeneratingProject);
		}
		monitor.done();
		// Cancellation is checked only once all work is done, so a cancelled run still creates the
		// project.
		if (monitor.isCanceled())
			throw new InterruptedException(Messages.NewProjectWizard_newProjectCanceled);
	}

	
	/**
	 * Enabled hosts are keyed by four-character ID, so a later host with the same ID replaces an
	 * earlier one.
	 */
	private void setupCodeModel(ProjectModel model, CodeGenerationModel codeModel) {
		for (HostModel hostModel : model.hosts.values()) {
			if (hostModel.isEnabled()) {
				codeModel.enabledHosts.put(hostModel.getFourCharacterID(), hostModel);
			}
		}
		codeModel.setCSVersion(model.getTargetCSVersion());
		codeModel.setMinimal(model.getMinimal());
	}
	
	private IProjectDescription createProjectDescription(IProject project) {
		IProjectDescription desc = project.getWorkspace().newProjectDescription(projectModel.getProjectName());
		desc.setLocation(projectModel.getProjectLocation());
		return desc;
	}

	/**
	 * Appends natureId to the description's nature list only when it is absent, so repeated calls
	 * are harmless. The description must be written back with setDescription to take effect.
	 */
	private void addNature(IProject project, String natureId) throws Exception {
		if (!project.hasNature(natureId)) {
			IProjectDescription desc = project.getDescription();
			String[] prevNatures = desc.getNatureIds();
			String[] newNatures = new String[prevNatures.length + 1];
			System.arraycopy(prevNatures, 0, newNatures, 0, prevNatures.length);
			newNatures[prevNatures.length] = natureId;
			desc.setNatureIds(newNatures);
			project.setDescription(desc, null);
		}
	}


}
