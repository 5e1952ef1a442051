/*
 * NLS fills each public static String field from the messages properties bundle, matching keys to
 * field names, when the class loads.
 */
package com.adobe.cside.html.core.utils;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.adobe.cside.html.core.utils.messages"; //$NON-NLS-1$

	public static String Utils_nonDirectoryPathGivenToCopyFolderError;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
