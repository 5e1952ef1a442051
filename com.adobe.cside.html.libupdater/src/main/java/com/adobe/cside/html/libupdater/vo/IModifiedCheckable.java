package com.adobe.cside.html.libupdater.vo;

/**
 * Represents an object that can be compared to a set of similar objects to 
 * determine its "state", whether it is the set or identical, 
 * if anything has been updated in the set, or whether it is a new object.
 * 
 * For instance, for updating Libraries, the new set of libraries will
 * be compared to the existing set of libraries in the project.
 */
public interface IModifiedCheckable<T> {

	public enum ModifiedType {
		EXISTING, UPDATED, NEW
	}
	
	/**
	 * Library finds the entry with the same id through isSame. It then returns EXISTING if the two
	 * are fully equal, UPDATED if not, and NEW when no id matches.
	 */
	public ModifiedType newStatus(T[] previous);
		
	boolean isSame(T existingEntry);
	
	public void updateFrom(T updated);
}
