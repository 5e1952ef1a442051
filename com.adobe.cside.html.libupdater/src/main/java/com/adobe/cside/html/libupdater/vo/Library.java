/*
 * Represents one library entry with display data, a place in a parent/child tree, the libraries it
 * replaces, and its versions. equals and hashCode use id, name, description and icon key, so two
 * objects with the same id but different text are unequal. newStatus depends on that to classify
 * this entry against an earlier array: NEW when no id matches, EXISTING when the matching entry is
 * also equal, and UPDATED otherwise. compareTo puts a library ahead of any library it replaces and
 * otherwise orders by name.
 */
package com.adobe.cside.html.libupdater.vo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This object represents the AQDS object representation of a Library.
 * 
 * In order to browse installer content, the model only needs the library objects itself, 
 * or the set of VersionedLibrary objects.  However, it is much simpler to handle the set 
 * of selected VersionedLibraries.  The Library is thus used for browsing, and keeping track of selection.
 * 
 * This class embodies everything that needs to be tracked for a library.
 */
public class Library extends DatabaseEntry implements Comparable<Library>, IModifiedCheckable<Library> {
	private String name;
	private String description;
	private Category category;
	/**
	 * Libraries this one supersedes; compareTo and the controller's selection logic read this
	 * array.
	 */
	private Library[] replaces;
	private Library parent = null;
	private String fIconKey = null;
	private String docType;
	private String docLocation;
	/**
	 * Null until addChild or setChildren gives it a list; getChildren then returns null.
	 */
	private ArrayList<Library> children;
	private ArrayList<VersionedLibrary> versions;
	
	// constructors
	public Library(){
	}
	/**
	 * Get whether the library has child libraries.
	 */
	public boolean isParent() {
		// False both when no child list exists and when the list is empty.
		return (children != null && children.size() != 0);
	}
	/**
	 * Explicit constructor for the Library.
	 * 
	 * This version of instantiation is used to define master libraries, before associated with versions.
	 */
	public Library (String id, String name, String description,
			Category category, Library parent, Library[] replaces,
			String iconKey, String docType, String docLocation) {
		setId(id);
		setName(name);
		setDescription(description);
		setCategory(category);
		setParent(parent);
		setReplaces(replaces);
		setIconKey(iconKey);
		setDocType(docType);
		setDocLocation(docLocation);
	}
	
	
	// getters/setters
	
	public Category getCategory() {
		return category;
	}
	public void setCategory(Category category) {
		this.category = category;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Library getParent() {
		return parent;
	}
	public void setParent(Library parent) {
		this.parent = parent;
	}
	public Library[] getReplaces() {
		return replaces;
	}
	public void setReplaces(Library[] replaces) {
		this.replaces = replaces;
	}
	public String getIconKey() {
		return fIconKey;
	}
	public void setIconKey(String iconKey) {
		this.fIconKey = iconKey;
	}
	public String getDocType() {
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public String getDocLocation() {
		return docLocation;
	}
	public void setDocLocation(String docLocation) {
		this.docLocation = docLocation;
	}
	public boolean hasIcon(){
		return (getIconKey() != null);
	}

	public boolean isChild() {
		return (this.parent != null);
	}

	public void addChild(Library lib) {
		if (children == null) {
			children = new ArrayList<Library>();
		}
		children.add(lib);

	}
	public Library[] getChildren() {
		if (children == null) {
			return null;
		}
		return children.toArray(new Library[children.size()]);
	}
	public void setChildren(Library[] children) {
		if (children == null) {
			this.children = null;	
		} else {
			this.children = new ArrayList<Library>(Arrays.asList(children));
		}
	}
	
	
	public void addVersion(VersionedLibrary vlib) {
		if (versions == null) {
			versions = new ArrayList<VersionedLibrary>();
		} else if (versions.contains(vlib)) {
			return;
		}
		versions.add(vlib);
	}
	public VersionedLibrary[] getVersions() {
		if (versions == null) {
			return null;
		}
		return versions.toArray(new VersionedLibrary[versions.size()]);
	}

	public void setVersions(VersionedLibrary[] vlibs) {
		if (vlibs == null) {
			// Unlike setChildren, null here produces an empty list, so getVersions afterwards
			// returns an empty array, not null.
			versions = new ArrayList<VersionedLibrary>();
		} else {
			versions = new ArrayList<VersionedLibrary>(Arrays.asList(vlibs));
		}
	}

	public boolean hasVersions() {
		return versions != null && versions.size() > 0;
	}


	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		else if (!(obj instanceof Library))
		{
			return false;
		}
		Library lib = (Library)obj;
		// name and description must be non-null on this object, or this line throws
		// NullPointerException; only the icon key is compared in a null-safe way.
		return (getId().equals(lib.getId()) && name.equals(lib.name) && description.equals(lib.description) && (fIconKey != null ? fIconKey.equals(lib.fIconKey) : lib.fIconKey == null));
	}

	@Override
	public int compareTo(Library obj) {
		// A null argument compares as equal.
		if (obj == null) {
			return 0;
		}
		// Example: if this library lists B in its replaces, this.compareTo(B) is -1 and
		// B.compareTo(this) is 1, so a sort puts this first; with no replaces link either way, the
		// names decide.
		if (getReplaces() != null) {
			for (int i = 0; i < getReplaces().length; i++) {
				if (obj.equals(this.getReplaces()[i])) {
					return -1;
				}
			}
		}
		if (obj.getReplaces() != null) {
			for (int i = 0; i < obj.getReplaces().length; i++) {
				if (this.equals(obj.getReplaces()[i])) {
					return 1;
				}
			}
		}
		return getName().compareTo(obj.getName());

	}

	public int hashCode() {
		// Combines by XOR the same fields that equals compares, so equal libraries always get the
		// same hash.
		int code = getId().hashCode() ^ name.hashCode() ^ description.hashCode();
		if (fIconKey != null)
		{
			code ^= fIconKey.hashCode();
		}
		return code;
	}

	public VersionedLibrary getLatestVersion() {
		// Takes the first stored version as the latest, so the order given to setVersions or
		// addVersion decides the result; versions must be non-null and non-empty.
		return versions.get(0);
	}

	@Override
	public boolean isSame(Library library) {
		// For change checks, identity is the id alone.
		return getId().equals(library.getId());
	}
	@Override
	public ModifiedType newStatus(Library[] previous) {
		// previous must be non-null; the first entry with the same id decides the result.
		for (int i = 0; i < previous.length; i++) {
			if (this.isSame(previous[i])) {
				if (this.equals(previous[i])) {
					return ModifiedType.EXISTING;
				} else {
					return ModifiedType.UPDATED;
				}
			}
		}
		return ModifiedType.NEW;
	}
	@Override
	public void updateFrom(Library updatedLib) {

		// Only name, description and parent are copied; id, category, icon, replaces and versions
		// keep their current values.
		setName(updatedLib.getName());
		setDescription(updatedLib.getDescription());
		setParent(updatedLib.getParent());
	}
}
