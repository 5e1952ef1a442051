package com.adobe.cside.html.core.preferences;

import com.adobe.cside.html.core.CorePluginActivator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class CSIDEHTMLPreferenceInitializer extends AbstractPreferenceInitializer {
	public CSIDEHTMLPreferenceInitializer() {
		super();
	}

	/**
	 * Sets the default values of all preferences.
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = CorePluginActivator.getDefault().getPreferenceStore();
		store.setDefault(CSIDEHTMLPreferences.CREATIVE_SUITE_VERSION_PREFERENCE, CSVersionEnum.CC.toString());
		// Set every single version
		for (CSVersionEnum version : CSVersionEnum.values()) {
			setApplicationPreferences(version);
		}
		// 300000 ms is five minutes, the same as the profiler default. setDefault only supplies
		// defaults; a value the user has stored takes precedence.
		store.setDefault(CSIDEHTMLPreferences.APP_TIMEOUT, 300000);
		store.setDefault(CSIDEHTMLPreferences.PROFILER_TIMEOUT, 300000); // Default five minutes
		store.setDefault(CSIDEHTMLPreferences.PROFILER_SM_FILTER, true);

	}

	/**
	 * Sets the default application and service manager paths for the given version.
	 */
	private void setApplicationPreferences(CSVersionEnum version) {
		IPreferenceStore store = CorePluginActivator.getDefault().getPreferenceStore();

		String programFiles = ""; //$NON-NLS-1$
		String programFilesNoX86 = ""; //$NON-NLS-1$

        boolean isWindows = CorePluginActivator.IsWindows();

        if (isWindows) {
            programFiles = System.getenv("programfiles"); //$NON-NLS-1$
            programFilesNoX86 = programFiles;

            // On 64-bit Windows this variable is set. programFiles becomes the x86 folder, and
            // programFilesNoX86 strips the suffix, e.g. "C:\Program Files (x86)" gives "C:\Program
            // Files". The value must contain " (x86)", or substring throws.
            if (System.getenv("programfiles(x86)") != null) {//$NON-NLS-1$
                programFiles = System.getenv("programfiles(x86)"); //$NON-NLS-1$
                programFilesNoX86 = programFiles.substring(0, programFiles.indexOf(" (x86)")); //$NON-NLS-1$
            }
        }

		// On Windows, Photoshop, InDesign and Illustrator are placed under programFiles (the x86
		// folder when it exists). Flash, Premiere Pro and Prelude go under programFilesNoX86.
		setGenericAppSetPreference(CSIDEHTMLPreferences.PS_PATH, CSIDEHTMLPreferences.PS_PATH_SUFFIX, "Photoshop", version, isWindows, programFiles); //$NON-NLS-1$
		setGenericAppSetPreference(CSIDEHTMLPreferences.FL_PATH, CSIDEHTMLPreferences.FL_PATH_SUFFIX, "Flash", version, isWindows, programFilesNoX86); //$NON-NLS-1$
		setGenericAppSetPreference(CSIDEHTMLPreferences.ID_PATH, CSIDEHTMLPreferences.ID_PATH_SUFFIX, "InDesign", version, isWindows, programFiles); //$NON-NLS-1$

		// Windows suffixes are empty because getPath only appends a suffix outside Windows.
		if (isWindows) {
			// These don't use the same pattern as others so they are set by hand
			store.setDefault(CSIDEHTMLPreferences.AI_PATH_SUFFIX + version, ""); //$NON-NLS-1$
			store.setDefault(CSIDEHTMLPreferences.AI_PATH + version, programFiles +
            "\\Adobe\\Adobe Illustrator " + convertVersionToString("Illustrator", version) //$NON-NLS-1$ //$NON-NLS-2$
					+ "\\Support Files\\Contents\\Windows\\Illustrator.exe"); //$NON-NLS-1$

			store.setDefault(CSIDEHTMLPreferences.PR_PATH_SUFFIX + version, ""); //$NON-NLS-1$
			store.setDefault(CSIDEHTMLPreferences.PR_PATH + version,
                    programFilesNoX86 + "\\Adobe\\Adobe Premiere Pro " + convertVersionToString("Premiere Pro", version) + "\\Adobe Premiere Pro.exe"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			store.setDefault(CSIDEHTMLPreferences.PL_PATH_SUFFIX + version, ""); //$NON-NLS-1$
            store.setDefault(CSIDEHTMLPreferences.PL_PATH + version, programFilesNoX86 + "\\Adobe\\Adobe Prelude " + convertVersionToString("Prelude", version) + "\\Adobe Prelude.exe"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// doing these by hand for the same reason as AI.
			store.setDefault(CSIDEHTMLPreferences.SERVICE_MANAGER_PATH + version,
                    programFiles + "\\Common Files\\Adobe\\CEPServiceManager" + getCEPVersion(version)); //$NON-NLS-1$

            store.setDefault(CSIDEHTMLPreferences.USER_SERVICE_MANAGER_PATH + version,
                    CSIDEHTMLPreferences.getUserAdobeAppDataPath() + "\\CEPServiceManager" + getCEPVersion(version)); //$NON-NLS-1$
		} else {
			store.setDefault(CSIDEHTMLPreferences.AI_PATH_SUFFIX + version, "Contents/MacOS/Adobe Illustrator"); //$NON-NLS-1$
			// Unlike the generic pattern, the executable name here has no version:
			// "/Applications/Adobe Illustrator CC/Adobe Illustrator.app/Contents/MacOS/Adobe
			// Illustrator".
			store.setDefault(CSIDEHTMLPreferences.AI_PATH + version, "/Applications/Adobe Illustrator " + convertVersionToString("Illustrator", version) + "/Adobe Illustrator.app/Contents/MacOS/Adobe Illustrator"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			setGenericAppSetPreference(CSIDEHTMLPreferences.PR_PATH, CSIDEHTMLPreferences.PR_PATH_SUFFIX, "Premiere Pro", version, isWindows, programFilesNoX86); //$NON-NLS-1$

			setGenericAppSetPreference(CSIDEHTMLPreferences.PL_PATH, CSIDEHTMLPreferences.PL_PATH_SUFFIX, "Prelude", version, isWindows, programFiles); //$NON-NLS-1$

			// doing these by hand as well
			store.setDefault(CSIDEHTMLPreferences.SERVICE_MANAGER_PATH + version, "/Library/Application Support/Adobe/CEPServiceManager" + getCEPVersion(version)); //$NON-NLS-1$

            store.setDefault(CSIDEHTMLPreferences.USER_SERVICE_MANAGER_PATH + version, CSIDEHTMLPreferences.getUserAdobeAppDataPath() + "/CEPServiceManager" + getCEPVersion(version)); //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * @param cepNamePref
	 *            Name of the path preference
	 * @param cepAppNameSuffix
	 *            Name of the path suffix preference
	 * @param appName
	 * @param version
	 * @param isWindows
	 * @param programFiles
	 *            Program files directory used on Windows
	 */
	private void setGenericAppSetPreference(String cepNamePref, String cepAppNameSuffix, String appName, CSVersionEnum version, boolean isWindows, String programFiles) {
		IPreferenceStore store = CorePluginActivator.getDefault().getPreferenceStore();

		String suffix = ""; //$NON-NLS-1$
		String app = ""; //$NON-NLS-1$
		String versionString = convertVersionToString(appName, version);

		if (isWindows) {
			// Example for Photoshop CC: programFiles + "\Adobe\Adobe Photoshop CC\Photoshop.exe",
			// with an empty suffix.
			app = programFiles + "\\Adobe\\Adobe " + appName + " " + versionString + "\\" + appName + ".exe";
		} else {
			// Example for Photoshop CC: suffix "Contents/MacOS/Adobe Photoshop CC", and the path
			// "/Applications/Adobe Photoshop CC/Adobe Photoshop CC.app/" followed by that suffix.
			// programFiles is not used here.
			suffix = "Contents/MacOS/Adobe " + appName + " " + versionString;
			app = "/Applications/Adobe " + appName + " " + versionString + "/Adobe " + appName + " " + versionString + ".app/" + suffix;
		}

		store.setDefault(cepNamePref + version, app);
		store.setDefault(cepAppNameSuffix + version, suffix);
	}

	/**
	 * Convert the Creative Suite version into version string used on the Adobe software.
	 * 
	 * E.g. CS5 -> CS5, CC -> CC
	 * 
	 */
	private String convertVersionToString(String appName, CSVersionEnum csVersion) {
		// appName is not consulted. The result is the enum's toString, e.g. CS5point5 gives
		// "CS5.5" and CC gives "CC".
		return csVersion.toString().toUpperCase();
	}

	/**
	 * Returns the CEP version number used in the CEP Service Manager path. The relationship to the CS version is
	 * hard-coded.
	 * 
	 * @return the CEP Version String
	 */
	private String getCEPVersion(CSVersionEnum version) {
		// The same value is returned for every version, so each default service manager directory
		// ends in "CEPServiceManager4".
		return "4";
	}
}
