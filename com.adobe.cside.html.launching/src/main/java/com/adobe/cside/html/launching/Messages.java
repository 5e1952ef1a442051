/*
 * Uses Eclipse NLS to bind each public static String field, at class load, to the entry with the
 * same key in the messages bundle for the current locale. A field's name must match its key
 * exactly; a field with no entry gets a placeholder text from NLS instead of a real message.
 * Callers read the fields directly or format them with Messages.bind.
 */
package com.adobe.cside.html.launching;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Names the properties file messages.properties in this package, along with any
	 * locale-specific variants.
	 */
	private static final String BUNDLE_NAME = "com.adobe.cside.html.launching.messages"; //$NON-NLS-1$

	public static String AbstractHTMLDelegate_AttachConflictRememberChoice;
	public static String AbstractHTMLDelegate_checkInstalledAndChangePathsInPrefs;
	public static String AbstractHTMLDelegate_couldNotLaunchApp;
	public static String AbstractHTMLDelegate_couldNotLaunchApp_multipleVersions;
	public static String AbstractHTMLDelegate_couldNotOverwriteExtensionError;
	public static String AbstractHTMLDelegate_couldNotSetPlayerDebugModeError;
	public static String AbstractHTMLDelegate_liveDebuggingWhenExtensionAlreadyInstalledError;
	public static String AbstractHTMLDelegate_noBundleIDError;
	public static String AbstractHTMLDelegate_nonDirectoryGivenToCopyFolder;
	public static String AbstractHTMLDelegate_selectApplicationVersionDialog_checkboxLabel;
	public static String AbstractHTMLDelegate_selectApplicationVersionDialog_message;
	public static String AbstractHTMLDelegate_selectApplicationVersionDialog_title;
	public static String AbstractHTMLDelegate_serviceManagerNotFoundError;
	public static String AbstractHTMLDelegate_confirmCloseTargetApp;
	public static String AbstractHTMLDelegate_confirmCloseTargetApp_title;
	public static String AbstractHTMLDelegate_closeTargetAppTimeOut;
	public static String AbstractHTMLDelegate_closeTargetAppTimeOut_title;	
	/**
	 * HTMLLaunchErrorStatusHandler shows these two as the error dialog's description and title.
	 */
	public static String LaunchErrorStatusHandler_launchError_desc;
	public static String LaunchErrorStatusHandler_launchError_title;
	public static String LaunchShortcuts_chooseConfigDebugMessage;
	public static String LaunchShortcuts_chooseConfigDialogTitle;
	public static String LaunchShortcuts_chooseConfigRunMessage;
	public static String LaunchShortcuts_creatingLaunchConfigError;
	public static String HTMLMainTab_chooseProjectMessage;
	/**
	 * HTMLMainTab formats this entry with Messages.bind, passing
	 * CoreMessages.CSIDE_project_name_formal as the first argument for a {0} placeholder.
	 */
	public static String HTMLMainTab_wrongProjectTypeError;
	//launchRedirectDialog
	public static String AbstractHTMLDelegate_launchRedirectDialog_title;
	public static String AbstractHTMLDelegate_launchRedirectDialog_message;
	//ProcessExtensionForDebug
	public static String ProcessExtensionForDebug_fileNotFound;
	public static String ProcessExtensionForDebug_canNotWriteFile;
	public static String ProcessExtensionForDebug_canNotGenerateFlagFile;
	
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class only ever serves as a holder of static message fields.
	 */
	private Messages() {
	}
}
