/*
 * Gives the abstract tab group its tab type, the Activator.FLASHPRO constant.
 */
package com.adobe.cside.html.launching.fl;

import com.adobe.cside.html.launching.AbstractTabGroup;
import com.adobe.cside.html.launching.Activator;

public class FLTabGroup extends AbstractTabGroup {

	@Override
	protected String getTabType() {
		return Activator.FLASHPRO;
	}

}
