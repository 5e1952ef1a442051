package com.adobe.cside.html.libsinstaller;

import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;

/**
 * Represents the Error Status that can be raised off any StatusAdapter failures
 * in the HTML Development Plugin 
 */


public class CSIDEErrorStatus extends Status
{
	/**
	 * Every instance carries this fixed code, so callers can recognise these statuses by code
	 * alone.
	 */
	public static final int ID = 467733364;
	public ILaunch launch = null;

	public CSIDEErrorStatus(int severity, String pluginId, String message, Throwable exception, ILaunch launch) {
		super(severity, pluginId, ID, message, exception);
		this.launch = launch;
	}

}
