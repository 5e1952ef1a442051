package com.adobe.cside.html.newwizard.view;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostInterface;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This class provides a single check box in the UI.
 */
public class ProductCheckBox {
	
	/**
	 * The GridData set here is later cast and modified by PageTargetApplication, which excludes
	 * hidden buttons and sets a 16-pixel icon.
	 */
	public static Button getProductCheckBox(Composite container, HostApplication product)
	{
		Button button = new Button(container, SWT.CHECK);
				
		button.setText(ProductCheckBox.getProductName(product));
		GridData gd = new GridData(SWT.FILL,SWT.BEGINNING,true,false);
		gd.heightHint = 20;
		button.setLayoutData(gd);
		return button;
	}
	
	/**
	 * Reverse lookup by label text. The first host whose formal name equals the text wins; if none
	 * matches, it returns null.
	 */
	public static HostApplication getHostForCheckBox( Button button ) {
		String text = button.getText();
		for(HostApplication hostApp : HostApplication.values())
		{
			HostModel hm = HostInterface.getHostModel(hostApp);
			if ( hm.getFormalName().equals( text ) )
			{
				return hostApp;
			}
		}
		return null;
	}
		
	/**
	 * May return empty, should never return null.
	 */
	private static String getProductName(HostApplication prod)
	{
		HostModel hm = HostInterface.getHostModel(prod);
		// A missing host model yields an empty label rather than null.
		return hm == null ? "" : hm.getFormalName();
	}
	
	/**
	 * 
	 * @param prod The Host \in [ PS, AI, ID ... ]
	 * @param version The version
	 * @param width The width of the icon in pixels
	 */
	public static ImageDescriptor getProductImageDescriptor(HostApplication prod, CSVersionEnum version, int width) {
		// For width 16 and a version whose toString is "CC", this gives
		// "resources/icons/cc/<id>_app_16.png", with <id> being the host's two-character ID.
		String twoCharId = HostInterface.getHostModel(prod).getTwoCharacterID();
		String strVersion = version.toString().toLowerCase();
		String shortFileName = "resources/icons/" + strVersion + "/" + twoCharId + "_app_"+width+".png";
		return CorePluginActivator.getImageDescriptor(shortFileName);
	}
	
}
