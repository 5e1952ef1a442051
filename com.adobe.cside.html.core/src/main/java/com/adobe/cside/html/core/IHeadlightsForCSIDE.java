/*
 * Contract with two queries: a presence flag and an integer log handle.
 */
package com.adobe.cside.html.core;

public interface IHeadlightsForCSIDE {
	public Boolean hasHeadlights();

	public Integer AdobePIPGetLogHandle();
}
