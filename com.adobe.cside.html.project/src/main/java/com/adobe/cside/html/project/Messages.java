/*
 * Holds the localised message strings used for builder and validator diagnostics. The static
 * initialiser has NLS fill each public static String field from the properties bundle entry whose
 * key matches the field name.
 */
package com.adobe.cside.html.project;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{
	/**
	 * Base name resolved on the class path, so the strings come from messages.properties and its
	 * locale variants in this package.
	 */
	private static final String BUNDLE_NAME = "com.adobe.cside.html.project.messages"; //$NON-NLS-1$
	
	public static String APEBuilder_couldNotFindFileInProject;
	public static String APEBuilder_flexVersionMismatch;
	public static String APEBuilder_csawVersionMismatchMinimumVersion;
	public static String APEBuilder_csawVersionMismatchOneVersionRange;
	public static String APEBuilder_csawVersionMismatchRange;
	public static String APEBuilder_manifestParseError;
	public static String APEBuilder_noManifestError;
	public static String APEBuilder_flexVersion34NonUse;
	public static String APEBuilder_flexVersion45NonUse;
	public static String APEBuilder_appFileNotFoundError;
	public static String APEBuilder_projFileNotFoundError;
	public static String APEBuilder_projAppFileNotFoundError;
	public static String APEBuilder_resourceLinkError;
	public static String APEBuilder_hostAdapterPluginNotInstalled;
	public static String APEBuilder_hostAdapterPluginAndResourcesNotInstalled;
	public static String APEBuilder_hostAdapterNotInMXI;
	public static String APEBuilder_hostAdapterShouldntBeInMXI;
	public static String APEBuilder_localisationError;
	public static String APEBuilder_vulcanVersionError;
	public static String APEProjectHelper_chooseAPEProjectMessage;
	public static String ExtensionManifestValidator_errorParsing;
	public static String ExtensionManifestValidator_errorReading;
	public static String ExtensionManifestValidator_ioError;
	public static String ExtensionManifestValidator_schemaError;
	public static String ExtensionManifestValidator_seeErrorLog;
	
	public static String MXIValidator_errorParsing;
	
	public static String MXIValidator_errorReading;
	 
	public static String MXIValidator_ioError;
	public static String MXIValidator_schemaError;

	public static String MXIValidator_seeErrorLog;
	/**
	 * Runs when the class is first used, so the fields are filled before any caller reads them.
	 */
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	/**
	 * Private, so the class is used only through its static fields.
	 */
	private Messages()
	{
	}
}
