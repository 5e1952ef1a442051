/*
 * Loads the sharedURLs properties bundle into the static Adobe_Exchange field once, when the class
 * is first initialised.
 */
package com.adobe.cside.html.core.preferences;

import org.eclipse.osgi.util.NLS;

public class SharedURLs extends NLS {
	private static final String BUNDLE_NAME = "com.adobe.cside.html.core.preferences.sharedURLs"; //$NON-NLS-1$

	public static String Adobe_Exchange;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, SharedURLs.class);
	}
}
