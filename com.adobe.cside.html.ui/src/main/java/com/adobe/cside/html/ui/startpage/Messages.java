/*
 * Localized strings for the start page package. The static block loads them from the messages
 * bundle into the fields that share their key names.
 */
package com.adobe.cside.html.ui.startpage;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS 
{
    private final static String BUNDLE_NAME =
        "com.adobe.cside.html.ui.startpage.messages"; //$NON-NLS-1$
    
    static 
    {
        // initialize resource bundles
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
    // Private constructor
    private Messages() 
    {
    }

	public static String CSIDE_project_name_formal;

	public static String CSStartPageEditorInput_tooltip;

	public static String CommandURL_ErrorDialogTitle;

	/**
	 * Template for the folder error; the unresolved folder alias is bound as its single argument.
	 */
	public static String CommandURL_FolderNotFound;
    
}
