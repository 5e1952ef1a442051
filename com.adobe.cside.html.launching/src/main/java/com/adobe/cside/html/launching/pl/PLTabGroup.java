/*
 * Gives the abstract tab group its tab type, taken from the Activator.PRELUDE constant.
 */
package com.adobe.cside.html.launching.pl;

import com.adobe.cside.html.launching.AbstractTabGroup;
import com.adobe.cside.html.launching.Activator;

public class PLTabGroup extends AbstractTabGroup {

	/**
	 * @see com.adobe.cside.html.launching.AbstractTabGroup#getTabType()
	 */
	@Override
	protected String getTabType() {
		return Activator.PRELUDE;
	}

}
