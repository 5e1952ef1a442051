/*
 * Loads the editors package's localized strings. The static initializer fills each public static
 * String field from the properties bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.adobe.cside.html.ui.editors;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.adobe.cside.html.ui.editors.messages"; //$NON-NLS-1$

  public static String BundleManifestEditor_creatingNestedTextEditorError;
  public static String BundleManifestEditor_initError;
  public static String BundleManifestEditor_versionMismatchDialog_question;
  public static String BundleManifestEditor_versionMismatchDialog_title;
  public static String BundleManifestEditor_libraryChangeDialog_question;
  public static String BundleManifestEditor_libraryChangeDialog_title;
    
  
  static {
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {}
}
