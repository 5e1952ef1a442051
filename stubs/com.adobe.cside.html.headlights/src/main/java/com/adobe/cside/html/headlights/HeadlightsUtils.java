/*
 * Stand-in for the usage-telemetry library, which no registry serves: each call is written to the
 * Eclipse log and nothing else happens.
 */
package com.adobe.cside.html.headlights;

import java.util.List;

import org.eclipse.core.runtime.Platform;

public final class HeadlightsUtils {

	private HeadlightsUtils() {
	}

	static void log(String call) {
		Platform.getLog(HeadlightsUtils.class).info("Telemetry stand-in: " + call);
	}

	public static void UTLogEvent(String category, String subcategory, String event, String value, int count) {
		log("UTLogEvent " + category + " " + subcategory + " " + event + " " + value + " " + count);
	}

	public static void LogCollection(String category, String subcategory, String event, String name, List<String> values) {
		log("LogCollection " + category + " " + subcategory + " " + event + " " + name + " " + values);
	}

	public static void AdobePIPInit() {
		log("AdobePIPInit");
	}
}
