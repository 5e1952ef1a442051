package com.adobe.cside.html.launching;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;

/**
 * The source locator of the HTML launch configuration types, which the Source tab edits. The
 * extension runs in the host application, so no participant maps stack frames to sources.
 */
public class HTMLSourceLookupDirector extends AbstractSourceLookupDirector {

	@Override
	public void initializeParticipants() {
	}
}
