/*
 * Turns the parsed database into a DataAccessObject in which objects point at each other directly
 * rather than by id. translate fills a new DataAccessObject step by step, and later steps look up
 * earlier results by id through it, so the order categories, libraries, CS versions, versioned
 * libraries must be kept. An unknown category, library or CS version id fails with
 * TranslationException, while unknown parent or replaces ids are dropped. The pdh and dh fields
 * hold the state of the current call for the private helpers.
 */
package com.adobe.cside.html.libupdater.translator;

import com.adobe.cside.html.libupdater.parser.ParsedCSVersion;
import com.adobe.cside.html.libupdater.parser.ParsedCategory;
import com.adobe.cside.html.libupdater.parser.ParsedDataHolder;
import com.adobe.cside.html.libupdater.parser.ParsedLibrary;
import com.adobe.cside.html.libupdater.parser.ParsedVLibrary;
import com.adobe.cside.html.libupdater.parser.ParsedWebVLibrary;
import com.adobe.cside.html.libupdater.vo.CSVersion;
import com.adobe.cside.html.libupdater.vo.Category;
import com.adobe.cside.html.libupdater.vo.DataAccessObject;
import com.adobe.cside.html.libupdater.vo.Library;
import com.adobe.cside.html.libupdater.vo.VersionedLibrary;
import com.adobe.cside.html.libupdater.vo.WebVLibrary;

import java.util.ArrayList;
import java.util.HashMap;

public class FromParsedTranslator implements ITranslator<ParsedDataHolder, DataAccessObject> {
	private ParsedDataHolder pdh;
	private DataAccessObject dh;

	/**
	 * A null array in pdh (cats, libs, csVersions or vlibs) throws NullPointerException when its
	 * length is read.
	 */
	public DataAccessObject translate(ParsedDataHolder pdh) throws TranslationException {
		this.pdh = pdh;
		// Make sure the datahandler is empty
		dh = new DataAccessObject();
		// order of creation:
		// category -> library -> cs version -> versioned library

		dh.setCategories(convertCategories(this.pdh.cats));
		// convertLibraries stores its result in dh itself, because setParent and setReplaces look
		// libraries up through dh.
		convertLibraries(this.pdh.libs);
		// CS versions must be in dh before versioned libraries, which resolve csVersionId through
		// getCSVersionById.
		dh.setCSVersions(convertCSVersion(this.pdh.csVersions));
		dh.setVersionedLibraries(convertVersionedLibraries(this.pdh.vlibs));
		dh.setVersion(this.pdh.version);
		return dh;

	}

	private CSVersion[] convertCSVersion(ParsedCSVersion[] parsed) {
		CSVersion[] versions = new CSVersion[parsed.length];
		for (int i = 0; i < versions.length; i++) {
			versions[i] = convertCSVersion(parsed[i]);
		}
		return versions;
	}

	private CSVersion convertCSVersion(ParsedCSVersion parsed) {
		return new CSVersion(parsed.id, parsed.version);
	}

	private Category convertCategory(ParsedCategory parsed) {

		Category cat = new Category(parsed.name, parsed.id, parsed.description, parsed.warningMessages, false);
		cat.setCsVersioned(parsed.isCsVersioned);
		cat.setIsMinor(parsed.isMinor);
		return cat;

	}

	private Category[] convertCategories(ParsedCategory[] parsed) {
		Category[] categories = new Category[parsed.length];
		for (int i = 0; i < parsed.length; i++) {
			categories[i] = convertCategory(parsed[i]);
		}
		return categories;
	}

	/**
	 * Works in two passes because a parent or replaced library may appear later in the array. For
	 * example, if libs[0] has libs[1] as parent, the first pass creates both libraries and the
	 * second pass links libs[0] to libs[1].
	 */
	private void convertLibraries(ParsedLibrary[] libs) throws TranslationException {
		Library[] templibs = new Library[libs.length];
		// create the libraries
		for (int i = 0; i < templibs.length; i++) {
			templibs[i] = convertLibrary(libs[i]);
		}
		// add libs to datahandler
		dh.setLibraries(templibs);
		// set replaces, parent. the parent will also update his kids
		// the parent
		for (int i = 0; i < templibs.length; i++) {
			// libs[i] and templibs[i] share an index, so each library's parsed ids line up with
			// its converted object.
			setParent(templibs[i], libs[i].parent);
			setReplaces(templibs[i], libs[i].replaces);
		}

	}

	private Library convertLibrary(ParsedLibrary parsed) throws TranslationException {
		// set category
		Category cat = dh.getCategoryById(parsed.category);
		// Categories are already in dh at this point, so a miss means the XML names an unknown
		// category.
		if (cat == null) {
			throw new TranslationException("Could not find category with id " + parsed.category);
		}
		return new Library(parsed.id, parsed.name, parsed.description, cat, null, null, parsed.icon, parsed.docType, parsed.docLocation);

	}

	private void setParent(Library lib, String parentId) {

		// When the id resolves to no library, the library keeps no parent and no error is raised;
		// otherwise the link is recorded on both sides.
		Library parent = dh.getLibraryById(parentId);
		if (parent != null) {
			lib.setParent(parent);
			parent.addChild(lib);
		}
	}

	private void setReplaces(Library lib, String[] replacesIds) {
		if (replacesIds == null) {
			return;
		}
		// Unknown ids are skipped, so replaces {a, x, b} with x unknown gives only a and b; an
		// empty input gives an empty array.
		ArrayList<Library> libs = new ArrayList<Library>();
		for (int i = 0; i < replacesIds.length; i++) {
			Library replacedLib = dh.getLibraryById(replacesIds[i]);
			if (replacedLib != null) {
				libs.add(replacedLib);
			}
		}
		lib.setReplaces(libs.toArray(new Library[libs.size()]));
	}

	private VersionedLibrary[] convertVersionedLibraries(ParsedVLibrary[] libs) throws TranslationException {
		VersionedLibrary[] versionedLibs = new VersionedLibrary[libs.length];
		// The caches avoid repeated dh lookups when many versions share one library or CS version.
		HashMap<String, Library> libCache = new HashMap<String, Library>();
		HashMap<String, CSVersion> versionCache = new HashMap<String, CSVersion>();
		for (int i = 0; i < libs.length; i++) {
			// lib
			String id = libs[i].libId;
			Library lib;
			if (libCache.containsKey(id)) {
				lib = libCache.get(id);
			} else {
				lib = dh.getLibraryById(id);
				if (lib == null) {
					throw new TranslationException("Cannot find library with id " + id);
				}
				// to speed up the process - cache the lib
				libCache.put(id, lib);
			}
			// cs version
			id = libs[i].csVersionId;
			CSVersion version;
			// A null csVersionId is allowed and leaves the version null, but an id that does not
			// resolve is an error.
			if (id == null) {
				version = null;
			} else if (versionCache.containsKey(id)) {
				version = versionCache.get(id);
			} else {
				version = dh.getCSVersionById(id);
				if (version == null) {
					throw new TranslationException("Cannot find CS version with id " + id);
				}
				// to speed up the process - cache the version
				versionCache.put(id, version);
			}
			// The runtime type picked by DataParser's local flag decides the class; a
			// ParsedWebVLibrary keeps its url and hash in a WebVLibrary.
			if (libs[i] instanceof ParsedWebVLibrary) {
				versionedLibs[i] = new WebVLibrary(libs[i].id, lib, libs[i].version, version, libs[i].path, ((ParsedWebVLibrary) libs[i]).url,
						((ParsedWebVLibrary) libs[i]).hash, libs[i].docType, libs[i].docLocation);
			} else {
				versionedLibs[i] = new VersionedLibrary(libs[i].id, lib, libs[i].version, version, libs[i].path, libs[i].docType, libs[i].docLocation);
			}
			// old paths
			if (libs[i].oldPaths != null) {
				versionedLibs[i].setOldPaths(libs[i].oldPaths);
			}
		}
		return versionedLibs;
	}
}
