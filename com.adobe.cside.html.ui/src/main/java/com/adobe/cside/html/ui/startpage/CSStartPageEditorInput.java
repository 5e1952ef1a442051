/*
 * Describes what the start page editor opens: its URL, toolbar style, optional id and optional
 * icon. The input also acts as its own element factory, so the workbench can save it to a memento
 * and rebuild it. saveState writes the superclass state plus the icon URL when one is set, and
 * createElement reads them back. The input always reports that it exists and keeps its location
 * bar and toolbar non-local.
 */
package com.adobe.cside.html.ui.startpage;

import com.adobe.cside.html.core.CoreMessages;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.internal.browser.WebBrowserEditorInput;

/**
 * Extends IEditorInput with assistance from WebBrowserEditorInput which implements IEditorInput.
 */
public class CSStartPageEditorInput extends WebBrowserEditorInput 
{
    private static final String MEMENTO_URL= "url"; //$NON-NLS-1$
    private static final String MEMENTO_STYLE= "style"; //$NON-NLS-1$
    private static final String MEMENTO_ID= "id"; //$NON-NLS-1$
    private static final String MEMENTO_ICONURL= "iconpath"; //$NON-NLS-1$
    
    /**
     * The class name serves as the factory id; CommandURL compares it against open editors to find
     * start pages.
     */
    public static final String ELEMENT_FACTORY_ID= CSStartPageEditorInput.class.getName();

    private ImageDescriptor myImageDescriptor = null;
    private URL myIconURL = null;
    
    public CSStartPageEditorInput() 
    {
    	super();
    }
    

    /**
     * Unlike the other constructors, this one also sets a tooltip by binding the common product
     * name into the message template.
     */
    public CSStartPageEditorInput(URL initialURL, int toolbarStyle, URL iconURL) 
    {
    	super(initialURL, toolbarStyle);
    	setIconURL(iconURL);
    	super.setToolTipText(NLS.bind(Messages.CSStartPageEditorInput_tooltip, CoreMessages.CSIDE_name_common));
    }
    
    
    
    /**
     * createElement uses this form. A malformed icon path prints a stack trace and leaves the
     * superclass icon in use.
     */
    public CSStartPageEditorInput(URL initialURL, int toolbarStyle, String id, String iconPath) 
    {
    	super(initialURL, toolbarStyle, id);
    	try
    	{
    		if (iconPath != null)
    			setIconURL(new URL(iconPath));
    	}
    	catch (MalformedURLException e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * A null URL leaves both fields unset, so getImageDescriptor and saveState treat the input as
     * having no custom icon.
     */
    private void setIconURL(URL iconURL)
    {
    	if (iconURL != null)
    	{
    		myIconURL = iconURL;
    		myImageDescriptor = ImageDescriptor.createFromURL(myIconURL);
    	}
    }
    
    public String getFactoryId()
    {
        return ELEMENT_FACTORY_ID;
    }


	public IAdaptable createElement(IMemento memento) 
	{
		URL myInitialURL= null;
    	int myToolbarStyle= 0;
    	try
    	{
    		// IMemento.getInteger returns null for a missing key, so unboxing throws. The catch
    		// then leaves the style at 0 and the URL null; a stored URL that cannot be parsed
    		// likewise leaves the URL null.
    		myToolbarStyle= memento.getInteger(MEMENTO_STYLE).intValue();
    		if (myToolbarStyle != 0)  // Only read the URL for a non-zero style.
    		{
    			String urlValue= memento.getString(MEMENTO_URL);
    			myInitialURL= new URL(urlValue);
    		}
    	}
    	catch (Exception exception)  // Leave myInitialURL==null
    	{
    		
    	}
    	
    	String myId= null;
    	String myIconPath= null;
    	try
    	{
    		myId= memento.getString(MEMENTO_ID);
    		// Empty strings become null so the constructor treats them as absent. An empty icon
    		// path, for example, skips URL parsing.
    		if ((myId != null) && (myId.length() < 1))
    			myId= null;
    		
    		myIconPath= memento.getString(MEMENTO_ICONURL);
    		if ((myIconPath != null) && (myIconPath.length() < 1))
    			myIconPath= null;
    	}
    	catch (Exception exception)
    	{
    		
    	}
    	
    	return new CSStartPageEditorInput(myInitialURL, myToolbarStyle, myId, myIconPath);
	}


	@Override
	public void saveState(IMemento memento) 
	{
    	// The superclass writes its own entries first; the icon entry is added only when
    	// setIconURL accepted a URL.
    	super.saveState(memento);
    	// The following won't exist if the editor was created out of web browser prefs
    	if (myImageDescriptor != null)
        	memento.putString(MEMENTO_ICONURL, myIconURL.toString());
	}
	
	@Override
	public ImageDescriptor getImageDescriptor()
	{
		if (myImageDescriptor == null)
		{
			return super.getImageDescriptor();
		}
		return myImageDescriptor;
	}

	public boolean exists()
	{
		return true;
	}


	public IPersistableElement getPersistable() 
	{
		return this;
	}


	public boolean isLocationBarLocal() 
	{
		return false;
	}


	public boolean isToolbarLocal() 
	{
		return false;
	}
}
