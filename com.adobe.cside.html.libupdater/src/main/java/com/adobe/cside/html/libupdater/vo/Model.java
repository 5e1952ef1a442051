/*
 * Holds the loaded DataTransferObject together with the tree's view state: which libraries and
 * versions are selected, which libraries are grayed or replaced, the focused item and a help
 * context id. Membership lives in hash sets, so lookups use Library equality on id, name,
 * description and icon key. setData swaps the data and clears all selection, grayed and replaced
 * state, but keeps the focus and help id.
 */
package com.adobe.cside.html.libupdater.vo;

import java.util.HashSet;
import java.util.Set;

public class Model {
	private DataTransferObject data;
	private Set<VersionedLibrary> selectedVLibs;
	private Set<Library> selectedLibs;
	private Set<Library> grayedLibs;
	private Set<Library> replacedLibs;
	/**
	 * Holds either a Library or a VersionedLibrary; the getFocused methods compare it by
	 * reference, not with equals.
	 */
	private Object focusedLibrary;
	private String helpContextID;
	
	public Model(DataTransferObject data) {
		super();
		// Going through setData creates the four sets, which every getter and setter below needs
		// to be non-null.
		setData(data);
	}
	
	public boolean getSelected(VersionedLibrary vlib) {
		return selectedVLibs.contains(vlib);
	}
	
	public boolean getSelected(Library lib){
		return selectedLibs.contains(lib);
	}
	
	public boolean getGrayed(Library lib) {
		return grayedLibs.contains(lib);
	}
	
	public void setData(DataTransferObject data) {
		this.data = data;
		this.selectedLibs = new HashSet<Library>();
		this.grayedLibs = new HashSet<Library>();
		this.selectedVLibs = new HashSet<VersionedLibrary>();
		this.replacedLibs = new HashSet<Library>();
	}
	public VersionedLibrary[] getSelectedVLibs() {
		return selectedVLibs.toArray(new VersionedLibrary[selectedVLibs.size()]);
	}
	public Library[] getSelectedLibs() {
		return selectedLibs.toArray(new Library[selectedLibs.size()]);
	}

	public Library[]  getLibraries() {
		// Can return null when the data has no library list, since DataTransferObject returns null
		// for an unset list.
		return data.getLibraries();
	}
	public void setSelected(Library lib, boolean isSelected) {
		if (isSelected) {
			selectedLibs.add(lib);
		} else {
			selectedLibs.remove(lib);
		}
	}
	
	public void setSelected(VersionedLibrary vlib, boolean isSelected) {
		if (isSelected) {
			selectedVLibs.add(vlib);
		} else {
			selectedVLibs.remove(vlib);
		}

	}
	
	public void setGrayed(Library lib, boolean isGrayed) {
		if (isGrayed) {
			grayedLibs.add(lib);
		} else {
			grayedLibs.remove(lib);
		}
	}

	
	public void addLibrary(Library lib) {
		// Adds to the held DataTransferObject, so getLibraries includes the new entry immediately.
		data.addLibrary(lib);
	}
	public void addVersionedLibrary(VersionedLibrary vlib) {
		data.addVersionedLibrary(vlib);
	}
	
		public boolean isReplaced(Library lib) {
			return replacedLibs.contains(lib);
		}
		
		public void setReplaced(Library lib, boolean isReplaced) {
			if (isReplaced) {
				replacedLibs.add(lib) ;
			} else {
				replacedLibs.remove(lib);
			}
		}

	public boolean containsLibrary(Library library) {
		return data.containsLibrary(library);
	}

	public boolean getFocused(Library library) {
		// Reference comparison: an equal but distinct Library object is not reported as focused.
		return (library != null && library == this.focusedLibrary);
	}
	public boolean getFocused(VersionedLibrary vlibrary) {
		return (vlibrary != null && vlibrary == this.focusedLibrary);
	}

	public void setFocused(Library library) {
		this.focusedLibrary = library;
	}
	public void setFocused(VersionedLibrary vlibrary) {
		this.focusedLibrary = vlibrary;
	}
	
	/**
	 * Set the context-sensitive help ID.
	 * 
	 * @param id the help context ID.
	 */
	public void setHelpContextID(String id) {
		this.helpContextID = id;
	}
	
	/**
	 * Get the context-sensitive help ID.
	 * 
	 * @return the help context ID.
	 */
	public String getHelpContextID() {
		return helpContextID;
	}
	
}
