/*
 * Checked exception that FromParsedTranslator throws when a parsed record names a category,
 * library or CS version id it cannot find.
 */
package com.adobe.cside.html.libupdater.translator;

public class TranslationException extends Exception {

	private static final long serialVersionUID = 1L;

	public TranslationException() {
		super();
	}

	public TranslationException(String message) {
		super(message);
	}

	public TranslationException(Throwable t) {
		super(t);
	}

	public TranslationException(String message, Throwable t) {
		super(message, t);
	}

}
