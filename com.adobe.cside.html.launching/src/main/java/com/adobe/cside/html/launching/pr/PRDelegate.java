/*
 * Binds the abstract HTML delegate to the PR host, supplying its executable path from preferences
 * and a host model.
 */
package com.adobe.cside.html.launching.pr;

import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.PremiereProHost;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.AbstractHTMLDelegate;

public class PRDelegate extends AbstractHTMLDelegate {

	@Override
	public String getApplicationPath(CSVersionEnum cse) {
		// The lookup is keyed by the CS version argument, so each version can have its own path.
		return CSIDEHTMLPreferences.getPRPath(cse); // Get the Premiere Path here
	}
	
	@Override
	public HostModel getHostModelInstance() {
		return new PremiereProHost();
	}
}
