/*
 * Provides the library-selection page and static code that builds a library controller for the
 * project with default libraries preselected. createControl builds the controller from the shared
 * model, marks the project as an extension and embeds the selection composite; only success makes
 * the page complete. On finish, NewProjectWizard commits either this page's controller or, through
 * the static applyPreSelectionLibraries, a new controller holding only the defaults.
 */
package com.adobe.cside.html.newwizard.view;

import com.adobe.cside.html.core.CSIDEHTMLException;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.libupdater.CSLibraryController;
import com.adobe.cside.html.libupdater.LibSelectionManager;
import com.adobe.cside.html.libupdater.ui.LibrarySelectionComposite;
import com.adobe.cside.html.libupdater.vo.CSVersion;
import com.adobe.cside.html.libupdater.vo.Library;
import com.adobe.cside.html.libupdater.vo.MainTreeController;
import com.adobe.cside.html.libupdater.vo.VersionedLibrary;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * This page allows user to select libraries to use in the CSExtension project. 
 */
public class PageLibraries extends NewProjectWizardPage {
	/**
	 * Null until createControl builds it; applyPreSelectionLibraries does nothing while it is
	 * null.
	 */
	private CSLibraryController csLibController = null;
	private Composite librarySelectionComposite = null;

	protected PageLibraries(String pageName) {
		super(pageName);
		// Incomplete until the library composite is built, which makes NewProjectWizard fall back
		// to the default selection.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		
		// Disposes a composite left from an earlier createControl call before building a new one.
		if(null != librarySelectionComposite){
			librarySelectionComposite.dispose();
		}

		try {
			csLibController = PageLibraries.getCSLibController(getProjectModel());
			this.csLibController.setProjectIsAnExtension(true);
			
			librarySelectionComposite = LibSelectionManager.getLibrarySelectionComposite(parent, SWT.LEFT, this, csLibController);
			LibrarySelectionComposite csLibrarysComposite = (LibrarySelectionComposite) librarySelectionComposite;
			// The cast needs LibSelectionManager to return a LibrarySelectionComposite; the update
			// button is turned off before createContents builds its contents.
			csLibrarysComposite.setAddUpdateButton(false);
			csLibrarysComposite.createContents();
			setControl(librarySelectionComposite);
			setPageComplete(true);
		} catch (CSIDEHTMLException e) {
			// On failure, the page shows an empty control and stays incomplete.
			setControl(new Composite(parent, SWT.NONE));
			setErrorMessage(e.getMessage());
		}
	}

	/**
	 * Commits the libraries selected on this page to the project.
	 */
	public void applyPreSelectionLibraries() throws CSIDEHTMLException {
		if(null != csLibController){
		  this.csLibController.commitChanges();
		}
	}
	
	/**
	 * Creates a library controller for the project with the default libraries preselected.
	 */
	private static CSLibraryController getCSLibController(ProjectModel projectModel)
			throws CSIDEHTMLException {
		// The controller is looked up by project handle, its minimum version comes from the target
		// version in the model, and initControllers runs before any tab controller is queried.
		final CSLibraryController csLibraryController = LibSelectionManager.getController(projectModel
				.getProjectHandle());
		csLibraryController.setMinCsVersion(CSVersion
				.fromCSVersionEnum(projectModel.getTargetCSVersion()));
		csLibraryController.initControllers();

		// CSInterface is always preselected; VulcanLibrary is added only when the model reports
		// Vulcan in use.
		PageLibraries.setPreSelection(csLibraryController, "1", "CSInterface");

		if(projectModel.getUsingVulcan()){
			PageLibraries.setPreSelection(csLibraryController, "4", "VulcanLibrary");
		}
		
		return csLibraryController;
	}
	
	private static void setPreSelection(CSLibraryController csLibraryController, String tabId, String name) {
		final MainTreeController libraryController = csLibraryController.getTabControllersByCatId(tabId);
		final Library libRef = libraryController.getLibraryById(name);
		// An unknown library id, or no version to select, leaves the selection as it was.
		if (null != libRef) {
			final VersionedLibrary versionedLibRef = libraryController.getBestVersionToSelect(libRef);
			if(null != versionedLibRef) libraryController.setSelected(versionedLibRef, true);
		}
	}
	
	/**
	 * Creates a controller with the preselected libraries and commits them to the project.
	 */
	public static void applyPreSelectionLibraries(ProjectModel projectModel) throws CSIDEHTMLException{
		// Builds a new controller, so only the defaults from getCSLibController are committed, not
		// any selection made on a libraries page.
		getCSLibController(projectModel).commitChanges();
	}
}
