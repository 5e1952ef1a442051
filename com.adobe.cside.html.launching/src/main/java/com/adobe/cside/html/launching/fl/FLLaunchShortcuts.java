package com.adobe.cside.html.launching.fl;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLLaunchShortcuts;
import com.adobe.cside.html.launching.Activator;

public class FLLaunchShortcuts extends AbstractHTMLLaunchShortcuts {

	@Override
	public String getLaunchConfigType() {
		// Launch configuration type id. Each host differs only in its suffix.
		return "com.adobe.cside.html.launching.launchConfigurationType.fl"; //$NON-NLS-1$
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
