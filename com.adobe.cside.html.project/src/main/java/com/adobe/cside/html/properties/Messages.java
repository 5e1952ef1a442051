/*
 * Fills the public static String fields with localized text for the extension properties code. At
 * class initialization, NLS reads the named resource bundle and assigns each value to the field
 * whose name matches its key. The controller uses these fields for the read-only manifest question
 * and the invalid MXI error.
 */
package com.adobe.cside.html.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /**
     * The base name of the bundle. NLS resolves it to messages.properties in this package, plus
     * any locale variants.
     */
    private static final String BUNDLE_NAME = "com.adobe.cside.html.properties.messages"; //$NON-NLS-1$

    /**
     * Each field is filled from the key with exactly its name, so renaming a field means renaming
     * its key in the properties file too.
     */
    public static String AbstractAPEExtensionPage_fileSelectorButton;

    public static String APEDependenciesPage_csawVersion_label;
    public static String APEDependenciesPage_flexSDK_label;
    public static String APEDependenciesPage_AWSI_desc;
    public static String APEDependenciesPage_AWSI_title;
    public static String APEDependenciesPage_cairngorm_desc;
    public static String APEDependenciesPage_cairngorm_title;
    public static String APEDependenciesPage_creativeSuite_desc;
    public static String APEDependenciesPage_creativeSuite2_desc;
    public static String APEDependenciesPage_creativeSuite_title;
    public static String APEDependenciesPage_CSAW_bridge_desc;
    public static String APEDependenciesPage_CSAW_bridge_title;
    public static String APEDependenciesPage_CSAW_desc;
    public static String APEDependenciesPage_CSAW_illustrator_desc;
    public static String APEDependenciesPage_CSAW_illustrator_title;
    public static String APEDependenciesPage_CSAW_incopy_desc;
    public static String APEDependenciesPage_CSAW_incopy_title;
    public static String APEDependenciesPage_CSAW_indesign_desc;
    public static String APEDependenciesPage_CSAW_indesign_title;
    public static String APEDependenciesPage_CSAW_photoshop_desc;
    public static String APEDependenciesPage_CSAW_photoshop_title;
    public static String APEDependenciesPage_CSAW_title;
    public static String APEDependenciesPage_CSAWWarning_desc;
    public static String APEDependenciesPage_CSXSSWC_desc;
    public static String APEDependenciesPage_CSXSSWC_title;
    public static String APEDependenciesPage_frameworks_desc;
    public static String APEDependenciesPage_frameworks_title;
    public static String APEDependenciesPage_metadata_title;
    public static String APEDependenciesPage_parsley_desc;
    public static String APEDependenciesPage_parsley_title;
    public static String APEDependenciesPage_spicelib_desc;
    public static String APEDependenciesPage_spicelib_title;
    public static String APEDependenciesPage_services_desc;
    public static String APEDependenciesPage_services_title;
    public static String APEDependenciesPage_XMP_checkBox;
    public static String APEDependenciesPage_XMP_desc;
    public static String APEDependenciesPage_XMP_title;
    public static String APEDependenciesPage_CSHA_desc;
    public static String APEDependenciesPage_CSHA_title;
    public static String APEDependenciesPage_CSHA_illustrator_desc;
    public static String APEDependenciesPage_CSHA_illustrator_title;
    public static String APEDependenciesPage_CSHA_photoshop_desc;
    public static String APEDependenciesPage_CSHA_photoshop_title;
    public static String APEDependenciesPage_CSHA_indesign_desc;
    public static String APEDependenciesPage_CSHA_indesign_title;
    public static String APEDependenciesPage_CSHA_incopy_desc;
    public static String APEDependenciesPage_CSHA_incopy_title;
    public static String APEDependenciesPage_CSHA_all_desc;
    public static String APEDependenciesPage_CSHA_all_title;

    /**
     * The controller prefixes this to the SAX parser's localized message when an MXI file fails to
     * parse.
     */
    public static String APEExtensionPropertyController_invalidMXI;
    /**
     * The controller shows this description and the title below together in the read-only manifest
     * question dialog.
     */
    public static String APEExtensionPropertyController_manifestReadOnly_desc;
    public static String APEExtensionPropertyController_manifestReadOnly_title;
    public static String APEExtensionPropertyController_missingManifestError_desc;
    public static String APEExtensionPropertyController_missingManifestError_title;

    public static String CSLibraryController_ActionScriptCoreDidNotFindProjectError;

    /**
     * Runs once, when the class is first used, so every field is populated before any caller reads
     * it.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }

    /**
     * A private constructor, because the class is only used through its static fields and the
     * inherited static bind.
     */
    private Messages()
    {
    }
}
