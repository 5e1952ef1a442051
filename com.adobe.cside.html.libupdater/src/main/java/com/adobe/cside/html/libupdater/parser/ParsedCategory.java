/*
 * Holds one category element; its two flags come from the useCS and minor attributes.
 */
package com.adobe.cside.html.libupdater.parser;

import com.adobe.cside.html.libupdater.vo.Warning;

public class ParsedCategory {
	public String id;
	public String name;
	public String description;
	public Warning[] warningMessages;
	public boolean isCsVersioned;
	public boolean isMinor;
}
