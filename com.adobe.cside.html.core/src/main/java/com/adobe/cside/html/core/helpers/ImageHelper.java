/*
 * Supplies the plug-in's icons and shapes a shell to an image's visible pixels. A static table,
 * built once when the class loads, maps host codes, host-plus-version keys and icon file names to
 * plug-in-relative icon paths. registerCoreImages copies that table into a JFace image registry,
 * creating one descriptor per distinct path. The addImage overloads put single entries into a
 * given registry or into the activator's own.
 */
package com.adobe.cside.html.core.helpers;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ImageHelper
{
    /**
     * Every path in the table is relative to the plug-in root and starts with this folder.
     */
    private static final String BASE_IMAGE_PATH = "resources/icons/";
    
    public static final String CSIDE = BASE_IMAGE_PATH + "CSIDE_16x16_N.png";
    
    private static final Map<String, String> imageMap;
    static{
        imageMap = getImageMap();
    }
    
    /**
     * Clips the shell to the opaque pixels of img, paints img onto it and centres it on the
     * primary monitor. It must run on the display thread, since Display.getCurrent returns null on
     * other threads.
     */
    public static void adaptForTransparentImage(final Shell shell, final Image img)
    {
        final Display display = Display.getCurrent();
        final Rectangle displayRect = display.getPrimaryMonitor().getBounds();
        final Rectangle imageRect = img.getBounds();
        // Centring example: a 1920x1080 monitor and a 400x300 image give x = 760 and y = 390; an
        // image larger than the monitor gives negative values.
        final int x = (displayRect.width - imageRect.width) / 2;
        final int y = (displayRect.height - imageRect.height) / 2;
        final Region region = new Region();        
        final ImageData imageData = img.getImageData();

        // Images with per-pixel alpha keep every pixel whose alpha is above zero; otherwise the
        // transparency mask decides, and a non-zero mask pixel counts as visible.
        if (imageData.alphaData != null)
        {
            // One 1x1 rectangle is reused for every pixel, because Region.add takes the
            // rectangle's area rather than holding on to the object.
            Rectangle pixelRect = new Rectangle(0, 0, 1, 1);

            for (int pixY = 0; pixY < imageData.height; pixY++)
            {
                for (int pixX = 0; pixX < imageData.width; pixX++)
                {
                    if (imageData.getAlpha(pixX, pixY) > 0)
                    {
                        pixelRect.x = imageData.x + pixX; 
                        pixelRect.y = imageData.y + pixY;
                        region.add(pixelRect);
                    }
                }
            }
        }
        else
        {
            ImageData imageMask = imageData.getTransparencyMask();
            Rectangle pixelRect = new Rectangle(0, 0, 1, 1);
            
            for (int pixY = 0; pixY < imageMask.height; pixY++)
            {
                for (int pixX = 0; pixX < imageMask.width; pixX++)
                {
                    if (imageMask.getPixel(pixX, pixY) != 0)
                    {
                        pixelRect.x = imageData.x + pixX;
                        pixelRect.y = imageData.y + pixY;
                        region.add(pixelRect);
                    }
                }
            }
        }
        
        shell.setRegion(region);
        // The region is an OS resource, so it is disposed together with the shell.
        shell.addListener(SWT.Dispose, event -> region.dispose());
        // The paint listener redraws the image at its own data origin each time the shell paints,
        // in addition to the background image set next.
        shell.addListener(SWT.Paint, new Listener() {
            public void handleEvent(Event paintEvent) {
                if (paintEvent.type == SWT.Paint) {
                    paintEvent.gc.drawImage(img, imageData.x, imageData.y);
                }
            }
        });
        shell.setBackgroundImage(img);
        shell.setLocation(x, y);
        shell.setSize(imageRect.width, imageRect.height);
        shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
    }

    /**
     * Host codes are the keys that CorePluginActivator.getHostModelIcon prefixes to a version
     * name.
     */
    private static Map<String, String> getImageMap()
    {
        HashMap<String, String> imageMap = new HashMap<String, String>();
        
        addHostIconsToMap(imageMap, "PHXS", "ps_cc_16.png", "ps_cc_16.png", "ps_cc_16.png");
        addHostIconsToMap(imageMap, "PRLD", "pl_cc_16.png", "pl_cc_16.png", "pl_cc_16.png");
        addHostIconsToMap(imageMap, "PPRO", "pr_cc_16.png", "pr_cc_16.png", "pr_cc_16.png");
        addHostIconsToMap(imageMap, "ILST", "ai_cc_16.png", "ai_cc_16.png", "ai_cc_16.png");
        addHostIconsToMap(imageMap, "FLPR", "fl_cc_16.png", "fl_cc_16.png", "fl_cc_16.png");
        addHostIconsToMap(imageMap, "IDSN", "id_cc_16.png", "id_cc_16.png", "id_cc_16.png");
        
        return imageMap;
    }

    /**
     * Registers the bare host key and the two file names under baseImage. It also registers
     * key+CS5 and key+CS5point5 under cs5Image, and key+CS6 under cs6Image. Equal names overwrite
     * each other, so each call above yields five keys.
     */
    private static void addHostIconsToMap(HashMap<String, String> imageMap, String key,
                                          String baseImage, String cs5Image, String cs6Image)
    {
        imageMap.put(key, BASE_IMAGE_PATH + baseImage);
        imageMap.put(cs5Image, BASE_IMAGE_PATH + baseImage);
        imageMap.put(cs6Image, BASE_IMAGE_PATH + baseImage);
        imageMap.put(key + CSVersionEnum.CS5.toString(), BASE_IMAGE_PATH + cs5Image);
        imageMap.put(key + CSVersionEnum.CS5point5.toString(), BASE_IMAGE_PATH + cs5Image);
        imageMap.put(key + CSVersionEnum.CS6.toString(), BASE_IMAGE_PATH + cs6Image);
    }
    
    public static void registerCoreImages(ImageRegistry imageRegistry)
    {
        Map<String, ImageDescriptor> imageDescriptors = new HashMap<String, ImageDescriptor>();
        
        // Several keys share a path, so a descriptor is created only for the first key seen with
        // that path and reused for the rest; for example, all PHXS keys get the same descriptor.
        for(Entry<String, String> mapEntry : imageMap.entrySet())
        {
            if(!imageDescriptors.containsKey(mapEntry.getValue()))
                imageDescriptors.put(mapEntry.getValue(), CorePluginActivator.imageDescriptorFromPlugin(CorePluginActivator.PLUGIN_ID, mapEntry.getValue()));

            addImage(imageRegistry, mapEntry.getKey(), imageDescriptors.get(mapEntry.getValue()));
        }
    }
    
    /**
     * Resolves the path against this plug-in's bundle and registers the resulting descriptor under
     * key.
     */
    public static void addImage(ImageRegistry imageRegistry, String key, String pluginRelativePath)
    {
        imageRegistry.put(key, CorePluginActivator.imageDescriptorFromPlugin(CorePluginActivator.PLUGIN_ID, pluginRelativePath));
    }
    
    public static void addImage(ImageRegistry imageRegistry, String key, ImageDescriptor imageDescriptor)
    {
        imageRegistry.put(key, imageDescriptor);
    }
    
    /**
     * Uses the activator's registry, so the plug-in must be started.
     */
    public static void addImage(String key, String pluginRelativePath)
    {
        addImage(CorePluginActivator.getDefault().getImageRegistry(), key, pluginRelativePath);
    }
}
