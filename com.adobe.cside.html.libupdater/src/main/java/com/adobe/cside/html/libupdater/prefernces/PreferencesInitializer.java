/*
 * When Eclipse asks for defaults, sets the plugin preference named by Util.getLibPathVar to the
 * string form of Util.getDefaultLibraryPath.
 */
package com.adobe.cside.html.libupdater.prefernces;

import com.adobe.cside.html.libupdater.Activator;
import com.adobe.cside.html.libupdater.Util;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class PreferencesInitializer extends AbstractPreferenceInitializer {

	@SuppressWarnings("static-access")
	@Override
	public void initializeDefaultPreferences() {
		Activator.getDefault().getPreferenceStore()
				.setDefault(Util.getLibPathVar(), Util.getDefaultLibraryPath().toString());
	}

}
