/*
 * Localized strings for the preference pages, loaded once when the class is first used.
 * NLS.initializeMessages fills each public static String field from the messages properties bundle
 * entry whose key equals the field name. Strings with placeholders are completed with bind, as
 * LaunchingTargetPage does with the version name.
 */
package com.adobe.cside.html.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.adobe.cside.html.preferences.messages";

	public static String APEApplicationsPage_desc;

	public static String APEApplicationsPage_launchTimeout;

	public static String APEApplicationsPage_attachIDGeneration;
	public static String APEApplicationsPage_attach_askUser_label;
	public static String APEApplicationsPage_attach_randomizeId_label;
	public static String APEApplicationsPage_attach_remove_label;

	public static String APEProfilingPage_desc;

	public static String APEProfilingPage_connectionTimeout;
	public static String APEProfilingPage_stageManagerFilter;
	
	public static String APEPreferencePage_desc;

	public static String APEServiceManagerPage_desc;

	public static String APEServiceManagerPage_pathToServiceManager_label;
	public static String APEServiceManagerPage_pathToUserServiceManager_label;
	
	public static String APELaunchingTargetPage_desc;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
