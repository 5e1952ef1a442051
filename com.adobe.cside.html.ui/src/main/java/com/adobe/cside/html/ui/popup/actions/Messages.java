/*
 * Holds the localized strings for the popup actions. When the class loads, the static block fills
 * each public static field from the messages bundle entry with the same key as the field name. The
 * private constructor prevents instances.
 */
package com.adobe.cside.html.ui.popup.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private final static String BUNDLE_NAME = "com.adobe.cside.html.ui.popup.actions.messages"; //$NON-NLS-1$
	
    static {
        // initialize resource bundles
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
    // Private constructor
    private Messages() {
    }

    public static String CSIDEManifestValidateAction_errorLocatingManifest;
    public static String CSIDEManifestValidateAction_manifestValid;
    public static String CSIDEManifestValidateAction_manifestInvalid;
    public static String CSIDEManifestValidateAction_unableToValidate;
    public static String CSIDEManifestValidateAction_validationComplete;
    public static String CleanDeployedExtensionAction_errorDeletingBundle;
}
