/*
 * Eclipse UI plug-in activator that keeps the running instance in a static field between start and
 * stop, and offers static helpers for OS checks, the workspace and image lookup. Images come from
 * the plug-in's image registry, which ImageHelper pre-fills with host icons when the registry is
 * first created; getImage adds any other plug-in path on demand.
 */
package com.adobe.cside.html.core;

import com.adobe.cside.html.core.helpers.ImageHelper;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CorePluginActivator extends AbstractUIPlugin {
    
    // The plug-in ID
    public static final String PLUGIN_ID = "com.adobe.cside.html.core";
    /**
     * Set in start and cleared in stop; getDefault and getImage depend on it, so getImage works
     * only while the bundle is started.
     */
    private static CorePluginActivator plugin;
    
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }
   
    public static CorePluginActivator getDefault()
    {
        return plugin;
    }

    public static boolean IsWindows()
    {
      String osName = System.getProperty ("os.name");
        if( osName != null && osName.toLowerCase().contains("windows") )
        {
          return true;
        }

      return false;
    }

    public static boolean IsVista() {
        String osName = System.getProperty("os.name");
        
        osName = osName.toLowerCase();
        return osName.contains("vista");
    }

    protected ImageRegistry createImageRegistry() 
    {
        ImageRegistry imageRegistry = super.createImageRegistry();
        ImageHelper.registerCoreImages(imageRegistry);
        return imageRegistry;
    }

    public static ImageDescriptor getImageDescriptor(String path) 
    {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * Registers a descriptor keyed by the path itself on first request, then returns the
     * registry's image; a path the plug-in cannot resolve yields no descriptor, and the result is
     * null.
     */
    public static Image getImage(String path) 
    {
        if(path == null) return null;
        if (plugin.getImageRegistry().getDescriptor(path) == null)
        {
            ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, path);
            if(descriptor != null)
                ImageHelper.addImage(plugin.getImageRegistry(), path, descriptor);
        }
        return plugin.getImageRegistry().get(path);
    }

    /**
     * The key is the host type followed by the version's toString, matching the host-plus-version
     * keys that ImageHelper registers.
     */
    public static Image getHostModelIcon(String hostType, CSVersionEnum csVersion)
    {
        return getImage(hostType+csVersion.toString());
    }

    public static Image getHostModelIcon(String hostType)
    {
        return getImage(hostType);
    }

    /**
     * Returns null in every case, so callers must handle a null result.
     */
    public static IHeadlightsForCSIDE getHeadlights() throws ClassNotFoundException{
        return null;
    }
    
    public static IWorkspace getWorkspace(){
        return ResourcesPlugin.getWorkspace();
    }
}
