package com.adobe.cside.html.ui;

import com.adobe.cside.html.ui.startpage.CommandURL;
import com.adobe.cside.html.ui.startpage.CommandURLFactory;

import java.net.URI;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.part.IntroPart;

/**
 * Define the look of the browser based start page in the main Eclipse area.
 */
public class CSIntroPart extends IntroPart
{
    /** The start page URL. */
	private static final String URL_HTML_PAGE = "/resources/welcome.html";
	
    /** Identifier for the CSIDE HTML perspective. */
    private static final String CSIDEHTML_PERSPECTIVE = "com.adobe.cside.html.ui.CSIDEHTMLPerspective";
	
    /** The container holding the browser. */
    private Composite container;

    /**
     * This is a callback that will allow us to create the viewer and initialize it.
     */
    @Override
    public void createPartControl(Composite parent)
    {
        // The container holds the browser so standbyStateChanged can find it again as the first
        // child.
        container = new Composite(parent, SWT.NONE);

        StackLayout layout = new StackLayout();
        // With zero margins the browser fills the whole intro area. StackLayout shows only
        // topControl.
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        container.setLayout(layout);

        Browser browser = new Browser(container, SWT.NONE);
        layout.topControl = browser;
		// The listener is added before the first page load so links on the start page are
		// intercepted from the start.
		browser.addLocationListener(new LocationChangingListener());
		setBrowserUrl(browser, URL_HTML_PAGE);
    }
    
    /**
     * Called by the workbench when the intro should set focus.
     * Nothing is done here.
     */
    @Override
    public void setFocus()
    {
    }
    
    /**
     * Handles disposing of the part.
     */
    @Override
	public void dispose()
	{
	    super.dispose();
	    
	    // After the part is disposed, this asks the intro manager to close this intro.
	    PlatformUI.getWorkbench().getIntroManager().closeIntro(this);
	}

	/**
     * Notifies that the standby setting has changed.
     * Reset the content when the state changes.
     * @param isStandby true if we are in standby.
     */
    @Override
	public void standbyStateChanged(boolean isStandby)
    {
        // Relies on createPartControl having run and on the browser being the first child. The
        // start page is reloaded both on entering and on leaving standby.
        Control[] controls = container.getChildren();
        if (controls[0] instanceof Browser)
        {
            Browser browser = (Browser)controls[0];
            setBrowserUrl(browser, URL_HTML_PAGE);
        }
    }
    
    /**
     * Resolves the page URL for the browser.
     * For OSX, encode the spaces in the URL.
     * @param browser the current viewer.
     * @param resource the name of the HTML resource.
     */
    private void setBrowserUrl(Browser browser, String resource)
    {
        try
        {
            URL url = Activator.getAbsoluteUrl(resource);
            // toFileURL turns the bundle URL into a file: URL; if the resource is missing, url is
            // null and the catch below logs it. On macOS spaces become %20 so toURI does not
            // reject them, e.g. "file:/Users/a b/welcome.html" becomes
            // "file:/Users/a%20b/welcome.html".
            String page = FileLocator.toFileURL(url).toExternalForm();
            if (Platform.OS_MACOSX.equals(Platform.getOS()))
            {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < page.length(); i++)
                {
                    char c = page.charAt(i);
                    if (c == ' ')
                        buffer.append("%20");
                    else
                        buffer.append(c);
                }
                URI uri = new URL(buffer.toString()).toURI();
                page = uri.toASCIIString();
            }
            browser.setUrl(page);
        }
        catch (Exception e)
        {
            // Every failure, including a missing resource, is only logged.
            Activator.logError("setBrowserUrl failed for " + resource, e);
        }
    }

    /**
     * Handles the link clicking on behalf of the embedded browser and assigned actions are.
     * performed should the link contain specific URL patterns.
     */
    final private class LocationChangingListener implements LocationListener
    {
        /**
         * Called when the location is changing.
         * This is not always called when a link is clicked. 
         * Specifically, it will not be called when the link does not actually change the URL.
         * @param event the event object
         */
        public void changing(LocationEvent event)
        {
        	String location = event.location;
        	if (location == null) 
        		return;
        	
        	// Only locations the factory turns into commands are handled. A null result lets the
        	// browser navigate normally.
        	CommandURL commandUrl = CommandURLFactory.create(location);
        	if (commandUrl == null)
        	    return;
        	
        	// From here on, navigation is cancelled for every command URL, whatever the action.
        	event.doit = false; // default all links to do nothing.

        	 // if url = action:close - close this window / parts etc.

        	String action = commandUrl.getAction();
            // "close" is handled here because it needs this part. Every other action runs through
            // the command's own execute().
            if (action.equals("close"))
            {
        		try
        		{
        		    // Dispose the start page windows and then switch to the HTML perspective.
        		    
        		    CSIntroPart.this.dispose();
        		    
                    // The part is disposed first, then the HTML perspective is shown in the active
                    // window. Only a WorkbenchException is caught and logged.
                    IWorkbenchWindow window = Activator.getActivePage().getWorkbenchWindow();
        		    if (window != null)
                    {
                        PlatformUI.getWorkbench().showPerspective(CSIDEHTML_PERSPECTIVE, window);
                    }
        		}
        		catch (WorkbenchException e)
        		{
        			Activator.logError("changing failed", e);
        		}
        		return;
        	}
        	commandUrl.execute();
        }

        /**
         * Required by the LocationListener interface.
         * @param event the event object
         */
        public void changed(LocationEvent event)
        {
        }
    }
}
