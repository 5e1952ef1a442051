package com.adobe.cside.html.libupdater.vo;

/**
 * Base class for DataStore content entries, identified by an id.
 */
abstract class DatabaseEntry {
	/**
	 * Library.isSame compares only this id.
	 */
	private String fId;
	public String getId() {
		return fId;
	}

	public void setId(String id) {
		this.fId = id;
	}
	
	
	
}
