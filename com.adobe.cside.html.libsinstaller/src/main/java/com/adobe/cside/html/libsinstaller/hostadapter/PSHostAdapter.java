/*
 * Supplies the Photoshop-specific values that HostAdapter's generic path and MXI logic call back
 * into: the ps_host_adapter library fragment, a plugin name whose extension depends on the
 * platform, the Photoshop path from preferences and the $automate install token. The base class
 * combines them to find the plugin in the bundled archive and in the Automate subfolder of the
 * installed host's Plug-ins folder. One instance is created on first use and shared, and
 * getMXIFiles builds three MXI elements for each version in the requested range.
 */
package com.adobe.cside.html.libsinstaller.hostadapter;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.PhotoshopHost;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.io.File;
import java.util.ArrayList;

/**
 * Utility class used to keep constant and figure out path for libs
 */
public class PSHostAdapter extends HostAdapter
{
	public final static String CSHA_PHOTOSHOP = "ps_host_adapter"; //$NON-NLS-1$
	private static final String PLUGIN_NAME = "PSHostAdapter"; //$NON-NLS-1$
	private static final String FILE_EXT_WIN = "8li"; //$NON-NLS-1$
	private static final String FILE_EXT_MAC = "plugin"; //$NON-NLS-1$
	private static final String IDEAL_PLUGIN_SUBFOLDER = "Automate"; //$NON-NLS-1$
	private static final String PLUGINS_TOKEN = "$automate"; //$NON-NLS-1$

	/**
	 * A model without a version, used only for its MXI base name; each version gets its own model
	 * in getMXIFiles.
	 */
	private static final HostModel hostModel = new PhotoshopHost();
	
	private static PSHostAdapter instance = null;
	
	protected PSHostAdapter()
	{
	}
	
	public static PSHostAdapter getInstance() {
		if (instance == null) 
			instance = new PSHostAdapter();
		
		return instance;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getLibraryName()
	 */
	public String getLibraryName()
	{
		return CSHA_PHOTOSHOP;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getLibPathFragment()
	 */
	public String getLibPathFragment()
	{
		return CSHA_PHOTOSHOP;
	}
	
	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getPluginNameShort()
	 */
	public String getPluginNameShort()
	{
		return PLUGIN_NAME;
	}
	
	@Override
	public HostModel getHostModel() {
		return PSHostAdapter.hostModel;
	}

    /**
	 * Overriding default so we get the "Automate" subfolder of the plugins folder
	 */
	protected File getIdealPluginsFolderInHost(File rootPlugins)
	{
		// Unlike the Illustrator adapter there is no fallback name, so the Automate path is
		// returned whether or not it exists.
		return new File(rootPlugins, PSHostAdapter.IDEAL_PLUGIN_SUBFOLDER);
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#support64Bits(CSVersionEnum)
	 */
	@Override
	protected boolean support64Bits(CSVersionEnum csVersion)
	{
		// Every version picks a win32 or win64 archive folder on Windows, based on the running
		// JVM's data model.
		return true;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getPluginFileExt()
	 */
	protected String getPluginFileExt()
	{
		// With no argument the running OS decides, giving PSHostAdapter.8li on Windows and
		// PSHostAdapter.plugin on Mac.
		return getPluginFileExt(CorePluginActivator.IsWindows());
	}
	
	@Override
	protected String getPluginFileExt(boolean isWindows) {
		// getMXISource calls this with the element's platform rather than the running OS, so Mac
		// entries generated on Windows still name the .plugin file.
		return isWindows ? FILE_EXT_WIN : FILE_EXT_MAC;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getAppPath(CSVersionEnum)
	 */
	protected String getAppPath(CSVersionEnum csVersion)
	{
		return CSIDEHTMLPreferences.getPSPath(csVersion);
	}
	
	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getMXIDestination(boolean)
	 */
	protected String getMXIDestination(boolean isWindows)
	{
		// The same token is used on both platforms, with no subfolder appended, unlike the
		// Illustrator destination.
		return PSHostAdapter.PLUGINS_TOKEN;
	}

	public ArrayList<MXIFileElement> getMXIFiles(CSVersionEnum csVersionFirst , CSVersionEnum csVersionLast)
	{
		final ArrayList<MXIFileElement> mxiElements = new ArrayList<MXIFileElement>();
		final String MXIBaseName = PSHostAdapter.hostModel.getMXIBaseName();
		// A null or CS5 start makes the first entry CS5, whose model reaches up to CS5point5
		// through getHAVersionRangeMax.
		final CSVersionEnum[] csVersionRange = getHAVersionRange(csVersionFirst, csVersionLast);
		
		for (final CSVersionEnum version : csVersionRange)
		{
			final PhotoshopHost versionSpecificHostModel = new PhotoshopHost(version,getHAVersionRangeMax(version));
			// Each version adds a win32 and a win64 entry with suffixed product names plus a Mac
			// entry using the plain base name.
			mxiElements.add(buildMXIElement(version, MXIBaseName + "32", PLATFORM_WIN + "32",false,versionSpecificHostModel)); //$NON-NLS-1$
			mxiElements.add(buildMXIElement(version, MXIBaseName + "64", PLATFORM_WIN + "64",false,versionSpecificHostModel)); //$NON-NLS-1$
			mxiElements.add(buildMXIElement(version, MXIBaseName, PLATFORM_MAC,false,versionSpecificHostModel));
		}
		return mxiElements;
	}
}
