package com.adobe.cside.html.libupdater.parser;

/**
 * A database file that cannot be read or parsed.
 */
public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
