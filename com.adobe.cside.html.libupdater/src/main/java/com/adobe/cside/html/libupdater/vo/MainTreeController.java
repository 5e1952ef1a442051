/*
 * Connects the library tree to a Model. It filters which libraries and versions are shown, turns
 * check and uncheck actions into selected, grayed and replaced state in the Model, and notifies
 * listeners. When the controller is CS-versioned, a current CSVersion limits the visible versions
 * to those with that version or with none, and it also steers which version is picked when a
 * library is checked. Checking a library walks down to its children or picks one version. Checking
 * a version clears the other versions of its library, marks the libraries it replaces, and
 * recomputes the parent's selected and grayed state before a selection event fires.
 */
package com.adobe.cside.html.libupdater.vo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * Controller for the Libraries installer.
 * 
 * Responds to user input and updates the Model.
 *
 */
public class MainTreeController extends Controller {
	private Model fModel;
	/**
	 * Null means no CS version filter is applied.
	 */
	private CSVersion fCurrentCSVersion = null;
	private CSVersion fMinProjectCsVersion;
	

	private ArrayList<IControllerChangeListener> fListeners;

	private boolean fIsCsVersioned;

	private String fID;

	/**
	 * Constructor to establish the model and setup the controller.
	 */
	public MainTreeController(Model model, String id, boolean isCsVersioned, CSVersion minProjectCsVersion) {
		fModel = model;
		fID = id;
		fIsCsVersioned = isCsVersioned;
		fMinProjectCsVersion = minProjectCsVersion;
		if (fIsCsVersioned) {
			// Derive the current version from the libraries already selected
			reloadCurrentCSVersion();
		}
		// fListeners is created after reloadCurrentCSVersion, which sets the field directly and
		// fires no event.
		fListeners = new ArrayList<IControllerChangeListener>();
	}
	
	public CSVersion getMinProjectCsVersion() {
		return fMinProjectCsVersion;
	}
	/**
	 * Get the model
	 */
	public Model getModel() {
		return fModel;
	}
	
	/**
	 * Return the root libraries of the tree.
	 * 
	 * @return The root libraries to be used in the main tree.
	 */
	public Object[] getRootElements() {
		ArrayList<Library> libs = new ArrayList<Library>();
		for (Library lib : fModel.getLibraries()) {
			// Only top-level libraries become roots, and children appear through getChildren.
			// Sorting uses Library.compareTo, so a library is placed before the libraries it
			// replaces.
			if (!lib.isChild() && areInterestedIn(lib)) {
				libs.add(lib);
			}
		}
		Collections.sort(libs);
		return libs.toArray(new Library[libs.size()]);
	}

	/**
	 * Respond to a library being checked for selection or not.
	 * 
	 * This respects the Controller core logic to update the model appropriately.
	 * 
	 * @param object The Library or VersionedLibrary checked for selection.
	 * @param isSelected The new selected state of the object.
	 */
	public void setSelected(Object object, boolean isSelected) {
		if (object instanceof Library) {
			Library lib = (Library) object;
			setSelected(lib, isSelected);
		} else if (object instanceof VersionedLibrary) {
			VersionedLibrary vlib = (VersionedLibrary) object;
			setSelected(vlib, isSelected);
		}
	}

	private void setSelected(Library lib, boolean isSelected) {

		if (isSelected) {
			// A replaced library cannot be checked, but it can still be unchecked.
			if (isReplaced(lib)) {
				return;
			}
		}
		if (lib.isParent()) {
			// A parent has no version of its own to select here, so each child is checked or
			// unchecked, and the child's version handling updates the parent's state.
			for (int i = 0; i < lib.getChildren().length; i++) {
				setSelected(lib.getChildren()[i], isSelected);
			}
		} else if (lib.hasVersions()) {
			if (isSelected) {
				// Checking a leaf selects a single version chosen by getBestVersionToSelect;
				// unchecking clears every version.
				setSelected(this.getBestVersionToSelect(lib), true);
			} else {
				for (int i = 0; i < lib.getVersions().length; i++) {
					this.setSelected(lib.getVersions()[i], false);
				}
			}
		}
	}
	private void setSelected(VersionedLibrary vlib, boolean isSelected) {
		Library lib = vlib.getLibrary();

		if (isSelected) {
			if (isReplaced(lib)) {
				return;
			}
			// At most one version of a library stays selected: all versions, vlib included, are
			// cleared in the model, and vlib is added back at the end.
			for (int i = 0; i < vlib.getLibrary().getVersions().length; i++) {
				fModel.setSelected(vlib.getLibrary().getVersions()[i], false);
			}
			if (lib.getReplaces() != null) {
				for (int i = 0; i < lib.getReplaces().length; i++) {
					// Each replaced library is unchecked through the controller so that its
					// versions and parent update, then it is marked replaced so it cannot be
					// checked until this version is unchecked.
					this.setSelected(lib.getReplaces()[i], false);
					fModel.setReplaced(lib.getReplaces()[i], true);
				}
			}
		} else {
			// The versions of a replaced library were already cleared when it was replaced, so
			// unchecking one returns early.
			if (isReplaced(lib)) {
				return;
			}
			if (lib.getReplaces() != null) {
				for (int i = 0; i < lib.getReplaces().length; i++) {
					// Unchecking releases the libraries this one replaced so they can be checked
					// again.
					fModel.setReplaced(lib.getReplaces()[i], false);
				}
			}
		}
		fModel.setSelected(lib, isSelected);

		if (lib.isChild()) {
			Library parent = lib.getParent();
			// Example: a parent with three children, two of them selected, ends up selected and
			// grayed; three of three gives selected and not grayed; zero gives deselected.
			int numChildren = parent.getChildren().length;
			int numSelected = 0;
			for (int i = 0; i < numChildren; i++) {
				if (getSelected(parent.getChildren()[i])) {
					numSelected++;
				}
			}
			if (numSelected > 0) {
				fModel.setSelected(parent, true);
				if (numSelected < numChildren) {
					fModel.setGrayed(parent, true);
				} else {
					fModel.setGrayed(parent, false);
				}
			} else {
				fModel.setSelected(parent, false);
			}
		}
		fModel.setSelected(vlib, isSelected);
		fireSelectionChangeEvent();
	}
	
	public void setFocused(Object object) {
		super.setFocused(object);
		fireFocusChangeEvent();
	}


	/**
	 * Get the set of ControllerChangeListeners.
	 */
	protected Collection<IControllerChangeListener> getControllerChangeListeners() {
		return fListeners;
	}

	/**
	 * Get whether the the library is "replaced" in the model.
	 * 
	 * @param lib The library to check.
	 * @return Whether it is replaced in the model.
	 */
	public boolean isReplaced(Library lib) {
		return fModel.isReplaced(lib);
	}
	
	public boolean isCsVersioned()
	{
		return fIsCsVersioned;
	}

	/**
	 * With CS versioning on, a library is shown only if one of its versions or, recursively, one
	 * of its children passes the version filter; a library with neither versions nor children is
	 * hidden.
	 */
	private boolean areInterestedIn(Library lib) {
		if (!isCsVersioned()) {
			return true;
		} else {
			boolean interestedIn = false;
			if (lib.hasVersions()) {
				for (int i = 0; i < lib.getVersions().length; i++) {
					if (areInterestedIn(lib.getVersions()[i])) {
						interestedIn = true;
						break;
					}
				}
			}
			if (lib.isParent()) {
				for (int i = 0; i < lib.getChildren().length; i++) {
					if (areInterestedIn(lib.getChildren()[i])) {
						interestedIn = true;
						break;
					}
				}
			}
			return interestedIn;
		}

	}
	private boolean areInterestedIn(VersionedLibrary vlib) {

		boolean interestedIn = true;
		if (isCsVersioned() ) {
			if (fCurrentCSVersion != null) {
				// With no current CS version every version passes; otherwise a version passes when
				// its CS version equals the current one or it is not CS-versioned.
				interestedIn = interestedIn && (fCurrentCSVersion.equals(vlib.getCSVersion()) || (!vlib.isCSVersioned()));
			}
		}
		return interestedIn;

	}
	@Override
	public Library[] getChildren(Library library) {
		Library[] children =  super.getChildren(library);
		if (children == null) {
			return null;
		}
		ArrayList<Library> libs = new ArrayList<Library>();

		for (int i = 0; i < children.length; i++) {
			if (areInterestedIn(children[i])) {
				libs.add(children[i]);
			}
		}
		return libs.toArray(new Library[libs.size()]);
	}

	@Override
	public VersionedLibrary[] getVersions(Library library) {
		VersionedLibrary[] versions =  super.getVersions(library);
		if (versions == null) {
			return null;
		}
		// Without a current CS version, the array from super is returned unfiltered.
		if (isCsVersioned() && fCurrentCSVersion != null) {
			ArrayList<VersionedLibrary> vlibs = new ArrayList<VersionedLibrary>();
			for (int i = 0; i < versions.length; i++) {
				if (areInterestedIn(versions[i])) {
					vlibs.add(versions[i]);
				}
			}
			return vlibs.toArray(new VersionedLibrary[vlibs.size()]);
		} else {
			return versions;
		}

	}
	@Override
	public boolean hasChildren(Library library) {
		boolean hasChildren = super.hasChildren(library);
		if (hasChildren) {
			hasChildren = false;
			// True only when at least one child passes the filter, so a parent whose children are
			// all filtered out shows no expander.
			for (int i = 0; i < library.getChildren().length; i++) {
				if (areInterestedIn(library.getChildren()[i])) {
					hasChildren = true;
					break;
				}
			}
		}
		return hasChildren;
	}
	@Override
	public boolean hasVersions(Library library) {
		boolean hasVersions = super.hasVersions(library);
		if (hasVersions) {
			hasVersions = false;
			for (int i = 0; i < library.getVersions().length; i++) {
				if (areInterestedIn(library.getVersions()[i])) {
					hasVersions = true;
					break;
				}
			}
		}
		return hasVersions;
	}

	public CSVersion getCurrentCSVersion() {
		return fCurrentCSVersion;
	}
	/**
	 * Ignored on controllers that are not CS-versioned. Otherwise listeners are told so the tree
	 * can refilter, and null removes the filter.
	 */
	public void setCsVersion(CSVersion version) {
		if (!fIsCsVersioned) {
			return;
		}
		this.fCurrentCSVersion = version;
		fireControllerChangeEvent();
	}
	
	public boolean doSelectedUseSameCSVersion() {
		VersionedLibrary[] vlibs = getSelectedVLibs();
		CSVersion version = null;
		// Example: selected A, an unversioned U and B, where A and B share a CS version, give
		// true; adding C with a different version gives false. Unversioned entries never break the
		// match.
		for (int i = 0; i < vlibs.length; i++) {
			if (vlibs[i].isCSVersioned() && version != null) {
				if (!version.equals(vlibs[i].getCSVersion())) {
					return false;
				}
			} else if (vlibs[i].isCSVersioned()) {
				version = vlibs[i].getCSVersion();
			}
		}
		return true;
	}
	
	public String getID() {
		return fID;
	}
	/**
	 * Returns the CS version of the first CS-versioned entry in getSelectedVLibs order, or null
	 * when none is CS-versioned.
	 */
	public CSVersion getCsVersionForFirstSelected() {
		if (!isCsVersioned()) {
			return null;
		}
		VersionedLibrary[] vlibs = getSelectedVLibs();
		for (int i = 0; i < vlibs.length; i++) {
			if (vlibs[i].isCSVersioned()) {
				return vlibs[i].getCSVersion();
			}
		}
		return null;
	}
	/**
	 * A set holds each distinct CS version once; null means the controller is not CS-versioned,
	 * while an empty set means no selected entry is CS-versioned.
	 */
	public  Set<CSVersion> getCSVersionsOfSelectedLibs() {
		if (!isCsVersioned()) {
			return null;
		}
		Set<CSVersion> versions = new HashSet<CSVersion>();
		VersionedLibrary[] vlibs = getSelectedVLibs();
		for (int i = 0; i < vlibs.length; i++) {
			if (vlibs[i].isCSVersioned()) {
				versions.add(vlibs[i].getCSVersion());
			}
		}
		return versions;
	}
	
	/**
	 * Non-versioned controllers take the library's first version. Otherwise the filter version is,
	 * in order of preference, the current CS version, then that of the first selected CS-versioned
	 * entry, then the project minimum. The first remaining candidate wins, with the library's
	 * first version as the fallback when none match.
	 */
	public VersionedLibrary getBestVersionToSelect(Library library) {
		if (!this.fIsCsVersioned) {
			return library.getLatestVersion();
		} else {
			List<VersionedLibrary> candidates = Arrays.asList(library.getVersions());
			if (fIsCsVersioned) {
				if (fCurrentCSVersion != null) {
					candidates = filterVersionsByCsVersion(candidates, fCurrentCSVersion);
				} else {
					CSVersion version = getCsVersionForFirstSelected();
					if ( version != null ) {
						candidates = filterVersionsByCsVersion(candidates, version );
					} else  {
						candidates = filterVersionsByCsVersion(candidates, this.fMinProjectCsVersion );
					}
				}
				
			}
			if (candidates != null && candidates.size() > 0) {
				return candidates.get(0);
			}
			return library.getLatestVersion();
		}
	}
	private List<VersionedLibrary> filterVersionsByCsVersion(List<VersionedLibrary> vlibs,
			CSVersion version) {
		if (vlibs == null) {
			return null;
		}
		// A null version turns filtering off, which happens when the project minimum is null.
		if (version == null) {
			return vlibs;
		}
		List<VersionedLibrary> filteredVlibs = new ArrayList<VersionedLibrary>();
		for (VersionedLibrary vlib : vlibs) {
			// Unversioned entries always pass, and versioned ones must equal version exactly;
			// input order is kept, so candidates.get(0) still follows the library's version order.
			if (!vlib.isCSVersioned()) {
				filteredVlibs.add(vlib);
			} else if (vlib.getCSVersion().equals(version)) {
				filteredVlibs.add(vlib);
			}
		}

		return filteredVlibs;
	}

	private void reloadCurrentCSVersion() {
		// When the selected entries disagree on CS version, no filter is set, so all versions are
		// shown.
		if (doSelectedUseSameCSVersion()) {
			fCurrentCSVersion = getCsVersionForFirstSelected();
		} else {
			fCurrentCSVersion = null;
		}

	}
}
