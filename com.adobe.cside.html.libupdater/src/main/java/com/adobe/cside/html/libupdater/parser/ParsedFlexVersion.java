/*
 * Public-field holder pairing a version string with its id.
 */
package com.adobe.cside.html.libupdater.parser;

public class ParsedFlexVersion {
	public String version;
	public String id;

}
