package com.adobe.cside.html.libsinstaller.hostadapter;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.libsinstaller.LibsInstallerActivator;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;

/**
 * Root class that holds generic path info and methods needed for
 * installing libs and Extension Builder 
 */
public abstract class HostAdapter
{
	public static final String CSADAPTERS_PREFIX = "csadapters-"; //$NON-NLS-1$
	public static final String CSHA = "host_adapter"; //$NON-NLS-1$
	private static final String CSADAPTERS_1_0 = CSADAPTERS_PREFIX + "1.0/"; //$NON-NLS-1$
	private static final String CSADAPTERS_2_0 = CSADAPTERS_PREFIX + "2.0/"; //$NON-NLS-1$
	private static final String CSADAPTERS_3_0 = CSADAPTERS_PREFIX + "3.0/"; //$NON-NLS-1$
	/**
	 * Indexed by getCSVersionOrder, so entries follow CSVersionEnum order with CS5point5 skipped;
	 * the first counted value maps to "csadapters-1.0/". Each entry ends in "/", so callers append
	 * the fragment directly.
	 */
	private static final String[] CSADAPTERS = { CSADAPTERS_1_0, CSADAPTERS_2_0, CSADAPTERS_3_0 };
	private static final String PLUGINS_FOLDER = "Plug-ins"; //$NON-NLS-1$

	protected static final String PLATFORM_WIN = "win"; //$NON-NLS-1$
	protected static final String PLATFORM_MAC = "mac"; //$NON-NLS-1$
	/**
	 * Concrete HostAdapters must supply a human readable name for the Host Adapter.
	 */
	public abstract String getLibraryName();

	/**
	 * Concrete HostAdapters must supply a fragment for the folder where the Host Adapter
	 * appears inside each csadapters version. That is ,"csadapters-N.0/name" 
	 */
	public abstract String getLibPathFragment();
	public abstract String getPluginNameShort();
	public abstract HostModel getHostModel();
	/**
	 * Concrete HostAdapters must supply the special XML tag that indicates the Plugins 
	 * directory for the running host application -- for example $plugin or $automate 
	 */
	protected abstract String getMXIDestination(boolean isWindows);
	/**
	 * Concrete HostAdapters must provide a file extension particular to the Host Adapter and PLATFORM
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getPluginFileExt(boolean)
	 */
	protected abstract String getPluginFileExt();
	/**
	 * Concrete HostAdapters must provide the Specific Path of the Application 
	 */
	protected abstract String getAppPath(CSVersionEnum csVersion);
	/**
	 * Concrete HostAdapters must provide correct MXI file elements for constructing the MXI files 
	 */
	public abstract ArrayList<MXIFileElement> getMXIFiles(CSVersionEnum firstCSVersion, CSVersionEnum lastCSVersion);
	
	/**
	 * Returns the name of the resources folder -- if any (default is no folder) 
	 */
	public String getResourcesFolderName() {
		// The platform is taken from the running OS at call time.
		return getResourcesFolderName(CorePluginActivator.IsWindows());
	}

	/**
	 * Returns the name of the resources folder (if any such folder is used). Default is no folder
	 */
	public String getResourcesFolderName(boolean isWindows)
	{
		return null;
	}

	/**
	 * Returns true if the Host Adapter supports particular csVersion of the Host App 
	 */
	public boolean supportsCSVersion(CSVersionEnum csVersion)
	{
		// By default, all versions are supported
		return true;
	}

	/**
	 * Returns true if the Host App particular csVersion is installed on this machine
	 */
	public boolean isHostAppInstalled(CSVersionEnum csVersion)
	{
		// Only checks that the configured path exists, not what it points to.
		return new File(getAppPath(csVersion)).exists();
	}

	/**
	 * Returns the root foler of Plugins/Extensions 
	 * for a particular csVersion of the application
	 */
	public File getRootPluginsFolderInHost(CSVersionEnum csVersion)
	{
		// getRootAppFolder may be overridden, as in AIHostAdapter, which changes the base this
		// name is resolved against.
		File rootFolder = getRootAppFolder(csVersion);
		return new File(rootFolder, getPluginsFolderName());
	}

	/**
	 * Returns true if the Plugin file for this Host Adapter exists in the right place on this machine 
	 * for the particular CS Version 
	 * Note: This simply looks for the name of the plugin and Resources folder (if required). It doesn't 
	 * do any fancier checking for correctness -- the user is expecteds not to tamper with the Plugins/Extensions dir
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getPluginFileExt(boolean)
	 */
	public boolean isPluginInstalled(CSVersionEnum csVersion)
	{
		// Searches the whole root plugins folder recursively, so a plugin anywhere below it
		// counts, not only in the ideal subfolder.
		return isPluginInstalled(getRootPluginsFolderInHost(csVersion), getPluginNameFull(), getResourcesFolderName());
	}
	
	/**
	 * Returns the name of the plugin file
	 */
	public String getPluginNameFull()
	{
		// The extension comes from the subclass and may depend on the running OS, as in
		// PSHostAdapter.
		return getPluginNameShort() + "." + getPluginFileExt(); //$NON-NLS-1$
	}

	/**
	 * Returns the name of a particular (Win vs Mac) plugin file
	 */
	public String getPluginNameFull(boolean isWindows) {
		return getPluginNameShort() + "." + getPluginFileExt(isWindows);
	}

	/**
	 * Returns the path of the Plugin file for this Host Adapter inside the ExtensionsBuilder.app  
	 * for a particular CS Version. (It does this by inferring the platform and path for the csadapters
	 * folder to build the path to the binary)   
	 * @param csVersion
	 * @return
	 * @throws CoreException
	 */
	public File getPluginLocationInExtBuilder(final CSVersionEnum csVersion) throws CoreException
	{
		return new File(getExtBuilderLibInstallerPath(csVersion), getPluginNameFull());
	}

	/**
	 * Returns the correct concrete Host Adapter for the 4CharID used by ESTK 
	 */
	public static HostAdapter getInstanceBy4CharsId(String fourCharId) {
		// Any id other than "ILST" or "PHXS", including null, yields null.
		HostAdapter ha = null;
		if ("ILST".equals(fourCharId)) {
			ha = AIHostAdapter.getInstance();
		} else if ("PHXS".equals(fourCharId)) {
			ha = PSHostAdapter.getInstance();
		}
		return ha;
	}
	
	/**
	 * Returns the index of a particular CS Version in the CSVersionEnum, not counting CS5point5 
	 */
	private int getCSVersionOrder(CSVersionEnum csVersion)
	{
		// Counts enum values before csVersion, skipping CS5point5. With an order of CS5,
		// CS5point5, CS6, CS6 would get 1, as if CS5point5 were absent.
		CSVersionEnum[] allCSVersions = CSVersionEnum.values();
		int order = 0;
		for (int i = 0; i < allCSVersions.length; i++)
		{
			if (!allCSVersions[i].equals(CSVersionEnum.CS5point5))
			{
				if (allCSVersions[i].equals(csVersion))
				{
					break;
				}
				order++;
			}
		}
		return order;
	}

	/** 
	 * Returns the absolute path of the adapter folder inside the archive
	 * @param csVersion
	 * @return
	 * @throws CoreException
	 */
	private String getExtBuilderLibInstallerPath(final CSVersionEnum csVersion) throws CoreException
	{
		// Yields null when the plug-in is not started; java.io.File then treats the child name
		// passed by callers as a path on its own.
		String filePath = getFilePathForAdapter(csVersion);
		return
		// cside root folder
		LibsInstallerActivator.getAbsolutePathInArchive(filePath);
	}

	/**
	 * Returns the path to the csadpaters folder for a particular version of the Host App and platform 
	 * e.g. csadapters-1.0/ai_host_adapter/mac
	 */
	private String getFilePathForAdapter(final CSVersionEnum csVersion)
	{
		// Example: "csadapters-1.0/" + "ai_host_adapter" + "/" + "win64" gives
		// "csadapters-1.0/ai_host_adapter/win64".
		String suitableAdapterFolder = CSADAPTERS[getCSVersionOrder(csVersion)]; 
		return suitableAdapterFolder +
		// library sub-path
				getLibPathFragment() + '/' +
				// platform folder
				getSuitableHostAdapterPlatform(csVersion);
		
	}

	/**
	 * Returns the path of the Resources folder 
	 * for a particular CS Version  
	 * @throws CoreException
	 */
	public File getPluginResourcesFolderLocationInExtBuilder(CSVersionEnum csVersion)
			throws CoreException
	{
		final String pluginFolderInExtBuilder = getExtBuilderLibInstallerPath(csVersion);
		return new File(pluginFolderInExtBuilder, getResourcesFolderName()); 
	}

	/**
	 * Returns the absolute location 
	 * for a particular path inside the archive  
	 * @throws CoreException
	 */
	public File getPluginLocationInExtBuilder(CSVersionEnum csVersion, String sourcePath)
			throws CoreException
	{
		// sourcePath is resolved against the archive root alone.
		final String fullPathInExtBuilder = LibsInstallerActivator
				.getAbsolutePathInArchive(sourcePath);
		return new File(fullPathInExtBuilder);
	}

	/**
	 * Returns the plugin for this Host Adapter inside the right folder for 
	 * this Host Adapter.
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getIdealPluginsFolderInHost(File)
	 */
	public File getIdealPluginLocationInHost(CSVersionEnum csVersion)
	{
		// Subclasses add their own subfolder here, e.g. "Automate" for Photoshop.
		File idealFolder = getIdealPluginsFolderInHost(getRootPluginsFolderInHost(csVersion));
		return new File(idealFolder,  getPluginNameFull());
	}
	/**
	 * Returns the path for Resources folder for this Host Adapter.
	 * @see com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter#getIdealPluginsFolderInHost(File)
	 */
	public File getIdealPluginResourcesLocationInHost(CSVersionEnum csVersion)
	{
		File idealFolder = getIdealPluginsFolderInHost(getRootPluginsFolderInHost(csVersion));
		return new File(idealFolder, getResourcesFolderName()); 
	}

	/**
	 * Returns the root folder for the particular version of the host app that holds the plugins 
	 * Concrete Host Adapters may override
	 */
	protected File getRootAppFolder(CSVersionEnum csVersion)
	{
		// Parent folder of the executable. The "../../../" is kept in the path rather than
		// normalised, so File.exists resolves it on the file system.
		File appFolder = new File(getAppPath(csVersion)).getParentFile();
		// on Mac the root is three levels above the folder of the executable
		if (!CorePluginActivator.IsWindows())
			appFolder = new File(appFolder, "../../../");
		return appFolder;
	}

	/**
	 * Get location for folder where Host Adapter 
	 * Concrete Host Adapters may override
	 */
	protected File getIdealPluginsFolderInHost(File hostPluginsFolder)
	{
		return hostPluginsFolder;
	}

	/**
	 * Returns the root plugins folder's name 
	 * Concrete Host Adapters may override
	 */
	protected String getPluginsFolderName()
	{
		return PLUGINS_FOLDER;
	}

	/**
	 * Returns true if the Host App supports 64-Bits on Windows 
	 * Concrete Host Adapters may override
	 */
	protected boolean support64Bits(CSVersionEnum csVersion) 
	{
		return false;	
	}

	/**
	 * Returns win32 and win64 as a way to distinguish plugins inside cshas
	 */
	private String getWinHostAdapterPlatform(CSVersionEnum csVersion)
	{
		String winHostAdapterPlatform = PLATFORM_WIN;
		// Without 64-bit support the folder is plain "win". Otherwise the running JVM's data model
		// picks "win64" or "win32", not the host application's bitness.
		if (support64Bits(csVersion))
		{
			winHostAdapterPlatform += (System.getProperty("sun.arch.data.model").equals("64")) ? "64" : "32";  //$NON-NLS-1$ //$NON-NLS-2$
		}		
		return winHostAdapterPlatform;
	}

	/**
	 * Returns the correct platform string for finding binaries in the N.O version of the cshas
	 */
	protected String getSuitableHostAdapterPlatform(CSVersionEnum csVersion)
	{
		// Mac has a single "mac" folder with no bitness suffix.
		return CorePluginActivator.IsWindows() ? getWinHostAdapterPlatform(csVersion) : PLATFORM_MAC;
	}

	/**
	 * Returns true if the plugin and its resources are in the given folder 
	 */
	protected static boolean isPluginInstalled(File searchFolder, String pluginName, String resourcesFolderName) {
		// Resources are checked only once the plugin is found; a null resources name skips the
		// check.
		boolean isInstalled = folderContains(searchFolder, pluginName); 
		if (isInstalled && resourcesFolderName != null) {
			isInstalled = folderContains(searchFolder, resourcesFolderName);
		}
		return isInstalled;
	}
	
	/**
	 * Checks for the presence of the given name in the particular folder 
	 */
	private static boolean folderContains(File folder, String name) {
		boolean hasName = false;
		// A missing folder yields false. Every subdirectory is searched, and the first name match
		// anywhere stops the search.
		if (folder.exists()) {
			File[] containedFiles = folder.listFiles();
			for (File f : containedFiles == null ? new File[0] : containedFiles) {
				if (f.getName().equals(name)) {
					hasName = true;
					break;
				} else if (f.isDirectory() && folderContains(f, name)) {
					hasName = true;
					break;
				}
			}
		}
		return hasName;
	}

	/**
	 * By default the platform is ignored; PSHostAdapter overrides this to choose by platform.
	 */
	protected String getPluginFileExt(boolean isWindows) {
		return getPluginFileExt();
	}

	protected String getMXISource(final CSVersionEnum csVersion, final String platform, final boolean isResourcesFolder)
	{
		final String sourceNameForFiles;
		if (isResourcesFolder)
		{
			// "win", "win32" and "win64" all count as Windows through the prefix test.
			sourceNameForFiles = getResourcesFolderName(platform.startsWith(PLATFORM_WIN));
		}
		else
		{
			sourceNameForFiles = getPluginNameFull(platform.startsWith(PLATFORM_WIN));
		}
		
		// Example: with order 1, platform "win64" and Windows name "PSHostAdapter.8li", this gives
		// "csadapters-2.0/ps_host_adapter/win64/PSHostAdapter.8li".
		final StringBuffer buf = new StringBuffer(CSADAPTERS[getCSVersionOrder(csVersion)]);
		buf.append(getLibPathFragment());
		buf.append("/").append(platform); //$NON-NLS-1$
		buf.append("/").append(sourceNameForFiles); //$NON-NLS-1$
		return buf.toString();
	}

	protected MXIFileElement buildMXIElement(
			final CSVersionEnum csVersion,
			final String hostName,
			final String platform)
	{
		return buildMXIElement(csVersion, hostName, platform, false);
	}
	
	protected MXIFileElement buildMXIElement(
			final CSVersionEnum csVersion,
			final String hostName,
			final String platform,
			final boolean isResourcesFolder)
	{
		// The platform attribute collapses "win32" and "win64" to "win"; the source path keeps the
		// full platform string.
		final MXIFileElement mxiElem = new MXIFileElement(
				getMXISource(csVersion, platform, isResourcesFolder),
				getMXIDestination(platform.startsWith(PLATFORM_WIN)),
				"",
				platform.startsWith(PLATFORM_WIN) ? PLATFORM_WIN : PLATFORM_MAC);
		mxiElem.addProduct(hostName);
		return mxiElem;
	}
	
	protected MXIFileElement buildMXIElement(
			final CSVersionEnum csVersion,
			final String hostName,
			final String platform,
			final boolean isResourcesFolder,
			final HostModel versionSpecificHostModel)
	{
		final MXIFileElement mxiElem = new MXIFileElement(
				getMXISource(csVersion, platform, isResourcesFolder),
				getMXIDestination(platform.startsWith(PLATFORM_WIN)),
				"",
				platform.startsWith(PLATFORM_WIN) ? PLATFORM_WIN : PLATFORM_MAC,
						versionSpecificHostModel);
		mxiElem.addProduct(hostName);
		return mxiElem;
	}
	
	protected CSVersionEnum[] getHAVersionRange(CSVersionEnum csVersionFirst, CSVersionEnum csVersionLast)
	{
		// A null or CS5 start is widened to CS5point5 for the range lookup. The first slot is then
		// relabelled CS5, so the returned range starts at CS5 and CS5point5 never appears as its
		// own entry.
		if ( null == csVersionFirst ||  csVersionFirst.equals(CSVersionEnum.CS5)) {
			csVersionFirst = CSVersionEnum.CS5point5;
		}
			
		final CSVersionEnum[] csVersionRange = CSVersionEnum.getVersionRangeInclusive(csVersionFirst, csVersionLast);
		// This also fires when a caller passes CS5point5 explicitly, which replaces it with CS5 in
		// the array the range lookup returned.
		if (csVersionFirst.equals(CSVersionEnum.CS5point5)) {
			csVersionRange[0] = CSVersionEnum.CS5;
		}
		return csVersionRange;
	}
	
	protected CSVersionEnum getHAVersionRangeMax(CSVersionEnum csVersion)
	{
		// CS5 entries cover up to CS5point5, since getHAVersionRange folds CS5point5 into the CS5
		// slot.
		if (csVersion.equals(CSVersionEnum.CS5)) {
			return CSVersionEnum.CS5point5;
		}
		return csVersion;
	}
}
