package com.adobe.cside.html.libupdater;

import com.adobe.cside.html.libupdater.parser.DataParser;
import com.adobe.cside.html.libupdater.parser.ParsedDataHolder;
import com.adobe.cside.html.libupdater.translator.FromParsedTranslator;
import com.adobe.cside.html.libupdater.vo.DataAccessObject;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The parser class, provides methods to parse the local databases
 * into a Java object, and to save the version currently in use.
 */
public class Parser {
	private Parser() {}

	/**
	 * This method saves a data access object to the local database xml file
	 * (see Util.getLocalDB() for its current path)
	 *
	 * @param dao a DAO - which database data "persona" to dump to the local db
	 */
	public static void writeLocalDatabase(DataAccessObject dao) {
		File local = Util.getLocalDB().toFile();
		// The parent directory is created before the file; a failure is only printed, and the
		// canWrite check below then skips the write.
		if (!local.exists()) {
			try {
				Util.createLocalDBPathIfNeeded();
				boolean created = local.createNewFile();
				if (!created) {
					throw new IOException("Unable to create file " + local.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (local.canWrite())dumpDAOToXml(dao, local);
	}

	/**
	 * Parses the local database and returns a database object with all of its content.
	 * @return DataAccessObject a Java object containing the database contents
	 */
	public static DataAccessObject parseLocalDB() {
		// The bundled database wins when the local file is missing or its version differs from the
		// bundled one.
		if (shouldUseFallbackDatabase()) {
			return parseFallbackDB();
		}
		try {
			// The local file holds the XStream dump written by writeLocalDatabase, while the
			// bundled and web files go through DataParser.
			return getDAOFromXml(Util.getLocalDB().toFile());
		} catch (Exception e) {
			// Any read or cast failure falls back too; if the bundled file also fails, null is
			// returned.
			return parseFallbackDB();
		}
	}

	/**
	 * This method returns true if we should use the fallback database, which will happen if:
	 * 1) The current database doesn't exist or
	 * 2) The current database doesn't have the same version number as the bundled one.
	 * We validate the version numbers as strings.
	 * @returns boolean Should we use the fallback DB.
	 */
	private static boolean shouldUseFallbackDatabase() {
		File local = Util.getLocalDB().toFile();
		File fallbackDatabase = new File(Util.getFallbackLocalDB().getFile());
		boolean useFallbackDb = false;

		if (local.exists()) {
			String versionNumberCurrentDatabase = Util.getDatabasePluginVersionNumber(local);
			String versionNumberFallbackDatabase = Util.getDatabasePluginVersionNumber(fallbackDatabase);

			// A null version means the local file could not be parsed.
			if (versionNumberCurrentDatabase == null || !(versionNumberCurrentDatabase.equals(versionNumberFallbackDatabase))) {
				useFallbackDb = true;
			} else {
				useFallbackDb = false;
			}
		} else {
			useFallbackDb = true;
		}
		return useFallbackDb;
	}

	/**
	 * This method returns true if we should use the web database, which will happen if
	 * the web database's version number is the same as our fallback plugin version.
	 * A web database without a version number attribute is rejected.
	 * @param webDatabase
	 * @returns boolean Should we replace the current database from the web one.
	 */
	public static boolean isTheWebDatabaseTheRightVersion(File webDatabase) {
		String versionNumberWebDatabase = Util.getDatabasePluginVersionNumber(webDatabase);
		// The DOM returns an empty string for a missing attribute, so this check rejects files
		// without a version.
		if (versionNumberWebDatabase == null || versionNumberWebDatabase.equals("")) {
			// Something went wrong and we are running with an empty database file
			// or it's not the right format
			return false;
		}
		
		String versionNumberFallbackDatabase = Util.getDatabasePluginVersionNumber(new File(Util.getFallbackLocalDB().getFile()));

		if (versionNumberWebDatabase.equals(versionNumberFallbackDatabase)) {
			return true;
		}
		return false;
	}

	/**
	 * This method parses the web database (newly downloaded) and returns its content in form of a DAO.
	 * @param webDatabase
	 * @return DataAccessObject a Java object containing the database contents
	 */
	public static DataAccessObject parseWebDB(File webDatabase) {
		return parseDB(webDatabase, false);
	}

	/**
	 * Saves the data contained in the given data access object to the dump file.
	 *
	 * @param dao a DAO -  which database data "persona" to dump to the local db
	 * @param dump the file where the DAO shall be saved
	 */
	private static void dumpDAOToXml(DataAccessObject dao, File dump) {
		XStream xstream = new XStream();
		setAliases(xstream);
		try (OutputStream out = new FileOutputStream(dump)) {
			xstream.toXML(dao, out);

		} catch (Exception e) {
			Activator.logError("Error writing database", e);
		}
	}

	/**
	 * Reads a database xml file and converts it to a data access object
	 * @param dump a file containing an XML representation of a data access object
	 * @return DataAccessObject deserialized DAO from the file given
	 * @throws Exception if an error occurred while reading the xml dump file (e.g file doesn't exist etc.)
	 */
	private static DataAccessObject getDAOFromXml(File dump) throws Exception {
		XStream xstream = new XStream();
		setAliases(xstream);
		// Restrictions are set only on the reading side, before fromXML, so only the listed types
		// can be instantiated from the file.
		restrictReadableTypes(xstream);
		FileInputStream in = new FileInputStream(dump);
		try {
			// A root that is not a DataAccessObject fails the cast and sends parseLocalDB to the
			// fallback.
			return (DataAccessObject) xstream.fromXML(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Sets the XML aliasing filters of the xstream component we use for reading and dumping data
	 * @param xstream
	 */
	private static void setAliases(XStream xstream) {
		// Writing and reading must register the same aliases; the version then sits in the root's
		// version attribute, which getDatabasePluginVersionNumber reads.
		xstream.useAttributeFor(DataAccessObject.class, "fVersion");
		xstream.aliasField("version", DataAccessObject.class, "fVersion");
	}

	/**
	 * Limits the types the xstream component may instantiate while reading a database dump
	 * to the plugin's value objects and the basic types they are made of
	 * @param xstream
	 */
	private static void restrictReadableTypes(XStream xstream) {
		// NONE clears all permissions first, so only the types allowed below pass. The package
		// wildcard with ** covers subpackages; java.util.* covers only classes directly in
		// java.util.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypesByWildcard(new String[] {
				DataAccessObject.class.getPackage().getName() + ".**",
				"java.util.*"
		});
	}
	/**
	 * returns the data access object that the fallback database plugin contains locally.
	 * If something goes wrong, the error is logged and null is returned
	 * @return DataAccessObject a Java object containing the contents of the fallback database
	 */
	private static DataAccessObject parseFallbackDB() {
		DataAccessObject dao = null;
		try {
			// A null URL from getFallbackLocalDB ends up as an exception caught here, giving null.
			dao = parseDB(new File(Util.getFallbackLocalDB().getFile()), true);
		} catch (Exception e) {
			Activator.logError("Could not read the fallback database", e);
		}
		return dao;
	}

	/**
	 * This method parses the database file given and returns it as a DAO
	 * @param dbFile
	 * @param isFallback Is this the fallback database?
	 * @return DataAccessObject a Java object containing the database contents
	 */
	private static DataAccessObject parseDB(File dbFile, boolean isFallback) {
		DataAccessObject dao = null;
		try {
			DataParser parser = new DataParser(dbFile, isFallback);
			ParsedDataHolder pdh = parser.parse();
			FromParsedTranslator translator = new FromParsedTranslator();
			dao = translator.translate(pdh);
		} catch (Exception e) {
			Activator.logError("An error occurred while reading the database", e);
		}
		return dao;
	}
}
