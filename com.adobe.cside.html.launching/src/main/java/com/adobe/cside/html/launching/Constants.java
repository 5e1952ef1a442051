/*
 * Launch configuration type identifiers, one per host application. Each is built from the plug-in
 * ID, the segment launchConfigurationType and a two-letter suffix, and code that looks up or
 * compares configuration types by ID relies on these exact strings.
 */
package com.adobe.cside.html.launching;

public class Constants{
	
	public static final String LAUNCH_CONFIGURATION_TYPE_ID_PS = "com.adobe.cside.html.launching.launchConfigurationType.ps"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIGURATION_TYPE_ID_PR = "com.adobe.cside.html.launching.launchConfigurationType.pr"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIGURATION_TYPE_ID_AI = "com.adobe.cside.html.launching.launchConfigurationType.ai"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIGURATION_TYPE_ID_PL = "com.adobe.cside.html.launching.launchConfigurationType.pl"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIGURATION_TYPE_ID_FL = "com.adobe.cside.html.launching.launchConfigurationType.fl"; //$NON-NLS-1$
	public static final String LAUNCH_CONFIGURATION_TYPE_ID_ID = "com.adobe.cside.html.launching.launchConfigurationType.id"; //$NON-NLS-1$
}
