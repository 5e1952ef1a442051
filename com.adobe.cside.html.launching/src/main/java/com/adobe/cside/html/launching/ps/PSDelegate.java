/*
 * Supplies the host-specific parts of AbstractHTMLDelegate: the application path for a chosen
 * version, read from preferences, and a new PhotoshopHost model.
 */
package com.adobe.cside.html.launching.ps;

import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.PhotoshopHost;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLDelegate;

public class PSDelegate extends AbstractHTMLDelegate {
	@Override
	public String getApplicationPath(CSVersionEnum version) {
		// Uses the same preference lookup as PSLaunchShortcuts.getExecutable, so both classes
		// resolve a version to one path.
		return CSIDEHTMLPreferences.getPSPath(version);
	}

	@Override
	public HostModel getHostModelInstance() {
		// Creates a new instance on each call, so callers never share one host model.
		return new PhotoshopHost();
	}
}
