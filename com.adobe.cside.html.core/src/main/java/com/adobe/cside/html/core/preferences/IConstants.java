/*
 * Gathers fixed names shared across the plug-in: resource and extension directories, manifest and
 * signature file names, project nature and launching extension-point IDs, and installer file
 * extensions. As interface fields, all of them are implicitly public static final.
 */
package com.adobe.cside.html.core.preferences;

import java.io.File;

@SuppressWarnings("nls")
public interface IConstants {
	public static final String PRODUCT_VERSION = "1.0.0"; //$NON-NLS-1$
	public static final String PRODUCT_NAME = "Halberd"; //$NON-NLS-1$
	public static final String RESOURCES_DIR = "resources"; //$NON-NLS-1$
	/**
	 * Joined with File.separator, so the value depends on the OS: "resources/common" on macOS and
	 * "resources\common" on Windows.
	 */
	public static final String COMMON_RESOURCES_DIR = RESOURCES_DIR + File.separator + "common"; //$NON-NLS-1$
	public static final String SOURCE_DIR = "ExtensionContent"; //$NON-NLS-1$
	public static final String JSNATURE = "org.eclipse.wst.jsdt.core.jsNature"; //$NON-NLS-1$
	public static final String CSIDEHTMLNATURE = "com.adobe.cside.html.project.csidehtmlnature"; //$NON-NLS-1$
	public static final String EXTRAS_PLUGIN_LOCATION = "com.adobe.cside.html.importer.samples";//$NON-NLS-1$
	public static final String EXTRAS_PLUGIN_FOLDERNAME = "extras";//$NON-NLS-1$
	public static final String LOCALE_DIR = "locale"; //$NON-NLS-1$
	public static final String EXTENSIONS = "extensions"; //$NON-NLS-1$
	public static final String CSXS = "CSXS"; //$NON-NLS-1$
	public static final String META_INF = "META-INF"; //$NON-NLS-1$

	public static final String MANIFEST = "manifest.xml"; //$NON-NLS-1$
	public static final String SIGNATURES = "signatures.xml";//$NON-NLS-1$
	public static final String METAINFO = "metainfo"; //$NON-NLS-1$

	// HTML Model constants
	public static final String LIB = "lib"; //$NON-NLS-1$
	public static final String JSX_LOWERCASE = "jsx"; //$NON-NLS-1$
	public static final String JSX_UPPERCASE = "JSX"; //$NON-NLS-1$
	/**
	 * Relative to the project, for example "ExtensionContent/lib" where the separator is a slash.
	 */
	public static final String SOURCE_DIR_LIB = SOURCE_DIR + File.separator + LIB;
	public static final String SOURCE_DIR_JSX = SOURCE_DIR + File.separator + JSX_LOWERCASE;

	public final static String STAGED_EXTENSION_DIR = ".staged-extension"; //$NON-NLS-1$
	public final static String JSX_RESOURCES_DIR = RESOURCES_DIR + File.separator + "JSX"; //$NON-NLS-1$
	public final static String CSCOMM_RESOURCES_DIR = RESOURCES_DIR + File.separator + "cscomm"; //$NON-NLS-1$
	/**
	 * Places the CSXS folder inside the staged extension directory, giving
	 * ".staged-extension/CSXS" with a slash separator.
	 */
	public final static String CSXS_STAGED_EXTENSION = STAGED_EXTENSION_DIR + File.separator + CSXS;
	public final static String SCRIPTUI_RESOURCES_DIR = RESOURCES_DIR + File.separator + "ScriptUI"; //$NON-NLS-1$

	public static final String LAUNCHING_EP = "com.adobe.cside.html.launching"; //$NON-NLS-1$
	public static final String LAUNCHING_EP_NATURE = "natureid"; //$NON-NLS-1$
	public static final String LAUNCHING_EP_DELEGATE = "delegate"; //$NON-NLS-1$

	public static final String MXI_EXTENSION = ".mxi"; //$NON-NLS-1$
	/**
	 * This value ends with MXI_EXTENSION, so a plain endsWith(".mxi") test also matches bundle
	 * files; to tell the two apart, check this longer extension first.
	 */
	public static final String ZXPBUNDLE_EXTENSION = ".bundle.mxi"; //$NON-NLS-1$

}
