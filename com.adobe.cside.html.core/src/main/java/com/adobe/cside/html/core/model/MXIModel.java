/*
 * Keeps an ordered list of file entries together with a name, an enabled flag, an error message
 * and a set of registered viewers. Each add, insert, remove and update changes the list first and
 * then applies the same change to every registered viewer. Viewers stay in step only when changes
 * go through these methods, not through the list returned by getFiles.
 */
package com.adobe.cside.html.core.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;

public class MXIModel {

	private boolean isEnabled;
	private String name;
	protected ArrayList<MXIFileElement> files = new ArrayList<MXIFileElement>();
	private String errorMessage;
	/**
	 * The file methods cast every listener to TableViewer, so each registered viewer must be a
	 * TableViewer or the loop throws ClassCastException.
	 */
	private Set<StructuredViewer> changeListeners = new HashSet<StructuredViewer>();

	public MXIModel() {
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public ArrayList<MXIFileElement> getFiles() {
		return files;
	}
	
	public void addFile(MXIFileElement mxiFileElement) {
		// The check uses MXIFileElement.equals, so an entry equal to one already in the list is
		// dropped silently and no viewer is told. The indexed overload below does no such check.
		if (files.contains(mxiFileElement))
			return;
			files.add(mxiFileElement);
			for (final TableViewer viewer : (Set<TableViewer>) (Set) changeListeners) {
				viewer.add(mxiFileElement);
		}
	}

	/**
	 * insertionIndex must be between 0 and the list size; otherwise the list throws before any
	 * viewer is touched.
	 */
	public void addFile(int insertionIndex, MXIFileElement mxiFileElement) {
		files.add(insertionIndex, mxiFileElement);
		for (final TableViewer viewer : (Set<TableViewer>) (Set) changeListeners) {
			viewer.insert(mxiFileElement, insertionIndex);
		}
	}

	public void removeFile(MXIFileElement mxiFileElement) {
		// Removes the first equal entry, but viewers are told to remove the object passed in even
		// if it was not in the list.
		files.remove(mxiFileElement);
		for (final TableViewer viewer : (Set<TableViewer>) (Set) changeListeners) {
			viewer.remove(mxiFileElement);
		}
	}

	/**
	 * idx must be within the current list. Viewers show the element passed in at that row.
	 */
	public void updateFile(int idx, MXIFileElement mxiFileElement) {
		// files.set runs first, so an index out of range throws before any viewer is updated.
		files.set(idx, mxiFileElement);
		for (final TableViewer viewer : (Set<TableViewer>) (Set) changeListeners) {
			viewer.replace(mxiFileElement, idx);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void removeErrorMessage() {
		// A null message means no error is set.
		this.errorMessage = null;
	}

	public void removeChangeListener(StructuredViewer listener) {
		this.changeListeners.remove(listener);
	}

	/**
	 * Listeners are kept in a HashSet, so registering the same viewer twice keeps a single entry.
	 */
	public void addChangeListener(StructuredViewer listener) {
		this.changeListeners.add(listener);
	}
}
