package com.adobe.cside.html.launching.fl;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLLaunchShortcuts;
import com.adobe.cside.html.launching.Activator;
import com.adobe.cside.html.launching.Constants;

public class FLLaunchShortcuts extends AbstractHTMLLaunchShortcuts {

	@Override
	public String getLaunchConfigType() {
		// Launch configuration type id. Each host differs only in its suffix.
		return Constants.LAUNCH_CONFIGURATION_TYPE_ID_FL;
	}
	
	/**
	 * Get the launch application string
	 * @return
	 */
	@Override
	protected String getLaunchApplication()
	{
		return Activator.FLASHPRO;
	}

	/**
	 * gets the executable path from the preferences.
	 */
	@Override
	public String getExecutable(CSVersionEnum csve) {
		// Same preference as FLDelegate.getApplicationPath.
		return CSIDEHTMLPreferences.getFLPath(csve);
	}
	
	/**
	 * Returns 4 character ID of Flash Pro
	 */
	@Override
	public String getFourCharacterID() {
		// Exactly four characters, like IDSN, PRLD and PPRO.
		return "FLPR";
	}

}
