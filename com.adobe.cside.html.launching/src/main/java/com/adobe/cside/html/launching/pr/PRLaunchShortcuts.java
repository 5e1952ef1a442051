package com.adobe.cside.html.launching.pr;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLLaunchShortcuts;
import com.adobe.cside.html.launching.Activator;
import com.adobe.cside.html.launching.Constants;

public class PRLaunchShortcuts extends AbstractHTMLLaunchShortcuts {

	@Override
	public String getLaunchConfigType() {
		// Launch configuration type id. Each host differs only in its suffix.
		return Constants.LAUNCH_CONFIGURATION_TYPE_ID_PR;
	}
	
	/**
	 * Get the launch application string
	 * @return
	 */
	@Override
	protected String getLaunchApplication()
	{
		return Activator.PREMIERE;
	}

	/**
	 * gets the executable path from the preferences.
	 */
	@Override
	public String getExecutable(CSVersionEnum csve) {
		// Same preference as PRDelegate.getApplicationPath.
		return CSIDEHTMLPreferences.getPRPath(csve); // Get the Premiere Path here
	}
	
	/**
	 * Returns 4 character ID of Premiere Pro
	 */
	@Override
	public String getFourCharacterID() {
		// Exactly four characters, like FLPR, IDSN and PRLD.
		return "PPRO";
	}
}
