package com.adobe.cside.html.libupdater;

import com.adobe.cside.html.libsinstaller.LibsInstallerActivator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Document;

/**
 * Util is a collection of utility functions used for operations across multiple components through this plugin.
 * It also houses constants that are used through multiple classes.
 *
 */
public final class Util {

	/**
	 * The variable with which we define our libraries directory, as it appears in eclipse's workspace settings.
	 * We set it to our custom Library directory, which is also
	 * stored as a preference, making its current value that preference.
	 */
	private static final String PATH_VAR = "CCUPD";


	/**
	 * Workspace path variable that registerLibPathVariable points at the archive tool's folder.
	 */
	private static final String ARCHIVE_VAR = "CCAR";

	/**
	 * The name of the local library directory as it appears in a user's machine
	 */
	private static final String LIB_DIR_NAME = "ExtensionBuilderLibraries";

	/**
	 * The path of the plugin's database that is used as a fallback in case other data-sources are not accessible
	 */
	private static final String LOCAL_XML_FILE = "/assets/localDB.xml";

	private static final String INTERNAL_ICON_DIR = "/assets/icons/";

	/**
	 * The name of the plugins icons directory, that resides directly inside the local library directory, housing the actual
	 * icon files.
	 */
	private static final String ICON_DIR_NAME = ".icons";

	public static final String LIB_IMG_PREFIX = "lib";


	/**
	 * Lower-case digits; doesFileHashTo compares ignoring case, so upper-case expected hashes
	 * still match.
	 */
	private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

	private Util() {}

	/**
	 * Returns 0 when equal; otherwise the sign gives the order and the size is the 1-based
	 * position of the first differing segment. Example: "1.2.3" vs "1.4" gives -2. Segments that
	 * are not numbers count as equal.
	 */
	public static int compareVersions(String lhs, String rhs) {
		String[] lhsversion = lhs.split("\\.");
		String[] rhsversion = rhs.split("\\.");
		int i=0;
		int minlength = Math.min(lhsversion.length, rhsversion.length);
		while(i<minlength) {
			try {
				int rnum = Integer.parseInt(rhsversion[i]);
				int lnum = Integer.parseInt(lhsversion[i]);
				if (lnum != rnum) {
					// Position plus one, so a difference in the first segment gives 1 or -1 rather
					// than 0.
					return (i+1)*(lnum<rnum ? -1 : 1);
				}
			} catch (NumberFormatException e) {
				// segments that aren't numbers are skipped
			}
			i++;
		}
		return (i+1)*Integer.signum(lhsversion.length-rhsversion.length);
	}
	/**
	 * Sets the workspace's library path variable to the library path from the preferences
	 * and registers the path variable of the archive tool.
	 */
	public static void registerLibPathVariable() throws CoreException {
		IPathVariableManager manager = ResourcesPlugin.getWorkspace().getPathVariableManager();
		//we have a hardcoded library for extension assembly
		manager.setValue(PATH_VAR, getLibraryPath());
		registerLibToken(ARCHIVE_VAR, "jsar-1.0");
	}

	/**
	 * Verifies that a path variable with given name points to the archive path of the given tool.
	 * If it doesn't, the function will remedy the situation by setting the path variable to the correct content.
	 *
	 * @param name the variable name to query
	 * @param tool_id the tool whose path in the archive the variable should point to
	 *
	 * @throws CoreException if the variable cannot be set
	 */
	private static void registerLibToken(String name, String tool_id) throws CoreException {
		IPathVariableManager manager = ResourcesPlugin.getWorkspace().getPathVariableManager();
		IPath path = manager.getValue(name);

		IPath top_folder = new Path(LibsInstallerActivator.getAbsolutePathInArchive(tool_id));

		// Also covers an unset variable, where path is null.
		if (!top_folder.equals(path)) {
			manager.setValue(name, top_folder);
		}

	}

	/**
	 * Creates the icons directory if it doesn't exist and copies the internal icons into it
	 */
	public static void createLibPathIfNeeded() {
		File libDir = getLibraryImageFolder().toFile();
		createDirectoryIfNeeded(libDir);
		ensureEachInternalIconIsInIconFolder();
	}

	/**
	 * Copies a file (destination.name) if it doesn't exist to this folder
	 * @param source
	 * @param destination
	 * @throws IOException
	 */
	private static void copyFile(File source, File destination) throws IOException {
		// An existing copy is never replaced, so a changed bundled icon does not overwrite an
		// older copy.
		if (destination.exists()) return;

		FileChannel inputChannel = null;
		FileChannel outputChannel = null;

		try {
			inputChannel = new FileInputStream(source).getChannel();
			outputChannel = new FileOutputStream(destination).getChannel();
			outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
		} finally {
			if (inputChannel != null) inputChannel.close();
			if (outputChannel != null) outputChannel.close();
		}

	}

	/**
	 * Creates a configuration directory if it doesn't exist
	 */
	public static void createLocalDBPathIfNeeded() {
		File localDBDir = Util.getLocalDB().toFile().getParentFile();
		createDirectoryIfNeeded(localDBDir);
	}

	private static void createDirectoryIfNeeded(File localDir) {
		if (localDir.exists()) return;
		// A failed mkdirs is ignored; later file operations in that directory fail instead.
		localDir.mkdirs();
	}


	/**
	 * A name of the workspace variable holding the path of our local library directory.
	 *
	 * @return String
	 */
	public static String getLibPathVar() {
		return PATH_VAR;
	}

	/**
	 * Returns the path of the local library directory
	 * As set in Settings in preferences.
	 *
	 * @return library path as defined in preferences
	 */
	public static IPath getLibraryPath() {
		return Path.fromOSString(Activator.getDefault().getPreferenceStore().getString(getLibPathVar()));
	}

	/**
	 * Gets a path by the plugin's assumed convention of choice, without taking into consideration any user biases.
	 *
	 * @return the path of the Libraries directory if the user hasn't selected a different one
	 */
	public static IPath getDefaultLibraryPath() {
		// Returns null on platforms other than macOS and Windows, after logging an error.
		String strPath = null;
		if (Platform.getOS().equals("macosx")) {
			strPath = System.getProperty("user.home") + "/Library/Application Support/Adobe/" +  LIB_DIR_NAME + "/";
		} else if (Platform.getOS().equals("win32")) {
			strPath = System.getenv("APPDATA") + "\\Adobe\\" + LIB_DIR_NAME + "\\";
		} else {
			IStatus status = new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Unrecognized platform");
			Activator.logError("Unrecognized platform", new CoreException(status));
			return null;
		}
		return Path.fromOSString(strPath);
	}


	/**
	 * resolvePath can receive string paths defined as follows:
	 * ${CCUPD}/TextLibs
	 * If that's the case, it will expand ${CCUPD} to fit that variable as it is present
	 * in the global variable manager. 
	 */
	public static IPath resolvePath(IPath p) {
		IPathVariableManager pathManager = ResourcesPlugin.getWorkspace().getPathVariableManager();

		if (p != null && p.segmentCount() > 0) {
			String firstSegment = p.segment(0);
			if (firstSegment.startsWith("${") && firstSegment.endsWith("}")) {
				// Example: "${CCUPD}/TextLibs" becomes "CCUPD/TextLibs", whose first segment the
				// manager resolves as a variable name.
				String pathVariable = firstSegment.substring(2, firstSegment.length() - 1);
				IPath variablePath = new Path(pathVariable);
				IPath restOfThePath = p.removeFirstSegments(1);
				variablePath = variablePath.append(restOfThePath);
				return pathManager.resolvePath(variablePath);
			}
		}

		return pathManager.resolvePath(p);
	}

	/**
	 * returns the path of the local database xml file
	 * @return db current path
	 */
	public static IPath getLocalDB() {
		// The database lives under the library directory, so changing the library preference
		// changes which file is read.
		return getLibraryPath().append(".config/db.xml");
	}

	/**
	 * returns the url of the plugin's local XML database
	 * @return fallback db current path
	 */
	public static URL getFallbackLocalDB() {
		try {
			return getLocalFileURL(new Path(LOCAL_XML_FILE));
		} catch (IOException e) {
			Activator.logError("Error converting the fallback database URL to a file URL", e);
			return null;
		}
	}

	/**
	 * returns the url of the plugin's internal icons directory
	 * @return url
	 */
	private static URL getInternalIconFolder() {
		try {
			return getLocalFileURL(new Path(INTERNAL_ICON_DIR));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static URL getLocalFileURL(Path relativePath) throws IOException {
		// toFileURL gives a file: URL, extracting the entry if the bundle is packed, so getFile()
		// yields a real file path for the callers.
		return FileLocator.toFileURL(FileLocator.find(Activator.getDefault().getBundle(), relativePath, null));
	}

	/**
	 * Returns an swt image object based off a given key 
	 * Returns null if there's no such key
	 *
	 * @param key
	 * @return image data for SWT consumption
	 */
	public static Image getImageForKey(String key) {
		return Activator.getDefault().getImageRegistry().get(key);
	}

	public static void putImage(String imageKey, IPath imagePath) {
		ImageRegistry reg = Activator.getDefault().getImageRegistry();
		// The first path registered for a key wins; later calls with the same key are ignored.
		if(reg.get(imageKey) != null) return;
		File imageFile = imagePath.toFile();
		try {
			reg.put(imageKey, ImageDescriptor.createFromURL(imageFile.toURI().toURL()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the icons folder in the local libs directory
	 * @return path
	 */
	public static IPath getLibraryImageFolder() {
		return getLibraryPath().append(ICON_DIR_NAME);
	}


	/**
	 * Returns a string representation of a SHA-256 hash value of a file
	 * The file type shouldn't matter and reading is done with FileInputStream.
	 *
	 * @param file the source File to hash
	 * @return String the hexadecimal representation of the SHA-256 hash value
	 *         of that file
	 */
	public static String hashFile(File file) {
		FileInputStream fis = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			fis = new FileInputStream(file);

			byte[] buffer = new byte[1024];
			int n;
			while ((n = fis.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached on any failure; doesFileHashTo treats null as a mismatch.
		return null;
	}

	public static boolean doesFileHashTo(File file, String hash) {
		String fileHash = hashFile(file);
		if (fileHash == null) return false;
		return fileHash.equalsIgnoreCase(hash);
	}

	/**
	 * Converts a byte[] to its hexadecimal hash value
	 *
	 * @param raw the variable-length byte array to convert
	 * @return String the hexadecimal representation of the byte[]
	 */
	private static String toHex(byte[] raw) {
		char[] hex = new char[2 * raw.length];
		for (int i = 0; i < raw.length; i++) {
			// High nibble first: the byte 0xA7 becomes "a7"; a SHA-256 digest of 32 bytes gives 64
			// characters.
			hex[2 * i] = HEX_CHARS[(raw[i] & 0xF0) >>> 4];
			hex[2 * i + 1] = HEX_CHARS[raw[i] & 0x0F];
		}
		return new String(hex);
	}

	public static void ensureEachInternalIconIsInIconFolder() {
		try {
			File iconFolder = Util.getLibraryImageFolder().toFile();
			// A null icon folder URL raises an exception that the catch below swallows, so no
			// icons are copied.
			File internalIcons = new File(Util.getInternalIconFolder().getFile());
			if (internalIcons.isDirectory()) {			
				File[] inputimages = internalIcons.listFiles();
				for (int i = 0; i<inputimages.length; ++i) {
					Util.copyFile(inputimages[i],new File(iconFolder, inputimages[i].getName()));
				}
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Utility function to get the version number from the database plugin XML file.
	 * Provide the XML file you want to query the version number from.
	 * @param databaseFile File database object to get version number for
	 */
	public static String getDatabasePluginVersionNumber(File databaseFile) {
		String versionNumber = null;
		try {
			// If the parser rejects any feature set below, setFeature throws and null is returned,
			// which makes parseLocalDB use the bundled database.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not loaded
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(databaseFile);
			// A root without a version attribute yields an empty string, not null.
			versionNumber = document.getDocumentElement().getAttribute("version");
		} catch (Exception ignore) {
			// an exception is thrown if the file doesn't exist or can't be parsed, so we return null instead
		}
		return versionNumber;
	}

}
