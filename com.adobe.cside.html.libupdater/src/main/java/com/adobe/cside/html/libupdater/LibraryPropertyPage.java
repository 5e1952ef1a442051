package com.adobe.cside.html.libupdater;

import com.adobe.cside.html.core.CSIDEHTMLException;
import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.libupdater.ui.LibrarySelectionComposite;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The property page menu that appears when a user right-clicks his project
 * and selects Properties, this creates that page, validates and commit 
 * changes done through it. 
 *
 */
public class LibraryPropertyPage extends PropertyPage {
	/**
	 * The selection composite that operates the UI display,
	 * this is the orchestrator that users interacts with
	 */
	private Composite librarySelectionComposite = null;

	/**
	 * The controller that controls the UI state
	 */
	private CSLibraryController csLibController = null; 

	/**
	 * Set once the error page is shown; from then on performOk succeeds without touching the
	 * controller.
	 */
	private boolean fErrorOccured = false;

	/**
	 * Creates the page instance, sets the page button and performs initialization
	 * of the plugin's basic requirements
	 */
	public LibraryPropertyPage() {
		// Without Default and Apply buttons, changes reach the project only through performOk.
		noDefaultAndApplyButton();

		// creates the icon folder inside the library directory
		// and copies the plugin's internal icons into it
		Util.createLibPathIfNeeded();
	}

	/**
	 * In case where a project was already opened, and "Properties" menu item was already selected,
	 * dispose the library selection composite, and create a new one, newly initialized.
	 *
	 */
	@Override
	protected Control createContents(Composite parent) {

		// dispose of the old library selection composite, create a new one
		if (null != librarySelectionComposite) {
			// createContents can run more than once for the same page; the old table is disposed
			// so two are not stacked under the parent.
			librarySelectionComposite.dispose();
		}
		try {
			// Create a controller that manages the state of the UI,
			// and responds to any tampering of it.
			// Also binds it to the current selected project.
			csLibController = LibSelectionManager.getController((IProject) getElement());
			// "Initialize" the controller - let it read the current state of the project
			// from the host, and let it start listening to change in its field.
			csLibController.initControllers();
			// Create the library selection composite
			librarySelectionComposite = LibSelectionManager.getLibrarySelectionComposite(parent, SWT.LEFT, this, csLibController);
			((LibrarySelectionComposite) librarySelectionComposite).createContents();
		} catch(CSIDEHTMLException e) {
			logError("Could not load the libraries of the project", e, true);
			// createErrorPage sets fErrorOccured, so performOk will not commit through a
			// controller whose table was never built.
			return createErrorPage(parent);
		}
		// Only logged when the table was built.
		HeadlightsUtils.UTLogEvent("Project", "properties", "library_view_opened", null, 0);

		return librarySelectionComposite;
	}

	/**
	 * Logs an error
	 * 
	 * @param errorMessage error message string
	 * @param e
	 * @param willMarkError
	 */
	private void logError(String errorMessage, Exception e, boolean willMarkError) {
		Activator.logError(errorMessage,e);
		if(willMarkError){
			fErrorOccured = true;
		}
	}

	/**
	 * Creates the GUI for the error page if an exception occurred while reading the properties page.
	 * 
	 * @param containingComposite The parent container in which the error page will be placed in.
	 * @return  The controls that comprise the error page.
	 */
	private Control createErrorPage(Composite containingComposite) {
		Composite errorPageComposite = new Composite(containingComposite, 4);
		errorPageComposite.setLayout(new RowLayout());
		Link errorLink = new Link(errorPageComposite,SWT.NONE);
		String linkText ="An error occurred while loading the properties page" +
				", see the <a>error log</a> for details, or click <a>here</a>" +
				" to delete the local database.";
		errorLink.setText(linkText);
		errorLink.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event event) {
				// With no href set, SWT puts the anchor's own text in event.text, so "here" picks
				// the delete link and any other anchor opens the log.
				if (event.text.equals("here")) {
					deleteLocalDb();
				} else {
					showErrorLog();
				}
			}
			private void deleteLocalDb(){
				File dbFile = Util.getLocalDB().toFile();
				// The result is ignored and the page is not rebuilt; the next read finds no local
				// file and uses the bundled database.
				dbFile.delete();
			}
			private void showErrorLog(){
				try {
					// Any failure here, including no active window or page, is only printed.
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.pde.runtime.LogView");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		fErrorOccured = true;
		return errorPageComposite;
	}

	/**
	 * Let the commit be successfully when an error occurred, this is to enable
	 * other properties pages to be commited as well.
	 */
	public boolean performOk() {
		if (fErrorOccured) {
			// Returning true lets the other property pages commit despite this page's error.
			return true;
		}
		try {
			// call commit on the controller to commit the changes to the project
			csLibController.commitChanges();
			// log the currently selected libraries using headlights
			csLibController.logHeadlightsData();
			return true;
		} catch (CSIDEHTMLException e) {
			Activator.logError("An error occurred commiting the new changed classpath", e);
			// False keeps the dialog open after the failed commit.
			return false;
		}

	}

}
