/*
 * Holds one library element; category, parent and replaces hold ids that FromParsedTranslator
 * resolves later.
 */
package com.adobe.cside.html.libupdater.parser;

public class ParsedLibrary {
	public String name;
	public String description;
	public String id;
	public String category;
	public String[] replaces;
	public String parent = null;
	public String icon = null;
	public String docType;
	public String docLocation;

}
