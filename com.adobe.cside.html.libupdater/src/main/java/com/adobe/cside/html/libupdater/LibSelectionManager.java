package com.adobe.cside.html.libupdater;

import com.adobe.cside.html.core.CSIDEHTMLException;
import com.adobe.cside.html.libupdater.ui.LibrarySelectionComposite;
import com.adobe.cside.html.libupdater.vo.DataAccessObject;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Factory class for creating and initializing library selection controllers
 * and displays.
 */
public class LibSelectionManager {
	/**
	 * Creates a controller attached to the project given through the `proj` parameter,
	 * operates on the database object.
	 *
	 * @param proj the project which this controller attaches to
	 * @param db the database to operate on
	 *
	 * @return a controller with which the UI can be created and control its fields
	 */
	public static CSLibraryController getController(IProject proj, DataAccessObject db) {
		// The controller is returned as built; LibraryPropertyPage calls initControllers() on it
		// itself before building the table.
		return new CSLibraryController(proj, db);
	}

	/**
	 * Creates a controller attached to the project given through the `proj` parameter.
	 * The controller operates on the current version of the local database, this method takes care
	 * of loading the database and initializing the controller
	 * 
	 * @param proj the project which this controller attaches to
	 *
	 * @return a controller with which the UI can be created and control its fields
	 */
	public static CSLibraryController getController(IProject proj) throws CSIDEHTMLException {
		// Every call reads the database anew, so each controller gets its own data access object.
		// If neither database could be read, the null result is passed to the controller as it is.
		return new CSLibraryController(proj, readLocalDatabase());
	}

	/**
	 * A helper function that wraps reading the local database in a try-catch
	 */
	public static DataAccessObject readLocalDatabase() throws CSIDEHTMLException {
		try {
			// parseLocalDB already falls back to the bundled database on read errors, so only
			// runtime exceptions that escape it are wrapped here.
			return Parser.parseLocalDB();
		} catch (RuntimeException e) {
			// The message matches the error page of LibraryPropertyPage, which offers a link that
			// deletes the local database file.
			throw new CSIDEHTMLException("Failed to read the local database, try deleting it.", e);
		}
	}
	/**
	 * Creates the library selection table from a given controller. All UI objects are created under the parent
	 * container, and their layout is set.
	 *
	 * @param parent the parent container for the displays
	 * @param style the desired style constant, standard SWT notation
	 * @param dialog the dialog page object which owns the display
	 * @param controller the controller which controls the display and fields
	 *
	 * @return a selection composite with which you can later reset the input etc.
	 */
	public static LibrarySelectionComposite getLibrarySelectionComposite(Composite parent, int style, DialogPage dialog, CSLibraryController controller) {
		return new LibrarySelectionComposite(parent, style, dialog, controller);

	}

	/**
	 * A wrapper for simplifying creating the library selection table to use with project properties.
	 * Creates a controller attached to the project given through the `proj` parameter.
	 * The controller operates on the current version of the local database, this method takes care
	 * of loading the database and initializing the composite.
	 *
	 * @param parent the parent container for the displays
	 * @param style the desired style constant, standard SWT notation
	 * @param dialog the dialog page object which owns the display
	 * @param proj the project
	 *
	 * @return a selection composite with which you can later reset the input etc.
	 */
	public static LibrarySelectionComposite getLibrarySelectionComposite(Composite parent, int style, DialogPage dialog, IProject proj) throws CSIDEHTMLException {
		// Goes through getController(proj), so a database read failure is thrown before any widget
		// is created.
		return getLibrarySelectionComposite(parent, style, dialog, getController(proj));

	}

}
