/*
 * Fills in the hooks of AbstractHTMLLaunchShortcuts for one host: the launch configuration type
 * ID, the Activator.PHOTOSHOP application key, a per-version executable path from preferences, and
 * a fixed four-character identifier.
 */
package com.adobe.cside.html.launching.ps;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLLaunchShortcuts;
import com.adobe.cside.html.launching.Activator;
import com.adobe.cside.html.launching.Constants;

public class PSLaunchShortcuts extends AbstractHTMLLaunchShortcuts {
	@Override
	public String getLaunchConfigType() {
		return Constants.LAUNCH_CONFIGURATION_TYPE_ID_PS;
	}

	@Override
	protected String getLaunchApplication() {
		// This is the same key PSTabGroup.getTabType returns, which ties the shortcuts and the tab
		// group to one host.
		return Activator.PHOTOSHOP;
	}

	@Override
	public String getExecutable(CSVersionEnum version) {
		return CSIDEHTMLPreferences.getPSPath(version);
	}

	@Override
	public String getFourCharacterID() {
		// A fixed constant, returned unchanged on every call.
		return "PHXS";
	}
}
