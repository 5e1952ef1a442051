package com.adobe.cside.html.launching.id;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLLaunchShortcuts;
import com.adobe.cside.html.launching.Activator;
import com.adobe.cside.html.launching.Constants;

public class IDLaunchShortcuts extends AbstractHTMLLaunchShortcuts {

	@Override
	public String getLaunchConfigType() {
		// Launch configuration type id. Each host differs only in its suffix.
		return Constants.LAUNCH_CONFIGURATION_TYPE_ID_ID;
	}
	
	/**
	 * Get the launch application string
	 * @return
	 */
	@Override
	protected String getLaunchApplication()
	{
		return Activator.INDESIGN;
	}

	/**
	 * gets the executable path from the preferences.
	 */
	@Override
	public String getExecutable(CSVersionEnum csve) {
		// Same preference as IDDelegate.getApplicationPath.
		return CSIDEHTMLPreferences.getIDPath(csve);
	}
	
	/**
	 * Returns 4 character ID of InDesign
	 */
	@Override
	public String getFourCharacterID() {
		// Exactly four characters, like FLPR, PRLD and PPRO.
		return "IDSN";
	}

}
