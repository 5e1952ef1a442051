package com.adobe.cside.html.libupdater;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.adobe.cside.html.libupdater"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * Registers the workspace path variables that the library paths of the database start with
	 * (${CCUPD}, ${CCAR}); a failure is logged and the plug-in starts anyway.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		try {
			Util.registerLibPathVariable();
		} catch (CoreException e) {
			logError("Could not register the library path variables", e);
		}
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance, null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Registers each icon of the library icon folder under "lib" plus its file name, the key
	 * LibraryLabelProvider reads for a library's icon key.
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {
		Util.createLibPathIfNeeded();
		File[] icons = Util.getLibraryImageFolder().toFile().listFiles();
		if (icons != null) {
			for (File icon : icons) {
				Util.putImage(Util.LIB_IMG_PREFIX + icon.getName(), new Path(icon.getAbsolutePath()));
			}
		}
	}

	public static void logError(String message, Throwable e) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
	}
}
