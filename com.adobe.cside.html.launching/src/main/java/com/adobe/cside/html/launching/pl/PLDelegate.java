/*
 * Binds the abstract HTML delegate to the PL host, supplying its executable path from preferences
 * and a host model.
 */
package com.adobe.cside.html.launching.pl;

import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.PreludeHost;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLDelegate;

public class PLDelegate extends AbstractHTMLDelegate {

	@Override
	public String getApplicationPath(CSVersionEnum cse) {
		return CSIDEHTMLPreferences.getPLPath(cse); // Get the Prelude Path here
	}

	@Override
	public HostModel getHostModelInstance() {
		// Each call returns a newly built host model, never a shared one.
		return new PreludeHost();
	}
}
