package com.adobe.cside.html.ui.views;

import com.adobe.cside.html.ui.Activator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Cookbooks view
 * 
 */
public class CookbooksView extends SWFViewPane {

	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.adobe.cside.html.ui.views.CookbooksView";

	public CookbooksView() {
		// Only stores the page location. createPartControl opens it later.
		load("resources/cookbooks/main.html"); //$NON-NLS-1$
		ImageDescriptor icon = Activator.getImageDescriptor("icons/CSIDE_16x16_N.png"); //$NON-NLS-1$
		setTitleImage(icon.createImage());
	}
}
