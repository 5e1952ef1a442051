/*
 * Holds localized display strings as public static fields that Eclipse's NLS mechanism fills from
 * a properties bundle when the class is first loaded. Each field receives the bundle value whose
 * key equals the field name, so renaming a field without renaming its key in the bundle leaves the
 * field without its text. Callers read the fields directly, since there are no accessors.
 */
package com.adobe.cside.html.core;

import org.eclipse.osgi.util.NLS;

public class CoreMessages extends NLS {
    /**
     * Base name of the properties bundle loaded by the static initializer; it resolves to a
     * messages.properties file in this package, with locale variants picked by NLS.
     */
    private static final String BUNDLE_NAME = "com.adobe.cside.html.core.messages"; //$NON-NLS-1$

    /**
     * Fields must stay public, static and non-final so that NLS can assign them by reflection.
     */
    public static String applications_all_name;

    public static String CSIDE_name_formal;

    public static String CSIDE_name_common;
    
    public static String CSIDE_name_shortAbbreviation;

    public static String CSIDE_project_name_formal;

    public static String CSIDE_project_name_common;

    public static String CSIDE_project_name_abbreviated;

    public static String applications_captivate_formal;

    public static String applications_captivate_justName;

    public static String applications_indesign_formal;

    public static String applications_indesign_justName;

    public static String applications_illustrator_formal;

    public static String applications_illustrator_justName;

    public static String applications_photoshop_formal;

    public static String applications_photoshop_justName;

    public static String applications_fireworks_formal;

    public static String applications_fireworks_justName;

    public static String applications_bridge_formal;

    public static String applications_bridge_justName;

    public static String applications_contribute_formal;

    public static String applications_contribute_justName;

    public static String applications_incopy_formal;

    public static String applications_incopy_justName;

    public static String applications_flashPro_formal;

    public static String applications_flashPro_justName;

    public static String applications_dreamweaver_formal;

    public static String applications_dreamweaver_justName;

    public static String applications_prelude_formal;

    public static String applications_prelude_justName;

    public static String applications_premierePro_formal;

    public static String applications_premierePro_justName;

    public static String applications_premierePro_formal_with_version;

    public static String applications_flashPro_formal_with_version;

    public static String applications_prelude_formal_with_version;

    public static String applications_bridge_formal_with_version;

    public static String CSAW_libraries;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, CoreMessages.class);
    }

    /**
     * Private constructor, because the class is only used through its static fields.
     */
    private CoreMessages() {
    }
}
