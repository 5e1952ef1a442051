/*
 * Holds one versioned library; libId and csVersionId are ids resolved during translation.
 */
package com.adobe.cside.html.libupdater.parser;

public class ParsedVLibrary {
	public String id;
	public String version;
	public String csVersionId;
	public String libId;
	public String path;
	public String[] oldPaths;
	public String docType;
	public String docLocation;
}
