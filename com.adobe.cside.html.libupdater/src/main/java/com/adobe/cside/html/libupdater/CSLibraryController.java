package com.adobe.cside.html.libupdater;

import com.adobe.cside.html.core.CSIDEHTMLException;
import com.adobe.cside.html.core.preferences.IConstants;
import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.libupdater.vo.CSVersion;
import com.adobe.cside.html.libupdater.vo.Category;
import com.adobe.cside.html.libupdater.vo.DataAccessObject;
import com.adobe.cside.html.libupdater.vo.DataTransferObject;
import com.adobe.cside.html.libupdater.vo.MainTreeController;
import com.adobe.cside.html.libupdater.vo.Model;
import com.adobe.cside.html.libupdater.vo.VersionedLibrary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptCore;

/**
 * Controls the library selection of a project: one MainTreeController per category of the
 * database, each shown as a tab, and the project's JavaScript include path that the chosen
 * library versions are committed to.
 */
public class CSLibraryController {
	private final IProject fProject;
	private final DataAccessObject fDao;
	private final List<MainTreeController> fTabControllers = new ArrayList<MainTreeController>();
	private CSVersion fMinCsVersion;
	private boolean fProjectIsAnExtension;

	public CSLibraryController(IProject project, DataAccessObject dao) {
		fProject = project;
		fDao = dao;
		try {
			fProjectIsAnExtension = project.isAccessible() && project.hasNature(IConstants.CSIDEHTMLNATURE);
		} catch (CoreException e) {
			fProjectIsAnExtension = false;
		}
	}

	/**
	 * Builds the tab controllers, in the order of the categories, and selects the library versions
	 * the project's include path already holds. The minimum CS version must be set before.
	 */
	public void initControllers() throws CSIDEHTMLException {
		if (fDao == null)
			throw new CSIDEHTMLException("No library database could be read.");
		fTabControllers.clear();
		Set<IPath> included = libraryPaths();
		for (Category category : fDao.getCategories()) {
			DataTransferObject data = fDao.fetchModel(category, null);
			MainTreeController controller = new MainTreeController(new Model(data), category.getId(), category.isCsVersioned(), fMinCsVersion);
			for (VersionedLibrary vlib : data.getVersionedLibraries()) {
				if (included.contains(resolve(vlib.getPath())))
					controller.setSelected(vlib, true);
			}
			fTabControllers.add(controller);
		}
	}

	public List<MainTreeController> getTabControllers() {
		return fTabControllers;
	}

	public MainTreeController getTabControllersByIndex(int index) {
		return fTabControllers.get(index);
	}

	/**
	 * The controller of the category with the given id, null when there is none.
	 */
	public MainTreeController getTabControllersByCatId(String categoryId) {
		for (MainTreeController controller : fTabControllers) {
			if (controller.getID().equals(categoryId))
				return controller;
		}
		return null;
	}

	public Category getCategory(int index) {
		return fDao.getCategory(index);
	}

	public DataAccessObject getDataAccessObject() {
		return fDao;
	}

	public void setMinCsVersion(CSVersion minCsVersion) {
		fMinCsVersion = minCsVersion;
	}

	public CSVersion getMinCsVersion() {
		return fMinCsVersion;
	}

	/**
	 * The project sets no upper bound: null, which CSVersion.isInRange treats as met.
	 */
	public CSVersion getMaxCsVersion() {
		return null;
	}

	public void setProjectIsAnExtension(boolean isExtension) {
		fProjectIsAnExtension = isExtension;
	}

	public boolean isProjectAnExtension() {
		return fProjectIsAnExtension;
	}

	private static IPath resolve(String path) {
		return Util.resolvePath(new Path(path));
	}

	/**
	 * Whether the include path of the project holds the file of this library version.
	 */
	public boolean isLibraryInIncludePath(VersionedLibrary vlib) throws CSIDEHTMLException {
		return libraryPaths().contains(resolve(vlib.getPath()));
	}

	/**
	 * The paths of the library entries in the project's include path.
	 */
	private Set<IPath> libraryPaths() throws CSIDEHTMLException {
		Set<IPath> paths = new HashSet<IPath>();
		try {
			for (IIncludePathEntry entry : JavaScriptCore.create(fProject).getRawIncludepath()) {
				if (entry.getEntryKind() == IIncludePathEntry.CPE_LIBRARY)
					paths.add(entry.getPath());
			}
		} catch (CoreException e) {
			throw new CSIDEHTMLException("Could not read the include path of " + fProject.getName(), e);
		}
		return paths;
	}

	/**
	 * Writes the chosen library versions into the project's include path and takes out the entries
	 * of every other version the database knows, under its current or an old path.
	 */
	public void commitChanges() throws CSIDEHTMLException {
		Set<IPath> known = new HashSet<IPath>();
		for (VersionedLibrary vlib : fDao.getVersionedLibraries()) {
			known.add(resolve(vlib.getPath()));
			if (vlib.getOldPaths() != null) {
				for (String oldPath : vlib.getOldPaths())
					known.add(resolve(oldPath));
			}
		}
		try {
			IJavaScriptProject jsProject = JavaScriptCore.create(fProject);
			List<IIncludePathEntry> entries = new ArrayList<IIncludePathEntry>();
			for (IIncludePathEntry entry : jsProject.getRawIncludepath()) {
				if (entry.getEntryKind() != IIncludePathEntry.CPE_LIBRARY || !known.contains(entry.getPath()))
					entries.add(entry);
			}
			for (MainTreeController controller : fTabControllers) {
				for (VersionedLibrary vlib : controller.getSelectedVLibs())
					entries.add(JavaScriptCore.newLibraryEntry(resolve(vlib.getPath()), null, null));
			}
			jsProject.setRawIncludepath(entries.toArray(new IIncludePathEntry[entries.size()]), null);
		} catch (CoreException e) {
			throw new CSIDEHTMLException("Could not change the include path of " + fProject.getName(), e);
		}
	}

	/**
	 * Reports the names and versions of the chosen libraries.
	 */
	public void logHeadlightsData() {
		ArrayList<String> libraries = new ArrayList<String>();
		for (MainTreeController controller : fTabControllers) {
			for (VersionedLibrary vlib : controller.getSelectedVLibs())
				libraries.add(vlib.getLibrary().getName() + " " + vlib.getVersion());
		}
		HeadlightsUtils.LogCollection("Project", "properties", "library_selection", "libraries", libraries);
	}
}
