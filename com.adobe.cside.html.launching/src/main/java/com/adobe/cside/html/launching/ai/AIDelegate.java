/*
 * Supplies Illustrator-specific values to the shared HTML launch delegate: the executable path for
 * a suite version, read from preferences, and a host model.
 */
package com.adobe.cside.html.launching.ai;

import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.IllustratorHost;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLDelegate;

/**
 * Main application specific logic for launching Adobe Illustrator.
 */
public class AIDelegate extends AbstractHTMLDelegate
{
	public String getApplicationPath(CSVersionEnum csVer) 
	{
		return CSIDEHTMLPreferences.getAIPath(csVer);
	}

	public HostModel getHostModelInstance() {
		// A new host model is created on every call rather than shared.
		return new IllustratorHost();
	}
}
