/*
 * Gives the abstract tab group its tab type, taken from the Activator.PREMIERE constant.
 */
package com.adobe.cside.html.launching.pr;

import com.adobe.cside.html.launching.AbstractTabGroup;
import com.adobe.cside.html.launching.Activator;

public class PRTabGroup extends AbstractTabGroup {

	/**
	 * @see com.adobe.cside.html.launching.AbstractTabGroup#getTabType()
	 */
	@Override
	protected String getTabType() {
		return Activator.PREMIERE;
	}

}
