/*
 * Public-field holder for one csVersion element: its version and its id.
 */
package com.adobe.cside.html.libupdater.parser;

public class ParsedCSVersion {
	public String version;
	public String id;

}
