package com.adobe.cside.html.launching.pl;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLLaunchShortcuts;
import com.adobe.cside.html.launching.Activator;
import com.adobe.cside.html.launching.Constants;

public class PLLaunchShortcuts extends AbstractHTMLLaunchShortcuts {

	@Override
	public String getLaunchConfigType() {
		// Launch configuration type id. Each host differs only in its suffix.
		return Constants.LAUNCH_CONFIGURATION_TYPE_ID_PL;
	}
	
	/**
	 * Get the launch application string
	 * @return
	 */
	@Override
	protected String getLaunchApplication()
	{
		return Activator.PRELUDE;
	}

	/**
	 * gets the executable path from the preferences.
	 */
	@Override
	public String getExecutable(CSVersionEnum csve) {
		// Same preference as PLDelegate.getApplicationPath.
		return CSIDEHTMLPreferences.getPLPath(csve); // Get the Prelude Path here
	}
	
	/**
	 * Returns 4 character ID of Prelude
	 */
	@Override
	public String getFourCharacterID() {
		// Exactly four characters, like FLPR, IDSN and PPRO.
		return "PRLD";
	}
}
