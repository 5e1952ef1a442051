/*
 * Gives the abstract tab group its tab type, the Activator.INDESIGN constant, overriding nothing
 * else.
 */
package com.adobe.cside.html.launching.id;

import com.adobe.cside.html.launching.AbstractTabGroup;
import com.adobe.cside.html.launching.Activator;

public class IDTabGroup extends AbstractTabGroup {

	/**
	 * @see com.adobe.cside.html.launching.AbstractTabGroup#getTabType()
	 */
	@Override
	protected String getTabType() {
		return Activator.INDESIGN;
	}

}
