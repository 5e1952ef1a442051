/*
 * Root of the parsed database, read from localDB, with one array per record kind.
 */
package com.adobe.cside.html.libupdater.parser;

public class ParsedDataHolder {
	public ParsedLibrary[] libs;
	public ParsedCategory[] cats;
	public ParsedVLibrary[] vlibs;
	public ParsedCSVersion[] csVersions;
	public String version;
}
