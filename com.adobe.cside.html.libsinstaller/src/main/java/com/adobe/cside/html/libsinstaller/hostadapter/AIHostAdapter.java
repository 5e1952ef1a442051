/*
 * Supplies the Illustrator-specific values that HostAdapter's generic path and MXI logic call back
 * into: the ai_host_adapter library fragment, the AIHostAdapter.aip plugin name, the Illustrator
 * path from preferences and a $plugin-based install destination. The base class combines these to
 * find the plugin in the bundled archive and in the Extensions folder under the installed host's
 * plug-ins folder. getMXIFiles has the base class build one MXI element per version and platform.
 * One instance is created on first use and shared, and HostAdapter.getInstanceBy4CharsId returns
 * it for the ILST id.
 */
package com.adobe.cside.html.libsinstaller.hostadapter;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.IllustratorHost;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.io.File;
import java.util.ArrayList;

/**
 * Utility class used to keep constant and figure out path for libs
 */
public class AIHostAdapter extends HostAdapter
{
	public final static String CSHA_ILLUSTRATOR = "ai_host_adapter"; //$NON-NLS-1$
	private static final String PLUGIN_NAME = "AIHostAdapter"; //$NON-NLS-1$
	private static final String FILE_EXT = "aip"; //$NON-NLS-1$
	private static final String PLUGINS_FOLDER_LOCALIZED = "Plug-ins.localized"; //$NON-NLS-1$
	private static final String IDEAL_PLUGIN_SUBFOLDER = "Extensions"; //$NON-NLS-1$
	private static final String IDEAL_PLUGIN_SUBFOLDER_LOCALIZED = "Extensions.localized"; //$NON-NLS-1$
	private static final String PLUGINS_TOKEN = "$plugin"; //$NON-NLS-1$

	/**
	 * A model without a version, used here only for its MXI base name; getMXIFiles builds a
	 * separate model for each version inside its loop.
	 */
	private static final HostModel hostModel = new IllustratorHost();
	
	private static AIHostAdapter instance = null;

	protected AIHostAdapter()
	{
	}
	
	public static AIHostAdapter getInstance() {
		if (instance == null) 
			instance = new AIHostAdapter();
		
		return instance;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getLibraryName()
	 */
	public String getLibraryName()
	{
		return CSHA_ILLUSTRATOR;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getLibPathFragment()
	 */
	public String getLibPathFragment()
	{
		// Same value as the library name, so archive paths read
		// csadapters-N.0/ai_host_adapter/<platform>.
		return CSHA_ILLUSTRATOR;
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
		return AIHostAdapter.hostModel;
	}


	/**
	 * Overriding of getting the root ai folder: on Windows the root
	 * is three levels above the folder of the ai executable
	 */
	protected File getRootAppFolder(CSVersionEnum csVersion)
	{
		// The base class takes the executable's parent folder and climbs three levels only on Mac;
		// climbing three levels here on Windows puts the root three levels above the executable's
		// folder on both platforms.
		File rootAppPath = super.getRootAppFolder(csVersion);
		if(CorePluginActivator.IsWindows())
			rootAppPath = new File(rootAppPath, "../../../");
		return rootAppPath;
	}

	/**
	 * Overriding default so we fall back to "Plug-ins.localized" when
	 * "Plug-ins" does not exist
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getRootPluginsFolderInHost(CSVersionEnum)
	 */
	public File getRootPluginsFolderInHost(CSVersionEnum csVersion)
	{
		// If Plug-ins is missing, the sibling Plug-ins.localized is returned without checking that
		// it exists.
		File rootPlugins = super.getRootPluginsFolderInHost(csVersion);
		if (!rootPlugins.exists())
		{
			rootPlugins = new File(rootPlugins.getParent(), AIHostAdapter.PLUGINS_FOLDER_LOCALIZED);
		}
		return rootPlugins;
	}


	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getIdealPluginsFolderInHost(File)
	 */
	protected File getIdealPluginsFolderInHost(File rootPlugins)
	{
		// Extensions is preferred and Extensions.localized is the fallback, which is returned even
		// when it is also missing so callers always get a target path.
		File idealRootPlugins = new File(rootPlugins, AIHostAdapter.IDEAL_PLUGIN_SUBFOLDER);
		if (!idealRootPlugins.exists())
		{
			idealRootPlugins = new File(rootPlugins, AIHostAdapter.IDEAL_PLUGIN_SUBFOLDER_LOCALIZED);
		}
		return idealRootPlugins;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getPluginFileExt()
	 */
	protected String getPluginFileExt()
	{
		return FILE_EXT;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getAppPath(CSVersionEnum)
	 */
	protected String getAppPath(CSVersionEnum csVersion)
	{
		return CSIDEHTMLPreferences.getAIPath(csVersion);
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getMXIDestination(boolean)
	 */
	protected String getMXIDestination(boolean isWindows)
	{
		// Yields $plugin/Extensions for Windows and $plugin/Extensions.localized for Mac.
		final StringBuffer buf = new StringBuffer(AIHostAdapter.PLUGINS_TOKEN);
		buf.append('/');
		buf.append(isWindows
				? AIHostAdapter.IDEAL_PLUGIN_SUBFOLDER
				: AIHostAdapter.IDEAL_PLUGIN_SUBFOLDER_LOCALIZED);
		return buf.toString();
	}

	public ArrayList<MXIFileElement> getMXIFiles(CSVersionEnum csVersionFirst, CSVersionEnum csVersionLast)
	{
		final ArrayList<MXIFileElement> mxiElements = new ArrayList<MXIFileElement>();
		// A null or CS5 start gives a range whose first entry is CS5, covering CS5 and CS5point5
		// together; getHAVersionRangeMax then gives that entry CS5point5 as its upper bound.
		final CSVersionEnum[] csVersionRange = getHAVersionRange(csVersionFirst, csVersionLast);
		final String MXIBaseName = AIHostAdapter.hostModel.getMXIBaseName();

		for (final CSVersionEnum version : csVersionRange)
		{
			final IllustratorHost versionSpecificHostModel = new IllustratorHost(version,getHAVersionRangeMax(version));
			// Each version adds three elements: the win32 and win64 entries get suffixed product
			// names and platform folders, and the Mac entry uses the plain base name, so a
			// two-version range yields six elements.
			mxiElements.add(buildMXIElement(version, MXIBaseName + "32", PLATFORM_WIN + "32", false, versionSpecificHostModel)); //$NON-NLS-1$
			mxiElements.add(buildMXIElement(version, MXIBaseName + "64", PLATFORM_WIN + "64", false, versionSpecificHostModel)); //$NON-NLS-1$
			mxiElements.add(buildMXIElement(version, MXIBaseName, PLATFORM_MAC, false, versionSpecificHostModel));
		}

		return mxiElements;
	}

	/**
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#support64Bits(CSVersionEnum)
	 */
	@Override
	protected boolean support64Bits(CSVersionEnum csVersion)
	{
		// Only versions numbered above CS5point5 make the base class choose a win32 or win64
		// archive folder; earlier versions use the plain win folder.
		return csVersion.getVersion() > CSVersionEnum.CS5point5.getVersion();
	}
}
