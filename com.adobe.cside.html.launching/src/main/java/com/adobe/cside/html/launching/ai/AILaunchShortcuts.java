/*
 * Specializes the shared HTML launch shortcuts for Illustrator by returning its launch
 * configuration type, target application name, preference-based executable path per suite version,
 * and four-character identifier.
 */
package com.adobe.cside.html.launching.ai;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLLaunchShortcuts;
import com.adobe.cside.html.launching.Activator;
import com.adobe.cside.html.launching.Constants;

public class AILaunchShortcuts extends AbstractHTMLLaunchShortcuts
{
	@Override
	public String getLaunchConfigType() 
	{
		return Constants.LAUNCH_CONFIGURATION_TYPE_ID_AI;
	}

	@Override
	protected String getLaunchApplication()
	{
		return Activator.ILLUSTRATOR;
	}

	@Override
	public String getExecutable(CSVersionEnum csVer) 
	{
		return CSIDEHTMLPreferences.getAIPath(csVer); 
	}

	@Override
	public String getFourCharacterID()
	{
		// A fixed code, unlike the executable path, which depends on preferences.
		return "ILST"; //$NON-NLS-1$
	}
}
