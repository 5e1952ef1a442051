/*
 * Declares the localized texts used by the new-project wizard pages and by the validators and
 * converters in this plugin. The static block runs once when the class is first loaded and calls
 * NLS.initializeMessages. That call fills each public static String field from the entry of the
 * same name in the bundle's properties file. Callers read the fields directly, or pass them to
 * NLS.bind when the text has placeholders.
 */
package com.adobe.cside.html.newwizard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle that NLS looks up, written without the ".properties"
	 * suffix; it must stay in step with the package that holds the file.
	 */
	private static final String BUNDLE_NAME = "com.adobe.cside.html.newwizard.messages";//$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that no instances are made; the class is only a holder for static fields.
	 */
	private Messages() {
	}
	/**
	 * Field names are the lookup keys, so renaming a field without renaming its properties entry
	 * leaves that field with an NLS missing-message placeholder. The fields must stay public,
	 * static and non-final so that NLS can assign them.
	 */
	public static String NewProjectWizard_Window_Title;
	public static String NewProjectWizard_PageProjectName_Title;
	public static String NewProjectWizard_PageProjectName_Desc;
	public static String NewProjectWizard_PageTargetApplication_Title;
	public static String NewProjectWizard_PageTargetApplication_Desc;
	public static String NewProjectWizard_PageConfigureExtension_Title;
	public static String NewProjectWizard_PageConfigureExtension_Desc;
	public static String NewProjectWizard_PageLibraries_Title;
	public static String NewProjectWizard_PageLibraries_Desc;
	
	/**
	 * Texts for failures, cancellation and the progress monitor while the project is being
	 * generated.
	 */
	public static String NewProjectWizard_errorGeneratingProject;
	public static String NewProjectWizard_newProjectCanceled;
	public static String NewProjectWizard_creatingProjectMonitor;
	
	/**
	 * Labels for the version selection group, one description per version.
	 */
	public static String NewProjectWizard_VersionGroupTitle;
	public static String NewProjectWizard_VersionCCDescription;
	public static String NewProjectWizard_VersionCS6Description;
	public static String NewProjectWizard_VersionCS5Description;
	public static String NewProjectWizard_VersionCS55Description;
	public static String Goto_Adobe_Exchange;
	
	/**
	 * Labels for the controls on the project name page.
	 */
	public static String NewProjectWizard_PageProjectName_projectName;
	public static String NewProjectWizard_PageProjectName_extInterface;
	public static String NewProjectWizard_PageProjectName_synchInterface;
	public static String NewProjectWizard_PageProjectName_projectTemplates;
	public static String NewProjectWizard_PageProjectName_useMinimal;
	public static String NewProjectWizard_PageProjectName_useCSComm;
	public static String NewProjectWizard_PageProjectName_projectLocation;
	public static String NewProjectWizard_PageProjectName_useDefaultLocation;
	
	public static String NewProjectWizard_PageProjectName_targetApp;
	
	/**
	 * Labels for the manifest, bundle ID, menu and window size fields of the extension
	 * configuration page.
	 */
	public static String NewProjectWizard_PageConfigureExtension_manifest;
	public static String NewProjectWizard_PageConfigureExtension_bundleID;
	public static String NewProjectWizard_PageConfigureExtension_menuName;
	public static String NewProjectWizard_PageConfigureExtension_windowDetails;
	public static String NewProjectWizard_PageConfigureExtension_window;
	public static String NewProjectWizard_PageConfigureExtension_width;
	public static String NewProjectWizard_PageConfigureExtension_height;
	public static String NewProjectWizard_PageConfigureExtension_minWidth;
	public static String NewProjectWizard_PageConfigureExtension_minHeight;
	public static String NewProjectWizard_PageConfigureExtension_maxWidth;
	public static String NewProjectWizard_PageConfigureExtension_maxHeight;
	
	/**
	 * Error texts returned by the validators in the databinding package. For example,
	 * resources_overlapProject is bound with the location as {0} and the project name as {1}.
	 */
	public static String NewProjectWizard_InvalidProjectLocation;
	public static String NewProjectWizard_cannotCreateAtGivenLocation;
	public static String NewProjectWizard_invalidNumber;
	public static String NewProjectWizard_numberNegative;
	public static String NewProjectWizard_widthHeightCannotEmpty;
	public static String NewProjectWizard_widthCannotLargerThanMax;
	public static String NewProjectWizard_widthCannotLessThanMin;
	public static String NewProjectWizard_heightCannotLargerThanMax;
	public static String NewProjectWizard_heightCannotLessThanMin;
	public static String NewProjectWizard_minWidthCannotLargerThanWidth;
	public static String NewProjectWizard_minWidthCannotLargerThanMax;
	public static String NewProjectWizard_minHeightCannotLargerThanHeight;
	public static String NewProjectWizard_minHeightCannotLargerThanMax;
	public static String NewProjectWizard_maxWidthCannotLessThanWidth;
	public static String NewProjectWizard_maxWidthCannotLessThanMin;
	public static String NewProjectWizard_maxHeightCannotLessThanHeight;
	public static String NewProjectWizard_maxHeightCannotLessThanMin;
	/**
	 * Used with NLS.bind, so its text may contain placeholders.
	 */
	public static String NewProjectWizard_resources_overlapProject;
}
