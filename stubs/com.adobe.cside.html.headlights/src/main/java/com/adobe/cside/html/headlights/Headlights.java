/*
 * Stand-in for the usage-telemetry library (see HeadlightsUtils): the opt-in dialog is only logged.
 */
package com.adobe.cside.html.headlights;

public final class Headlights {

	private Headlights() {
	}

	public static void AdobePIPDisplayOptInOutDialog() {
		HeadlightsUtils.log("AdobePIPDisplayOptInOutDialog");
	}
}
