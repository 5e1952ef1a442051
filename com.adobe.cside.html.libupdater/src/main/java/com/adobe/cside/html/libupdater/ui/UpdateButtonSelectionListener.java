package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.core.CSIDEHTMLException;
import com.adobe.cside.html.libupdater.Activator;
import com.adobe.cside.html.libupdater.Asset;
import com.adobe.cside.html.libupdater.CSLibraryController;
import com.adobe.cside.html.libupdater.DownloadAndHashAssets;
import com.adobe.cside.html.libupdater.DownloadAsset;
import com.adobe.cside.html.libupdater.Parser;
import com.adobe.cside.html.libupdater.Util;
import com.adobe.cside.html.libupdater.vo.Controller;
import com.adobe.cside.html.libupdater.vo.DataAccessObject;
import com.adobe.cside.html.libupdater.vo.DataTransferObject;
import com.adobe.cside.html.libupdater.vo.Model;
import com.adobe.cside.html.libupdater.vo.UpdateController;
import com.adobe.cside.html.libupdater.vo.VersionedLibrary;
import com.adobe.cside.html.libupdater.vo.WebVLibrary;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class UpdateButtonSelectionListener extends SelectionAdapter {

	private static final String ICON_URL;

	private static final String WEB_XML_FILE = "webDB.xml";
	private static final String ROOT_URL	   = "https://libupdates.example/content/3.0/";
	private static final String XML_URL      = ROOT_URL + WEB_XML_FILE;

	private Composite parent = null;
	protected DataAccessObject fAssets = null;
	private CSLibraryController csLibController = null;

	static {
		ICON_URL = ROOT_URL + "icons/";
	}

	public UpdateButtonSelectionListener(Composite parent, CSLibraryController csLibController) {
		this.parent = parent;
		this.csLibController = csLibController;
		this.fAssets = csLibController.getDataAccessObject();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// First get the XML file from the CS server, if possible
		boolean hasUpdates = false;

		File webXMLFile = getWebDB(parent);

		// Only a downloaded xml file can be checked for its version
		if(webXMLFile != null) {
			hasUpdates = Parser.isTheWebDatabaseTheRightVersion(webXMLFile);
		}

		// If the xml file does not have a matching version with eclipse, popup and exit
		if(!hasUpdates) {

			MessageDialog.openInformation(parent.getShell(),
					"Information",
					"No updates available for your version of the Adobe Extension Builder 3");

			return;

		} else {
			// Parse the XML file, and put the parsed data in the internal structures, ready to give to whoever needs it
			DataAccessObject assets = Parser.parseWebDB(webXMLFile);
			if (assets != null) {


				DataTransferObject trimmedAssets = assets.trim(fAssets);
				hasUpdates = trimmedAssets.getVersionedLibraries().length > 0;
				boolean hasContentVersionUpdates = trimmedAssets.hasContentUpdates();
				if(hasUpdates) {
					// Show dialog
					Model model = new Model(trimmedAssets);
					UpdateController updateController = new UpdateController(model);
					UpdateDialog dialog = new UpdateDialog(parent.getShell(), createDecoratingLabelProvider(updateController), new MainTreeContentProvider(updateController), updateController);
					dialog.setCheckStateProvider(new MainTreeCheckStateProvider(updateController));
					dialog.setCheckStateListener(new MainTreeCheckStateListener(updateController));
					dialog.setInput(updateController);
					dialog.setHelpAvailable(false);
					dialog.setTitle("Update libraries");
					dialog.setMessage("The following updates are available:");
					int returnCode = dialog.open();
					if(returnCode != Window.OK) {
						return;
					}

					VersionedLibrary[] selectedAssets = updateController.getSelectedVLibs();
					hasUpdates = selectedAssets != null;
					if(hasUpdates) {
						WebVLibrary[] selectedVersionedLibs = getVersionedLibsFromSelected(selectedAssets);
						VersionedLibrary[] downloadedLibs = getAssets(parent, selectedVersionedLibs);
						addUpdatedLibsToControllers(downloadedLibs);
						hasContentVersionUpdates = (hasContentVersionUpdates) || (downloadedLibs != null && downloadedLibs.length > 0);

					}
				} else {
					MessageDialog.openInformation(parent.getShell(),
							"Information",
							"No updates available");

				}
				if (hasContentVersionUpdates) {
					// Write the local dset file to the file system
					Parser.writeLocalDatabase(fAssets);
				}

			}
		}
	}

	private File getWebDB(Composite parent) {

		// Set a default value in case of error
		File webDB = null;

		try {
			// Get the location where the file will be downloaded
			IPath libraryPath = Util.getLibraryPath();
			libraryPath = libraryPath.append(WEB_XML_FILE);
			webDB = libraryPath.toFile();
			// Create the asset that will be download
			Asset xmlAsset = new Asset(new URI(XML_URL), webDB, "remote database");

			// Create an operation that will be downloading a single file
			DownloadAsset assetDownloadOperation = new DownloadAsset(xmlAsset, "Checking for updates");
			Shell activeShell = parent.getShell();
			ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(activeShell);
			progressDialog.run(true, true, assetDownloadOperation);
		} catch (InterruptedException e1) {
			// User cancelled operation
			webDB = null;
		} catch (InvocationTargetException e) {
			// Something went wrong
			MessageDialog.openError(parent.getShell(), "Download failed", "Unable to download the remote database.");
			e.printStackTrace();
			webDB = null;
		} catch (Exception e) {
			// Something went wrong
			MessageDialog.openError(parent.getShell(), "Download failed", "Unable to download the remote database.");
			e.printStackTrace();
			webDB = null;
		}

		return webDB;
	}

	private ToolTipDecoratingStyledCellLabelProvider createDecoratingLabelProvider(Controller controller) {
		return new  ToolTipDecoratingStyledCellLabelProvider(new LibraryLabelProvider(controller),Activator.getDefault().getWorkbench().getDecoratorManager().getLabelDecorator(),null);
	}

	/**
	 * Cast and filter the passed VersionedLibs
	 * @return If the passed VersionedLibrary[] is null, null is returned, otherwise all the WebVLibraries from the passed array
	 * will be returned
	 */
	public WebVLibrary[] getVersionedLibsFromSelected(VersionedLibrary[] selectedAssets) {

		if(selectedAssets == null) {
			return null;
		} 
		ArrayList<WebVLibrary> webAssets = new ArrayList<WebVLibrary>();
		for(int i = 0 ; i < selectedAssets.length ; i++ ) {
			VersionedLibrary currLibrary = selectedAssets[i];
			if( currLibrary instanceof WebVLibrary ) {
				webAssets.add(( WebVLibrary ) currLibrary);
			}
		}
		return webAssets.toArray(new WebVLibrary[webAssets.size()]);
	}


	private VersionedLibrary[] getAssets(Composite parent, WebVLibrary[] versionedLibs) {
		HashMap<Asset, WebVLibrary> assetsWVLibsMap = new HashMap<Asset, WebVLibrary>();
		ArrayList<Asset> allAssetsToDownload = new ArrayList<Asset>();
		for(int i = 0 ; i < versionedLibs.length ; i++ ) {
			WebVLibrary currLibrary = versionedLibs[i];
			try {
				if(currLibrary.getUrl() == null) {
					throw new URISyntaxException("", "Asset has null URL");
				}
				URI currLibraryURI = new URI(currLibrary.getUrl());

				IPath target = new Path(currLibrary.getPath());
				target = Util.resolvePath(target);
				Asset currAsset = new Asset(currLibraryURI, target.toFile(), currLibrary.getLibrary().getName()+" "+currLibrary.getLabel());
				if(currLibrary.hasHash()) { 
					currAsset.setHash(currLibrary.getHash());
				}
				assetsWVLibsMap.put(currAsset, currLibrary);

				// Check if we should download the icon too
				if(currLibrary.getLibrary() != null && currLibrary.getLibrary().hasIcon()){
					String iconPath = currLibrary.getLibrary().getIconKey();
					// Create the asset for the icon download
					File imageFolder = Util.getLibraryImageFolder().toFile();
					File iconTarget = Util.getLibraryImageFolder().append(iconPath).toFile();

					if (isInsideFolder(imageFolder, iconTarget)) {
						URI iconURI = new URI(ICON_URL + iconPath);
						Asset iconDownload = new Asset(iconURI, iconTarget,iconPath);
						allAssetsToDownload .add(iconDownload);
					}
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		allAssetsToDownload.addAll(assetsWVLibsMap.keySet());

		// Add all the collected downloads to the array
		Asset[] assetsToDownload = allAssetsToDownload.toArray(new Asset[allAssetsToDownload.size()]);

		// Download and hash all collected assets
		DownloadAndHashAssets runnable = new DownloadAndHashAssets("Downloading libraries", assetsToDownload);
		ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(parent.getShell());
		try {
			progressDialog.run(true, true, runnable);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Check that all downloads have been successfull
		Asset[] successfulAssets = runnable.getSuccessfulAssets();
		int numberOfLibraryFiles = 0;
		for(int i = 0 ; i < successfulAssets.length ; i++) {
			if(assetsWVLibsMap.containsKey(successfulAssets[i])) {
				numberOfLibraryFiles++;
			} else {
				// This is a library icon, register it in the cache
				Util.putImage(Util.LIB_IMG_PREFIX + successfulAssets[i].getName(), new Path(successfulAssets[i].getTarget().getAbsolutePath()));
			}
		}

		if(numberOfLibraryFiles < versionedLibs.length) {
			MessageDialog.openError(parent.getShell(), "Error downloading libraries", "Not all libraries were downloaded successfully");
			// Put appropriate message, but return the downloaded libraries
			VersionedLibrary[] finalAssets = new VersionedLibrary[numberOfLibraryFiles];
			int libraryIndex = 0;
			for(int i = 0 ; i < successfulAssets.length ; i++) {
				Asset currAsset = successfulAssets[i];
				// Icons are not libraries
				if(assetsWVLibsMap.containsKey(currAsset)) {
					finalAssets[libraryIndex++] = assetsWVLibsMap.get(currAsset);
				}
			}
			return finalAssets;
		}else {
			return versionedLibs;
		}


	}

	private static boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath();
			String path = target.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void addUpdatedLibsToControllers(VersionedLibrary[] updatedLibs) {

		// Add the lib to the model
		DataTransferObject newAssets = new DataTransferObject(updatedLibs);
		fAssets.update(newAssets);

		// Add the lib to the controller of its category
		for(int i = 0; i < updatedLibs.length; i++) {
			VersionedLibrary updatedLib = updatedLibs[i];

			// Get the controller for this category, then add the lib to it.
			Controller controller = csLibController.getTabControllersByCatId(updatedLib.getLibrary().getCategory().getId());
			if(controller != null) {
				controller.addVersionedLibrary(updatedLib);
				try {
					boolean isIncludeLibrary = csLibController.isLibraryInIncludePath(updatedLib);
					controller.setSelected(updatedLib,isIncludeLibrary);
				} catch (CSIDEHTMLException e) {
					e.printStackTrace();
				}

				controller.fireControllerChangeEvent();
			}

		}


	}
}
