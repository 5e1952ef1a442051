/*
 * Holds the plugin's localized UI strings for the new-project wizard and its progress and error
 * messages. The static initializer has Eclipse NLS fill each public static String field from the
 * messages bundle entry of the same name, so renaming a field needs the matching bundle key
 * renamed.
 */
package com.adobe.cside.html.codegeneration;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.adobe.cside.html.codegeneration.messages"; //$NON-NLS-1$
	public static String NewProjectWizard_PageProjectName_Title;
	public static String NewProjectWizard_PageProjectName_Desc;

	public static String NewProjectWizard_PageTargetApplication_Title;
	public static String NewProjectWizard_PageTargetApplication_Desc;

	public static String NewProjectWizard_PageConfigureExtension_Title;
	public static String NewProjectWizard_PageConfigureExtension_Desc;

	public static String NewProjectWizard_errorGeneratingProject;
	public static String NewProjectWizard_newProjectCanceled;
	public static String NewProjectWizard_creatingProjectMonitor;
	public static String NewProjectWizard_VersionGroupTitle;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
