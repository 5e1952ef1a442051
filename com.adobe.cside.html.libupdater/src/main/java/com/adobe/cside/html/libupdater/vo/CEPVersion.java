package com.adobe.cside.html.libupdater.vo;

/**
 * A CEP version of the database, identified by its id like the other entries.
 */
public class CEPVersion extends DatabaseEntry {
	private String version;

	public String getVersion() {
		return version;
	}
}
