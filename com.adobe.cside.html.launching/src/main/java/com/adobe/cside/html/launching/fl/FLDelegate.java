/*
 * Binds the abstract HTML delegate to one host, supplying its executable path and host model.
 */
package com.adobe.cside.html.launching.fl;

import com.adobe.cside.html.core.model.hosts.FlashProHost;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLDelegate;

public class FLDelegate extends AbstractHTMLDelegate {

	@Override
	public String getApplicationPath(CSVersionEnum csve) {
		return CSIDEHTMLPreferences.getFLPath(csve);
	}

	@Override
	public HostModel getHostModelInstance() {
		// Builds a fresh host model on every call rather than reusing one.
		return new FlashProHost();
	}
}
