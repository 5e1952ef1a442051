/*
 * Binds the abstract HTML delegate to the ID host, supplying its executable path and host model.
 */
package com.adobe.cside.html.launching.id;

import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.InDesignHost;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLDelegate;

public class IDDelegate extends AbstractHTMLDelegate {

	@Override
	public String getApplicationPath(CSVersionEnum csve) {
		// The returned path depends on the CS version passed in.
		return CSIDEHTMLPreferences.getIDPath(csve);
	}

	@Override
	public HostModel getHostModelInstance() {
		return new InDesignHost();
	}
}
