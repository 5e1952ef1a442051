/*
 * Holds the localized strings used by the editor pages in this package. The static initializer
 * calls NLS.initializeMessages, which fills each public static String field from the properties
 * bundle named by BUNDLE_NAME by matching each key to a field name. Code reads the fields
 * directly, for example Messages.MainBundlePage_title, so no lookup method is needed. Renaming a
 * field means renaming its key too. The fields must stay public, static and non-final so NLS can
 * assign them when the class loads.
 */
package com.adobe.cside.html.ui.editors.pages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages class for this package
 */

public class Messages extends NLS {

    /**
     * NLS resolves this base name to a messages properties file in this package, plus any
     * locale-specific variants beside it.
     */
    private static final String BUNDLE_NAME = "com.adobe.cside.html.ui.editors.pages.messages"; //$NON-NLS-1$
    /**
     * The prefix before the underscore names the page that uses a string. These AbstractPage
     * strings are button labels and icon file hints shared by several pages, such as the add
     * button on the locale row of MainBundlePage.
     */
    public static String AbstractPage_addButton;
    public static String AbstractPage_addDialogButton;
    public static String AbstractPage_removeButton;
    public static String AbstractPage_browseDialogButton;
    public static String AbstractPage_iconFileInstruction;
    public static String AbstractPage_iconFileExtensions;

    /**
     * Labels, section titles and validation error texts for the extension page: window geometry,
     * icons, start events, main and script paths, and life cycle settings.
     */
    public static String ExtensionBundlePage_autoVisible;
    public static String ExtensionBundlePage_categories_title;
    public static String ExtensionBundlePage_configuration;
    public static String ExtensionBundlePage_defaultEventName;
    public static String ExtensionBundlePage_defaultExtensionSuffix;
    public static String ExtensionBundlePage_disabledIcon;
    public static String ExtensionBundlePage_extension_title;
    public static String ExtensionBundlePage_extensionID;
    public static String ExtensionBundlePage_title;
    public static String ExtensionBundlePage_extensionSameIDError;
    public static String ExtensionBundlePage_extensionVersion;
    public static String ExtensionBundlePage_extensionVersionNotValidError;
    public static String ExtensionBundlePage_extentionIDIllegalCharactersError;
    public static String ExtensionBundlePage_generalInformation_title;
    public static String ExtensionBundlePage_height;
    public static String ExtensionBundlePage_mustBeIntError;
    public static String ExtensionBundlePage_targetApplications;
    public static String ExtensionBundlePage_lifeCycle_title;
    public static String ExtensionBundlePage_maxHeight;
    public static String ExtensionBundlePage_maxWidth;
    public static String ExtensionBundlePage_valueConflictError;
    public static String ExtensionBundlePage_menuName;
    public static String ExtensionBundlePage_minHeight;
    public static String ExtensionBundlePage_minWidth;
    public static String ExtensionBundlePage_modalDialog;
    public static String ExtensionBundlePage_modeless;
    public static String ExtensionBundlePage_mustHaveOneExtensionError_desc;
    public static String ExtensionBundlePage_mustHaveOneExtensionError_title;
    public static String ExtensionBundlePage_normalIcon;
    public static String ExtensionBundlePage_invalidFilePathError;
    public static String ExtensionBundlePage_fileNotRelativePathError;
    public static String ExtensionBundlePage_darkNormalIcon;
    public static String ExtensionBundlePage_heightWidthNotPairError;
    public static String ExtensionBundlePage_panel;
    public static String ExtensionBundlePage_startup_title;
    public static String ExtensionBundlePage_rolloverIcon;
    public static String ExtensionBundlePage_darkRolloverIcon;
    public static String ExtensionBundlePage_scriptPath;
    public static String ExtensionBundlePage_scriptPath_tip;
    public static String ExtensionBundlePage_startOnEventIllegalCharsError;
    public static String ExtensionBundlePage_startOnEvents;
    public static String ExtensionBundlePage_eventHelpURL;
    public static String ExtensionBundlePage_mainPath;
    public static String ExtensionBundlePage_mainPath_tip;
    public static String ExtensionBundlePage_noMainPathProvidedError;
    public static String ExtensionBundlePage_ui_title;
    public static String ExtensionBundlePage_useDefaultForHost;
    public static String ExtensionBundlePage_width;
    public static String ExtensionBundlePage_windowType;
    public static String ExtensionBundlePage_absolutePathError;
    public static String ExtensionBundlePage_invalidCharError;
    public static String ExtensionBundlePage_invalidLocalizedStringError;

    /**
     * Strings for MainBundlePage. The general information labels, the locale dialog title and
     * error texts, and the target application texts are read there. The 3.0 manifest warning and
     * the no-target error are added by its validatePage.
     */
    public static String MainBundlePage_author;
    public static String MainBundlePage_authorIllegalCharactersError;
    public static String MainBundlePage_bundleID;
    public static String MainBundlePage_bundleIDIllegalCharactersError;
    public static String MainBundlePage_bundleName;
    public static String MainBundlePage_bundleNameNotValidError;
    public static String MainBundlePage_bundleVersion;
    public static String MainBundlePage_bundleVersionNotValidError;
    public static String MainBundlePage_generalInformation;
    public static String MainBundlePage_localeDialog_error_description;
    public static String MainBundlePage_localeDialog_error_title;
    public static String MainBundlePage_localeDialog_title;
    public static String MainBundlePage_locales_text;
    public static String MainBundlePage_manifestVersion;
    public static String MainBundlePage_manifestVersionNotValidError;
    public static String MainBundlePage_targetApplications;
    public static String MainBundlePage_title;
    public static String MainBundlePage_handleVersionChange_dialogTitle;
    public static String MainBundlePage_handleVersionChange_dialogMessage;
    public static String MainBundlePage_versionMismatchWarning;
    public static String MainBundlePage_manifest3_0VersionError;
    public static String MainBundlePage_bridgeWithCS6Warning;
    public static String MainBundlePage_noTargetsSelected;
    public static String MainBundlePage_noTargetApplicationError;

    /**
     * Strings for the package page: abstract, contact and legal sections, their tabs and link
     * fields, and their error texts.
     */
    public static String PackageBundlePage_generalInformation;
    public static String PackageBundlePage_abstract;
    public static String PackageBundlePage_abstract_tab;
    public static String PackageBundlePage_abstractHref;
    public static String PackageBundlePage_invalidHrefError;
    public static String PackageBundlePage_contact;
    public static String PackageBundlePage_contact_tab;
    public static String PackageBundlePage_invalidEmailError;
    public static String PackageBundlePage_legal;
    public static String PackageBundlePage_legal_tab;
    public static String PackageBundlePage_legalHref;
    public static String PackageBundlePage_mailTo;
    public static String PackageBundlePage_title;

    /**
     * Strings for MXIEditorPage: extension name validation, resource table columns and the minimum
     * and maximum CS version fields.
     */
    public static String MXIEditorPage_extensionNameNotValidError;
    public static String MXIEditorPage_extensions_title;
    public static String MXIEditorPage_resourcesInformation;
    public static String MXIEditorPage_resourcesInformationDesc;
    public static String MXIEditorPage_resourcesSource;
    public static String MXIEditorPage_resourcesDestination;
    public static String MXIEditorPage_resourcesFileType;
    public static String MXIEditorPage_resourcesPlatform;
    public static String MXIEditorPage_resourcesProducts;
    public static String MXIEditorPage_minimumCSVersion;
    public static String MXIEditorPage_maximumCSVersion;
    public static String MXIEditorPage_generalInformation;
    public static String MXIEditorPage_generalInformationMXIName;
    public static String MXIEditorPage_resourcesBit;

    /**
     * Strings for HybridBundlePage: resource table columns, general information labels and the
     * name error text.
     */
    public static String HybridBundlePage_extensionNameNotValidError;
    public static String HybridBundlePage_resourcesInformation;
    public static String HybridBundlePage_resourcesInformationDesc;
    public static String HybridBundlePage_resourcesSource;
    public static String HybridBundlePage_resourcesDestination;
    public static String HybridBundlePage_resourcesFileType;
    public static String HybridBundlePage_resourcesPlatform;
    public static String HybridBundlePage_resourcesProducts;
    public static String HybridBundlePage_generalInformation;
    public static String HybridBundlePage_generalInformationHybridCheckText;
    public static String HybridBundlePage_generalInformationMXIName;
    public static String HybridBundlePage_resourcesBit;

    /**
     * Strings for ZXPBundlePage, in the same layout as the hybrid group but with fewer resource
     * columns.
     */
    public static String ZXPBundlePage_extensionNameNotValidError;
    public static String ZXPBundlePage_resourcesInformation;
    public static String ZXPBundlePage_resourcesInformationDesc;
    public static String ZXPBundlePage_resourcesSource;
    public static String ZXPBundlePage_generalInformation;
    public static String ZXPBundlePage_generalInformationMXICheckText;
    public static String ZXPBundlePage_generalInformationMXIName;
    public static String ZXPBundlePage_resourcesBit;

    /**
     * Page titles shown by BundleManifestEditor, plus the tooltip that MainBundlePage puts on its
     * manifest version field.
     */
    public static String BundleManifestEditor_packagingPage_title;
    public static String BundleManifestEditor_hybridPage_title;
    public static String BundleManifestEditor_extensionPage_title;
    public static String BundleManifestEditor_bundlePage_title;
    public static String BundleManifestEditor_zxpBundlePage_title;
    public static String BundleManifestEditor_CSXSEntryTooltip;


    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The private constructor blocks instantiation, since the class only carries static fields
     * filled by NLS.
     */
    private Messages() {}
}
