/*
 * Versioned library type used when parsing non-local data; it adds url and hash.
 */
package com.adobe.cside.html.libupdater.parser;

public class ParsedWebVLibrary extends ParsedVLibrary {
	public String url;
	public String hash;
}
