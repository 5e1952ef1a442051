package com.adobe.cside.html.libsinstaller;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class LibsInstallerActivator extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.adobe.cside.html.libsinstaller"; //$NON-NLS-1$

	// The shared instance
	private static LibsInstallerActivator plugin;
	// The path inside the bundle where it is deployed
	private static final String ROOT_ARCHIVE_PATH = "archive"; //$NON-NLS-1$

	/**
	 * The constructor
	 */
	public LibsInstallerActivator()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// The shared instance is set only after super.start returns, so getDefault yields null
		// until start completes.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
	{
		// Cleared before super.stop, so getDefault yields null while and after the bundle stops.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static LibsInstallerActivator getDefault()
	{
		return plugin;
	}

	/**
	 * Returns whether or not this is a Windows operating system
	 * 
	 */
	public static boolean IsWindows()
	{
		String osName = System.getProperty("os.name");
		// A case-insensitive substring match, so any os.name containing "windows" counts; a
		// missing property yields false.
		if (osName != null && osName.toLowerCase().contains("windows"))
		{
			return true;
		}
		return false;
	}
	
    /**
	 * Returns the absolute path where the relative path is deployed.
	 */
	static public String getAbsolutePathInArchive(String relativePath) throws CoreException
	{
		// Yields null instead of throwing when relativePath is null or the plug-in has not been
		// started.
		if (null != relativePath && null != LibsInstallerActivator.getDefault())
		{
			// No separator is inserted; relativePath is appended as given to the path of the
			// archive root URL.
			return LibsInstallerActivator.getDefault().getRootURLOfArchive().getPath().concat(relativePath);
		}
		return null;
	}

    /**
	 * Returns the URL for the Root Archive Folder in the my Bundle directory 
	 */
	private URL getRootURLOfArchive() throws CoreException
	{
		URL archiveURL = null;
		try
		{
			// FileLocator.toFileURL yields a file: URL, extracting the folder to the file system
			// first if the bundle is packed.
			archiveURL = FileLocator.toFileURL(FileLocator.find(this.getBundle(), Path.fromOSString(ROOT_ARCHIVE_PATH),
					null));
		}
		catch (IOException e)
		{
			// An IOException is wrapped in a CoreException with ERROR severity, naming the bundle
			// and the missing folder.
			Status status = new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR,
					"Error getting root URL for " + LibsInstallerActivator.getDefault().getBundle().getSymbolicName() //$NON-NLS-1$
							+ " -- root archive not found " + ROOT_ARCHIVE_PATH, e); //$NON-NLS-1$
			throw new CoreException(status);
		}
		return archiveURL;
	}
}
