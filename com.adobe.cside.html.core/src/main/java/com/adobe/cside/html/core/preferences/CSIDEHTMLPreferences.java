/*
 * Reads per-version launch settings from the plug-in's preference store. Each application or
 * service manager key is a base key with the version's toString appended, so the Illustrator path
 * for CC is stored under "aiPathPrefCC". The per-application getters all go through getPath, which
 * may extend the stored path with a stored suffix outside Windows. The preference initializer
 * writes the defaults for these keys, so the getters return its values until a user changes them.
 */
package com.adobe.cside.html.core.preferences;

import com.adobe.cside.html.core.CorePluginActivator;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;

public class CSIDEHTMLPreferences {

	/**
	 * Holds the selected version in its short form, such as "CC", and defaults to CC.
	 */
	public static final String CREATIVE_SUITE_VERSION_PREFERENCE = "creativeSuiteVersionPreferencePref"; //$NON-NLS-1$

	public static final String AI_PATH = "aiPathPref"; //$NON-NLS-1$
	public static final String PS_PATH = "psPathPref"; //$NON-NLS-1$
	public static final String PR_PATH = "prPathPref"; //$NON-NLS-1$
	public static final String PL_PATH = "plPathPref"; //$NON-NLS-1$
	public static final String FL_PATH = "flPathPref"; //$NON-NLS-1$
	public static final String ID_PATH = "idPathPref"; //$NON-NLS-1$

	/**
	 * Suffix keys name the part to append inside an application bundle; on Windows the initializer
	 * stores an empty suffix for them.
	 */
	public static final String AI_PATH_SUFFIX = "aiPathPrefSuffix"; //$NON-NLS-1$
	public static final String PS_PATH_SUFFIX = "psPathPrefSuffix";//$NON-NLS-1$
	public static final String PR_PATH_SUFFIX = "prPathPrefSuffix";//$NON-NLS-1$
	public static final String PL_PATH_SUFFIX = "plPathPrefSuffix";//$NON-NLS-1$
	public static final String FL_PATH_SUFFIX = "flPathPrefSuffix";//$NON-NLS-1$
	public static final String ID_PATH_SUFFIX = "idPathPrefSuffix";//$NON-NLS-1$

	/**
	 * Directory of the machine-wide service manager; getServiceManagerApplication adds the
	 * executable name.
	 */
	public static final String SERVICE_MANAGER_PATH = "smPathPref"; //$NON-NLS-1$

	public static final String USER_SERVICE_MANAGER_PATH = "userSmPathPref"; //$NON-NLS-1$

	/**
	 * Both timeouts are read with getInt, and the initializer sets each to 300000.
	 */
	public static final String APP_TIMEOUT = "appTimeout"; //$NON-NLS-1$
	public static final String PROFILER_TIMEOUT = "profilerTimeout"; //$NON-NLS-1$
	public static final String PROFILER_SM_FILTER = "profilerFilter"; //$NON-NLS-1$

	public static String getAIPath(CSVersionEnum version) {
		return getPath(AI_PATH, AI_PATH_SUFFIX, version);
	}

	public static String getPSPath(CSVersionEnum version) {
		return getPath(PS_PATH, PS_PATH_SUFFIX, version);
	}

	public static String getPRPath(CSVersionEnum version) {
		return getPath(PR_PATH, PR_PATH_SUFFIX, version);
	}

	public static String getPLPath(CSVersionEnum version) {
		return getPath(PL_PATH, PL_PATH_SUFFIX, version);
	}

	public static String getFLPath(CSVersionEnum version) {
		return getPath(FL_PATH, FL_PATH_SUFFIX, version);
	}

	public static String getIDPath(CSVersionEnum version) {
		return getPath(ID_PATH, ID_PATH_SUFFIX, version);
	}

	public static int getProfilingLaunchTimeout() {
		return CorePluginActivator.getDefault().getPreferenceStore().getInt(PROFILER_TIMEOUT);
	}

	public static boolean getProfilingSMFilter() {
		return CorePluginActivator.getDefault().getPreferenceStore().getBoolean(PROFILER_SM_FILTER);
	}

	public static int getAppLaunchTimeout() {
		return CorePluginActivator.getDefault().getPreferenceStore().getInt(APP_TIMEOUT);
	}

	/**
	 * Reads the stored path for the version and, outside Windows, appends the stored suffix (e.g. Contents/MacOS/...)
	 * when the resulting file exists.
	 */
	private static String getPath(String pathKey, String suffixKey, CSVersionEnum version) {
		// A key with neither a stored value nor a default comes back as an empty string, which
		// skips the suffix step below.
		String path = CorePluginActivator.getDefault().getPreferenceStore().getString(pathKey + version);

		String suffixString = CorePluginActivator.getDefault().getPreferenceStore().getString(suffixKey + version);
		
        if(!CorePluginActivator.IsWindows()) {
			if (path != null && path.trim().length() > 0) {
				File p = new File(path);

				// Example: path "/Applications/X.app" with suffix "Contents/MacOS/X" gives
				// "/Applications/X.app/Contents/MacOS/X", but only when that file exists;
				// otherwise the stored path is returned unchanged.
				if (p.exists()) {
					File f = new File(p, suffixString);

					if (f.exists())
						path = f.getAbsolutePath();
				}
			}
		}

		return path;
	}

	public static String getServiceManagerDirectory(CSVersionEnum version) {
		return CorePluginActivator.getDefault().getPreferenceStore().getString(SERVICE_MANAGER_PATH + version);
	}

	public static String getServiceManagerApplication(CSVersionEnum version) {
        // On Windows the result is the .exe inside the directory; on every other OS it is the .app
        // bundle.
        if(CorePluginActivator.IsWindows())
			return getServiceManagerDirectory(version) + "\\CEPServiceManager.exe"; //$NON-NLS-1$
		else
            return getServiceManagerDirectory(version) + "/CEPServiceManager.app"; //$NON-NLS-1$
	}

    public static String getUserServiceManagerPath(CSVersionEnum version) {
        return CorePluginActivator.getDefault().getPreferenceStore().getString(USER_SERVICE_MANAGER_PATH + version);
    }

    public static String getUserAdobeAppDataPath() {
        String adobePath = null;
        // Any OS name other than macosx takes the appdata branch below.
        if (Platform.getOS().equals("macosx")) { //$NON-NLS-1$

            String userDir = System.getProperty("user.home"); //$NON-NLS-1$
            try {
                // Canonicalising resolves links in the home path; if it throws, adobePath stays
                // null and the method returns null.
                userDir = new File(userDir).getCanonicalPath();
                adobePath = userDir + "/Library/Application Support/Adobe"; //$NON-NLS-1$
            } catch (IOException e) {
                // do nothing
            }

        } else {
            adobePath = System.getenv("appdata") + "\\Adobe"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return adobePath;
    }
}
