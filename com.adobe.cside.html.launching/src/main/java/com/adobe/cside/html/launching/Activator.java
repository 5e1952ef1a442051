/*
 * Controls the plug-in's life cycle and keeps the running instance in a static field, which start
 * sets and stop clears; getDefault, getFile and logError all depend on it. While the plug-in is
 * active, the instance listens for post-change workspace events. Static helpers build error
 * statuses that carry a launch and throw them as CoreExceptions. Others log to the plug-in log,
 * resolve bundle-relative files and images, and find the active workbench shell.
 */
package com.adobe.cside.html.launching;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.libsinstaller.CSIDEErrorStatus;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements IResourceChangeListener {
	
	/**
	 * Host application display names, read from CoreMessages when the class loads. HTMLMainTab
	 * compares its tab type against three of these to choose a host model, so tab type strings
	 * must equal them exactly.
	 */
	public static String PHOTOSHOP = CoreMessages.applications_photoshop_justName;
	public static String PREMIERE = CoreMessages.applications_premierePro_justName;
	public static String ILLUSTRATOR = CoreMessages.applications_illustrator_justName;
	public static String PRELUDE = CoreMessages.applications_prelude_justName;
	public static String FLASHPRO = CoreMessages.applications_flashPro_justName;
	public static String INDESIGN = CoreMessages.applications_indesign_justName;

    public static String DO_ATTACH = "DoAttach";
    public static String ATTACH_PROCESS_LIST = "AttachProcessList";
    
	// The plug-in ID
	public static final String PLUGIN_ID = "com.adobe.cside.html.launching"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	

	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// The shared instance is set only after super.start succeeds, and the listener is
		// registered last. So getDefault is already set by the time any workspace event arrives.
		super.start(context);
		plugin = this;
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// The finally block clears the shared instance and stops the superclass even if removing
		// the listener throws.
		try{
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		} finally {
			plugin = null;
			super.stop(context);
		}
	}
	
	
	public static Activator getDefault() {
		return plugin;
	}
	
	/**
	 * A null message falls back to the throwable's localized message and then to an empty string,
	 * so the status never gets a null message; e must then be non-null. The launch rides on the
	 * status so HTMLLaunchErrorStatusHandler can remove it.
	 */
	public static IStatus createStatusError(String message, Throwable e, ILaunch launch) {
	    if (message == null)
	    {
	        message = e.getLocalizedMessage();
	        if (message == null)
	        {
	            message = "";
	        }
	    }
	    
		return new CSIDEErrorStatus(IStatus.ERROR, PLUGIN_ID, message, e, launch);
	}
	
	public static void throwCoreException(String message, Throwable e, ILaunch launch) throws CoreException{
		throw new CoreException(createStatusError(message, e, launch));
	}

	/**
	 * Only CHANGED or REMOVED top-level deltas are walked. The visitor answers true only for the
	 * workspace root, so traversal reaches the root's direct children and goes no deeper.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		assert(event.getType() == IResourceChangeEvent.POST_CHANGE);
		IResourceDelta delta = event.getDelta();
		int deltaKind = delta.getKind();
		if(deltaKind == IResourceDelta.CHANGED || deltaKind == IResourceDelta.REMOVED){
			try {
				
					delta.accept(new IResourceDeltaVisitor() {
					
						@Override
						public boolean visit(IResourceDelta delta) {
							int resourceType = delta.getResource().getType();
							if (resourceType == IResource.ROOT)
								return true;
							else
								return false;
						}
					});
				
			} catch (CoreException e) {
			}
		}
		
	}
	
	public static Shell getShell(){
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		if (window != null)
			return window.getShell();
		else
			return null;
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow(){
		IWorkbenchWindow window = null;
		if(PlatformUI.isWorkbenchRunning())
			window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		return window;
	}
	
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	
	/**
	 * FileLocator.find resolves the path inside this bundle, and toFileURL turns that bundle URL
	 * into a file: URL, extracting it to a local cache when needed. The plug-in must be started,
	 * because getDefault is dereferenced.
	 */
	public static File getFile(String filePath) throws IOException {
		URL resourceURL = FileLocator.find(getDefault().getBundle(), new Path(filePath), null);
		URL fileURL = FileLocator.toFileURL(resourceURL);
		return new File(fileURL.getFile());
	}
	
	public static void logError(Throwable t) {
		logError(t, "");
	}
	
	public static void logError(Throwable t, String message) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, 0, message, t);
		getDefault().getLog().log(status);
	}

}
