/*
 * Holds the dialogs' localized strings as public static fields, which the NLS class fills from the
 * named messages bundle when the class first loads.
 */
package com.adobe.cside.html.ui.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /** The location of our message keys */
    private static final String BUNDLE_NAME = "com.adobe.cside.html.ui.dialogs.messages"; //$NON-NLS-1$

    /**
     * NLS matches each field to the bundle key with the same name, so renaming a field without
     * renaming its key leaves that field without its text.
     */
    public static String MXIFileDialog_add;
    public static String MXIFileDialog_select;
    public static String MXIFileDialog_bit;
    public static String MXIFileDialog_destination;
    public static String MXIFileDialog_destinationDialog;
    public static String MXIFileDialog_fileType;
    public static String MXIFileDialog_macPath;
    public static String MXIFileDialog_platform;
    public static String MXIFileDialog_resourceAlreadyAddedError;
    public static String MXIFileDialog_title;
    public static String MXIFileDialog_selectAdditionalResources;
    public static String MXIFileDialog_selectResource;
    public static String MXIFileDialog_selectToken;
    public static String MXIFileDialog_source;
    public static String MXIFileDialog_products;
    public static String MXIFileDialog_productSelectionDialog;
    public static String MXIFileDialog_productSelectionDialogText;
    public static String MXIFileDialog_windows7Path;

    /**
     * Runs at class load, so the fields are set before any caller reads them.
     */
    static
    {
        // load the resource bundle values into the static fields above
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class is never instantiated.
     */
    private Messages()
    {
    }
}
