/*
 * Drives the new-project wizard. Three pages are added up front and edit one shared ProjectModel;
 * the libraries page is created later by the configure-extension page and registered here through
 * setPageLibraries. On finish, the wizard logs page data and switches perspective using the
 * configuration element kept by setInitializationData. It then runs NewProjectOperation on the
 * model in a forked, cancelable progress dialog and commits libraries from that page, or a default
 * selection when the page is absent or incomplete. Caught failures are reported and make finishing
 * return false, so the wizard stays open.
 */
package com.adobe.cside.html.newwizard.view;

import com.adobe.cside.html.codegeneration.controller.NewProjectOperation;
import com.adobe.cside.html.core.CSIDEHTMLException;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.newwizard.Messages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

public class NewProjectWizard extends Wizard implements INewWizard, IExecutableExtension{
	/**
	 * Shared by every page, which reads it through NewProjectWizardPage.getProjectModel via its
	 * wizard.
	 */
	ProjectModel projectModel = new ProjectModel();
	
	private PageProjectName pageProjectName;
	private PageTargetApplication pageTargetApplication;
	private PageConfigureExtension pageConfigureExtension;
	/**
	 * Stays null until PageConfigureExtension.getNextPage creates the libraries page;
	 * performFinish treats null as "commit the default libraries".
	 */
	private PageLibraries pageLibraries;

	/**
	 * Filled by setInitializationData when the workbench creates this executable extension; passed
	 * to updatePerspective on finish.
	 */
	private IConfigurationElement fConfigElement;
	
	public NewProjectWizard(){
		setWindowTitle(Messages.NewProjectWizard_Window_Title);
	}
	
	public ProjectModel getProjectModel() {
		return this.projectModel;
	}
	/**
	 * Set the library page, which allows user to select libraries to use.
	 * @param pageLibrary
	 * @return PageLibrary
	 */
	public PageLibraries setPageLibraries(PageLibraries pageLibrary){
		this.pageLibraries = pageLibrary;
		return this.pageLibraries;
	}
	
	@Override
	public void addPages() {
		
		// Each page name is the page's canonical class name, which NewProjectWizardPage turns into
		// the key for its title and description.
		pageProjectName = new PageProjectName(PageProjectName.class.getCanonicalName());
		pageTargetApplication = new PageTargetApplication(PageTargetApplication.class.getCanonicalName());
		pageConfigureExtension = new PageConfigureExtension(PageConfigureExtension.class.getCanonicalName());
		
		addPage(pageProjectName);
		addPage(pageTargetApplication);
		addPage(pageConfigureExtension);
		
	}

	@Override
	public boolean performFinish() {	    
		pageProjectName.logHeadlightsData();
		pageTargetApplication.LogHeadlightsData();
		
		try {
			BasicNewProjectResourceWizard.updatePerspective(fConfigElement);
	    	// Fork and cancelable are both true; run blocks until the operation ends, and failures
	    	// inside it surface as InvocationTargetException or InterruptedException.
	    	new ProgressMonitorDialog(getShell()).run(true, true, new NewProjectOperation(projectModel));
	    	// If the user never reached the libraries page, or its controls failed to load and it
	    	// stayed incomplete, a default selection is built and committed from the model;
	    	// otherwise the user's selection is committed.
	    	if(null == pageLibraries || (!pageLibraries.isPageComplete())){
	        	PageLibraries.applyPreSelectionLibraries(projectModel);
	    	}else{
	    		pageLibraries.applyPreSelectionLibraries();
	    	}

		} catch (CSIDEHTMLException e) {
			if(null != pageLibraries){
				pageLibraries.setErrorMessage(e.getMessage());
			}
			this.getContainer().updateMessage();
			e.printStackTrace();
			return false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			pageProjectName.setErrorMessage(e.getMessage());
			pageTargetApplication.setErrorMessage(e.getMessage());
			pageConfigureExtension.setErrorMessage(e.getMessage());
			if(null != pageLibraries){
				pageLibraries.setErrorMessage(e.getMessage());
			}
			this.getContainer().updateMessage();
			e.printStackTrace();
			return false;
		}		
		
		return true;
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/**
	 * Keeps the configuration element, used to switch perspective on finish.
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		this.fConfigElement = config;
	}
}
