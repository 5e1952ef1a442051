/*
 * Loads the preference page's label and description strings from the messages bundle into the
 * static fields through Eclipse NLS when the class loads.
 */
package com.adobe.cside.html.libupdater.prefernces;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.adobe.cside.html.libupdater.prefernces.messages"; //$NON-NLS-1$

  public static String LibraryUpdaterPreferences_downloadLocationlabel;

  public static String LibraryUpdaterPreferences_pageDescription;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {
  }
}
