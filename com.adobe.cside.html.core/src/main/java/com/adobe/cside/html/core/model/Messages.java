/*
 * Holds localized validation messages for MXI file entries: NLS.initializeMessages, run once in
 * the static block, fills each public static String field from the properties bundle named by
 * BUNDLE_NAME by matching field names to keys.
 */
package com.adobe.cside.html.core.model;

import org.eclipse.osgi.util.NLS;

 public class Messages extends NLS {
     private static final String BUNDLE_NAME = "com.adobe.cside.html.core.model.messages"; //$NON-NLS-1$

     
     //MXIFileElement validation errors
	 public static String MXIFileElement_productBlankError;
	 public static String MXIFileElement_destinationBlankError;
	 public static String MXIFileElement_fileTypeInvalidError;
	 public static String MXIFileElement_platformInvalidError;
	 public static String MXIFileElement_sourceBlankError;
	 public static String MXIFileElement_sourceFileMissingError;


     
     static {
         // initialize resource bundle
         NLS.initializeMessages(BUNDLE_NAME, Messages.class);
     }

     private Messages() {}
 }
