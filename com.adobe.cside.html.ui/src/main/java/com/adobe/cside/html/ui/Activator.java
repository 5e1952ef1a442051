package com.adobe.cside.html.ui;

import com.adobe.cside.html.themes.ThemeInstaller;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in details.
 */
public class Activator extends AbstractUIPlugin
{
    /** The Plug-in unique identifier. */
    public static final String PLUGIN_ID = "com.adobe.cside.html.ui";
    
	/** The singleton instance of the plugin. */
	private static Activator plugin;

	/**
	 * Plug-in activation.
	 * @param context registration for the plug-in
	 * @throws Exception exception class
	 */
	@Override
    public void start(BundleContext context) throws Exception
	{
		// super.start must run before the instance is published, and the instance is published
		// before installing skins, so getDefault() already returns this plug-in while that call
		// runs.
		super.start(context);
		plugin = this;
		ThemeInstaller.InstallScopeSkins();		
	}

	/**
	 * Plug-in deactivation.
	 * @param context registration for the plug-in
	 * @throws Exception exception class
	 */
	@Override
    public void stop(BundleContext context) throws Exception
	{
	    // Cleared before super.stop. From here on, getAbsoluteUrl and the log helpers dereference
	    // a null getDefault(), so call them only while the plug-in is active.
	    plugin = null;
		super.stop(context);
	}

	/**
	 * Accessor for the singleton instance of the plug-in.
	 * @return singleton instance of the plug-in
	 */
	public static Activator getDefault() 
	{
		return plugin;
	}

	/**
	 * Creates an image descriptor for the given image file name.  Return null if its not found.
	 * @param path path to the location of the image file
	 * @return ImageDescriptor for the image file
	 */
	public static ImageDescriptor getImageDescriptor(String path) 
	{
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
    /**
     * Creates an url descriptor for the given resource path.
     * @param path resource path
     * @return URL descriptor to the resource.
     */
    public static URL getAbsoluteUrl(String path)
    {
        // FileLocator.find returns null when the path is not in this bundle, so callers must check
        // the result.
        return FileLocator.find(getDefault().getBundle(), new Path(path), null);
    }

    /**
     * Returns the active page.
     *
     * @return the active workbench page
     */
    public static IWorkbenchPage getActivePage()
    {
        IWorkbenchWindow window = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
        // There may be no active workbench window, for example during startup or shutdown. In that
        // case the page is null.
        return window != null ? window.getActivePage() : null;
    }

    /**
     * Logs an error.
     * @param message log message
     * @param exception exception object
     */
    public static void logError(String message, Throwable exception)
    {
        // A null message is logged as empty text. The status code is always 0.
        if (message == null) message = "";
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, 0, message, exception);
        getDefault().getLog().log(status);
    }
    
    /**
     * Logs a message.
     * @param message informational message
     */
    public static void logMessage(String message)
    {
        if (message == null) message = "";
        Status status = new Status(IStatus.INFO, PLUGIN_ID, 0, message, null);
        getDefault().getLog().log(status);
    }
}
