/*
 * Holds localized ThemeInstaller error strings; the static initializer fills each public static
 * String field from the messages bundle by field name.
 */
package com.adobe.cside.html.themes;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.adobe.cside.html.themes.messages";
    
	private Messages() {
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String ThemeInstaller_themeFolderDoesNotExistsError;
	public static String ThemeInstaller_nonDirectoryPassedToCopyFolderError;
}
