/*
 * Tells AbstractTabGroup which tab type to build by returning the Activator.PHOTOSHOP key.
 */
package com.adobe.cside.html.launching.ps;

import com.adobe.cside.html.launching.AbstractTabGroup;
import com.adobe.cside.html.launching.Activator;

public class PSTabGroup extends AbstractTabGroup {
	@Override
	protected String getTabType() {
		return Activator.PHOTOSHOP;
	}
}
