/*
 * Shows bundled HTML pages in an embedded browser view and adds their location to a Flash Player
 * trust file so local content may run. load turns a bundle resource into a file URL and stores it
 * in initialURL. createPartControl then builds the browser viewer, hooks a listener that turns
 * recognized command URLs into actions, and opens initialURL. On Mac OS X the page is opened only
 * when the view is shown and replaced with about:blank when it is hidden, with previousUrl
 * carrying the page across. load must run before createPartControl, as CookbooksView does from its
 * constructor.
 */
package com.adobe.cside.html.ui.views;

import com.adobe.cside.html.ui.Activator;
import com.adobe.cside.html.ui.startpage.CommandURL;
import com.adobe.cside.html.ui.startpage.CommandURLFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.internal.browser.BrowserViewer;
import org.eclipse.ui.internal.browser.WebBrowserView;

public class SWFViewPane extends WebBrowserView {

	/**
	 * Page saved by the Mac hide listener and reopened on show; null or empty falls back to
	 * initialURL.
	 */
	private String  previousUrl;
	/**
	 * Set by load; stays null if load fails before the first assignment.
	 */
	private String  initialURL; 

	protected void load(String location)
	{
		try
		{
			URL fileUrl = FileLocator.toFileURL(Activator.getAbsoluteUrl(location));
			initialURL = fileUrl.toExternalForm();
			if (Platform.OS_MACOSX.equals(Platform.getOS())){
				// strip the "file:" prefix
				addToTrustFile(initialURL.substring(5));
				StringBuffer buffer = new StringBuffer();
				for (int i =0; i < initialURL.length(); i++){
					char c = initialURL.charAt(i);
					if (c == ' '){
						buffer.append("%20");
					}else{
						buffer.append(c);
					}
				}
				// Spaces are encoded first because the URI conversion rejects raw spaces, e.g.
				// "file:/a b/x.html" becomes "file:/a%20b/x.html".
				initialURL = new URL(buffer.toString()).toURI().toASCIIString();
			}else{
				// strip the "file:/" prefix and the file name
				addToTrustFile(initialURL.substring(6, initialURL.lastIndexOf("/")));
			}
		} catch (Exception exc)
		{
			// Failures are only printed; initialURL keeps whatever was assigned before the
			// failure.
			exc.printStackTrace();
		}
	}

	/**
	 * Adds the given path to the Flash Player trust file, unless it is already listed.
	 * 
	 * @param path path to the resource, without the "file:" prefix
	 */
	private void addToTrustFile(String path) {
		File trustFile = null;
		if (Platform.OS_MACOSX.equals(Platform.getOS())){
			String userHome = System.getProperty("user.home");
			File home = new File(userHome);
			trustFile = new File(home, "/Library/Preferences/Macromedia/Flash Player/#Security/FlashPlayerTrust/cside.cfg");
		}else{
			//Windows 
			trustFile = new File(System.getenv("appdata")+"\\Macromedia\\Flash Player\\#Security\\FlashPlayerTrust\\cside.cfg");
		}
		
		try{
			String allContent = "";
			boolean found = false;
			// Trimmed and lowercased so the match against existing lines ignores case; a page
			// "/a/main.html" is listed as "/a/main.swf".
			path = path.trim().toLowerCase();
			if(path.endsWith(".html")){
				String base = path.substring(0, path.length()-5);
				path = base + ".swf";
			}
			if (trustFile.exists()){
				try {
					BufferedReader reader = new BufferedReader(new FileReader(trustFile));
					String line = null;
					// Lines before a match are copied into allContent with CRLF endings; on a
					// match the loop stops and nothing is written, so the partial copy is unused.
					while ((line = reader.readLine()) != null){
						if (line.trim().toLowerCase().equals(path)){
							found = true;
							break;
						}
						allContent += line + "\r\n";
					}
					reader.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}else{
				// The folder chain must exist before createNewFile, which otherwise fails with an
				// IOException.
				trustFile.getParentFile().mkdirs();
				trustFile.createNewFile();
			}
			if (!found){
				allContent+= path + "\r\n";
				// FileWriter replaces the file, so every earlier line is written back with the new
				// path appended last.
				BufferedWriter writer = new BufferedWriter(new FileWriter(trustFile));
				writer.write(allContent);
				writer.close();
			}
		}catch (IOException exc){
			exc.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	public void createPartControl(Composite parent) {
		// The viewer is built here instead of by the superclass, so the container link and
		// drag-and-drop setup are repeated by hand.
		super.viewer = new SWFBrowserViewer(parent, SWT.NONE);
		super.viewer.setContainer(this);
		super.initDragAndDrop();
		viewer.getBrowser().addLocationListener(
				new LocationChangingListener());
		
		if (Platform.OS_MACOSX.equals(Platform.getOS())){
			// shown: reopen the last page
			parent.getParent().addListener(SWT.Show, new Listener() {
				public void handleEvent(Event e) 
				{
					// Before any hide has saved a page, the first show opens the page chosen by
					// load.
					if (previousUrl == null || previousUrl.equals("")){
						previousUrl = initialURL;
					}
					openUrl(previousUrl);
				}
			});
	
			// hidden: remember the page and blank the browser
			parent.getParent().addListener(SWT.Hide, new Listener() {
				public void handleEvent(Event e) 
				{
					previousUrl = viewer.getURL();
					viewer.getBrowser().setUrl("about:blank");
				}
			});
		}else{
			// On other platforms the file: URL is opened as it is, as CSStartPage does.
			openUrl(initialURL);
		}
	}

	public void openUrl(String url) {
		viewer.getBrowser().setUrl(url);
	}
	
	public void back()
	{
		viewer.getBrowser().back();
	}
	
	public void forward()
	{
		viewer.getBrowser().forward();
	}

	@Override
	protected void setPartName(String name)
	{
		// Keeps the title from turning into about:blank when the Mac hide listener blanks the
		// browser.
		if(!"about:blank".equals(name))
			super.setPartName(name);
	}
	
	protected BrowserViewer getBrowserViewer()
	{
		return viewer;
	}
	
	protected boolean getShowToolbar()
	{
		// The cast holds because createPartControl installs an SWFBrowserViewer as the viewer.
		return ((SWFBrowserViewer)viewer).getShowToolbar();
	}
	
	protected boolean getShowURLbar()
	{
		return ((SWFBrowserViewer)viewer).getShowURLbar();
	}

	@SuppressWarnings("unused")
	private final class SWFBrowserViewer extends BrowserViewer
	{   
		public SWFBrowserViewer(Composite parent, int style)
		{
			super(parent, style);
			this.showURLbar = false;
			getBrowser().addLocationListener(new LocationListener()
		    { 
				public void changed(LocationEvent event) {}
				public void changing(LocationEvent event)
				{
					// Shift the browser one pixel and back to force a relayout.
					Rectangle b = getBrowser().getBounds();
					b.x -= 1;
					getBrowser().setBounds(b);
					b.x += 1;
					getBrowser().setBounds(b);
		       }
		    });
		}  
		public boolean getShowToolbar()
		{
			return showToolbar;
		}
		public boolean getShowURLbar()
		{
			return showURLbar;
		}
	}

	private final class LocationChangingListener implements LocationListener
	{
		public void changing(LocationEvent event)
		{
			String locationToChange = event.location;
			if (locationToChange == null) return;

			// Ordinary locations give null and load as usual; for a command URL, doit false
			// cancels the navigation and the command runs instead.
			CommandURL command = CommandURLFactory.create(locationToChange);
			if (command != null){
				event.doit = false;
				command.execute();
			}
		}
		public void changed(LocationEvent event) {}
	}
	
	public static String encodeURL(URL url)
	{
		return url.toString();
	}
}
