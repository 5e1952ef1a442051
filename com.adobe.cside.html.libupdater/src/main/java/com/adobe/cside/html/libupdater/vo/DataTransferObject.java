/*
 * Holds three optional lists of libraries, versioned libraries and categories, filled either all
 * at once through the constructors and setters or one entry at a time through the add methods. A
 * list stays null until it is first set or added to, and its getter then returns null rather than
 * an empty array; hasContentUpdates treats both cases as empty. Each getter builds a new array
 * from its list, so changing a returned array does not change the stored content.
 */
package com.adobe.cside.html.libupdater.vo;

import java.util.ArrayList;
import java.util.Arrays;

/**
* Part of a DAO design pattern, the DTO is one form 
* of an AQDS that provides methods to populate the object.
 */
public class DataTransferObject extends AbstractQueriableDataStore {
	/**
	 * Each list stays null until a setter receives a non-null array or an add method creates it.
	 */
	private ArrayList<Library> flibs;
	private ArrayList<VersionedLibrary> fvlibs;
	private ArrayList<Category> fcats;
	
	/**
	 * Empty constructor.
	 */
	public DataTransferObject() {
	}

	/**
	 * Constructor taking an array of VersionedLibrary objects, from which
	 * the Libraries will be derived.
	 * 
	 * @param vlibs the VersionedLibrary objects to model.
	 */
	public DataTransferObject(VersionedLibrary[] vlibs) {
		// getNewLibs runs before this object exists, so it has to be static; passing true makes
		// the categories be derived from the libraries it returns.
		this(getNewLibs(vlibs), vlibs, true);
	}
	public DataTransferObject(Library[] libs, VersionedLibrary[] vlibs) {
		this(libs, vlibs, null);
	}
	public DataTransferObject(Library[] libs, VersionedLibrary[] vlibs, boolean includeCats) {
		// With includeCats false, the null category array leaves fcats unset rather than empty.
		this(libs, vlibs, includeCats ? getCategoriesForLibraries(libs) : null);
	}
	public DataTransferObject(Library[] libs, VersionedLibrary[] vlibs, Category[] cats) {
		setLibraries(libs);
		setVersionedLibraries(vlibs);
		setCategories(cats);
	}

	public void setVersionedLibraries(VersionedLibrary[] libs) {

		// A null array leaves the current list as it is instead of clearing it, so entries added
		// earlier survive a null set.
		if (libs == null) {
			return;
		}
		// The array is copied into a new ArrayList because the list from Arrays.asList has a fixed
		// size and later add calls on it would fail.
		fvlibs = new ArrayList<VersionedLibrary>(Arrays.asList(libs));
	}
	public void setLibraries(Library[] libs) {

		if (libs == null) {
			return;
		}
		flibs = new ArrayList<Library>(Arrays.asList(libs));
	}
	public void setCategories(Category[] cats) {

		if (cats == null) {
			return;
		}
		fcats = new ArrayList<Category>(Arrays.asList(cats));
	}

	public Category[] getCategories() {
		if (fcats == null) {
			return null;
		}
		return fcats.toArray(new Category[fcats.size()]);
	}
	public Library[]  getLibraries() {
		if (flibs == null) {
			return null;
		}
		return flibs.toArray(new Library[flibs.size()]);
	}
	public VersionedLibrary[]  getVersionedLibraries() {
		if (fvlibs == null) {
			return null;
		}
		return fvlibs.toArray(new VersionedLibrary[fvlibs.size()]);
	}

	public void addLibrary(Library lib) {
		if (flibs == null) {
			flibs = new ArrayList<Library>();
		}
		flibs.add(lib);
	}
	public void addVersionedLibrary(VersionedLibrary vlib) {
		if (fvlibs == null) {
			fvlibs = new ArrayList<VersionedLibrary>();
		}
		fvlibs.add(vlib);
	}
	public void addCategory(Category cat) {
		if (fcats == null) {
			fcats = new ArrayList<Category>();
		}
		fcats.add(cat);
	}

	public boolean hasContentUpdates() {
		// Versioned libraries are not checked; content counts as updated only when categories or
		// libraries hold at least one entry.
		return !(arrayIsEmpty(getCategories()) && arrayIsEmpty(getLibraries()));
	}

	private boolean arrayIsEmpty(Object[] a) {
		return (a == null || a.length == 0);
	}

	public boolean containsLibrary(Library library) {
		// contains relies on Library.equals, which compares id, name, description and icon key, so
		// a library with the same id but a changed name is not found.
		return flibs != null && flibs.contains(library);
	}


}
