/*
 * Selects the Illustrator tab type for the shared launch configuration tab group.
 */
package com.adobe.cside.html.launching.ai;

import com.adobe.cside.html.launching.AbstractTabGroup;
import com.adobe.cside.html.launching.Activator;

public class AITabGroup extends AbstractTabGroup
{
	@Override
	protected String getTabType()
	{
		return Activator.ILLUSTRATOR;
	}
}
