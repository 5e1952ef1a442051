/*
 * Converts the in-memory data access object into the parsed holder that DataWriter serializes to
 * XML, the reverse of FromParsedTranslator. translate fills each holder array from the matching
 * getter, then copies the version. Each array converter maps entries one by one at the same index.
 * Each entry converter builds a new parsed object, copies plain fields and replaces references to
 * categories, libraries, parents and CS versions with their ids. No converter looks anything up in
 * another array, so the order of the steps in translate is free.
 */
package com.adobe.cside.html.libupdater.translator;

import com.adobe.cside.html.libupdater.parser.ParsedCSVersion;
import com.adobe.cside.html.libupdater.parser.ParsedCategory;
import com.adobe.cside.html.libupdater.parser.ParsedDataHolder;
import com.adobe.cside.html.libupdater.parser.ParsedLibrary;
import com.adobe.cside.html.libupdater.parser.ParsedVLibrary;
import com.adobe.cside.html.libupdater.vo.CSVersion;
import com.adobe.cside.html.libupdater.vo.Category;
import com.adobe.cside.html.libupdater.vo.DataAccessObject;
import com.adobe.cside.html.libupdater.vo.Library;
import com.adobe.cside.html.libupdater.vo.VersionedLibrary;

/**
 * Turns object references back into ids. A null array in the source becomes a null field instead
 * of an error.
 */
public class ToParsedTranslator implements ITranslator<DataAccessObject, ParsedDataHolder> {
	/**
	 * Reassigned to a new holder on every translate call, so a holder returned earlier is not
	 * changed by a later call.
	 */
	private ParsedDataHolder pdh;

	public ParsedDataHolder translate(DataAccessObject from) {
		pdh = new ParsedDataHolder();
		// Each element of every source array must be non-null, because the entry converters call
		// its getters directly.
		pdh.cats = convertCategories(from.getCategories());
		pdh.csVersions = convertCSVersions(from.getCSVersions());
		pdh.libs = convertLibraries(from.getLibraries());
		pdh.vlibs = convertVLibraries(from.getVersionedLibraries());
		pdh.version = from.getVersion();
		return pdh;
	}
	
	/**
	 * Every entry becomes a plain ParsedVLibrary, carrying only the fields set below.
	 */
	private ParsedVLibrary[] convertVLibraries(VersionedLibrary[] libs){
		if (libs == null){
			return null;
		}
		ParsedVLibrary[] parsedLibs = new ParsedVLibrary[libs.length];
		for (int i = 0; i < parsedLibs.length; i++){
			parsedLibs[i] = convertVLibrary(libs[i]);
		}
		return parsedLibs;
	}

	private ParsedVLibrary convertVLibrary(VersionedLibrary lib){
		ParsedVLibrary parsed = new ParsedVLibrary();
		parsed.path = lib.getPath();
		parsed.version = lib.getVersion();
		parsed.docType = lib.getDocType();
		parsed.docLocation = lib.getDocLocation();
		//the id of the lib
		if (lib.getLibrary() != null){
			parsed.libId = lib.getLibrary().getId();
		}
		//oldpaths: copied into a new array instead of sharing the reference
		if (lib.getOldPaths() != null){
			// For example, old paths {"a.js", "b.js"} give a new two-element array with the same
			// values in the same order.
			int length = lib.getOldPaths().length;
			parsed.oldPaths = new String[length];
			System.arraycopy(lib.getOldPaths(), 0, parsed.oldPaths, 0, length );
		}
		//csversion
		if(lib.getCSVersion() != null){
			parsed.csVersionId = lib.getCSVersion().getId();
		}
		return parsed;
	}

	private ParsedLibrary[] convertLibraries(Library[] libs) {
		if (libs == null) {
			return null;
		}

		ParsedLibrary[] parsedLibs = new ParsedLibrary[libs.length];
		for (int i = 0; i < parsedLibs.length; i++) {
			parsedLibs[i] = convertLibrary(libs[i]);
		}

		return parsedLibs;
	}

	/**
	 * Category, parent and replaces are written as ids. Null references leave those fields null.
	 */
	private ParsedLibrary convertLibrary(Library lib) {
		ParsedLibrary parse = new ParsedLibrary();
		// A library with no category is written without a category id.
		if(lib.getCategory() != null){
			parse.category = lib.getCategory().getId();
		}
		
		parse.description = lib.getDescription();
		parse.id = lib.getId();
		parse.name = lib.getName();
		parse.icon = lib.getIconKey();
		parse.docType = lib.getDocType();
		parse.docLocation = lib.getDocLocation();
		if (lib.getParent() != null) {
			parse.parent = lib.getParent().getId();
		}
		// A null replaces array stays null, which FromParsedTranslator's setReplaces reads back as
		// leaving replaces unset.
		if (lib.getReplaces() != null) {
			// The ids keep the order of the replaced libraries; for two replaced libraries "a" and
			// "b" the result is {"a", "b"}.
			parse.replaces = new String[lib.getReplaces().length];
			for (int i = 0; i < parse.replaces.length; i++) {
				// Every replaces entry must be non-null here.
				parse.replaces[i] = lib.getReplaces()[i].getId();
			}
		}
		return parse;
	}

	private ParsedCSVersion[] convertCSVersions(CSVersion[] versions) {
		if (versions == null) {
			return null;
		}
		ParsedCSVersion[] parsedVersions = new ParsedCSVersion[versions.length];
		for (int i = 0; i < versions.length; i++) {
			parsedVersions[i] = convertCSVersion(versions[i]);
		}
		return parsedVersions;
	}

	private ParsedCSVersion convertCSVersion(CSVersion version) {
		ParsedCSVersion parse = new ParsedCSVersion();
		// The id is copied unchanged, so the csVersionId values written for versioned libraries
		// still resolve to this entry when read back.
		parse.id = version.getId();
		parse.version = version.getVersion();
		return parse;
	}

	private ParsedCategory[] convertCategories(Category[] categories) {
		if (categories == null) {
			return null;
		}
		ParsedCategory[] parsedCategories = new ParsedCategory[categories.length];
		for (int i = 0; i < parsedCategories.length; i++) {
			parsedCategories[i] = convertCategory(categories[i]);
		}
		return parsedCategories;
	}

	private ParsedCategory convertCategory(Category category) {
		ParsedCategory parse = new ParsedCategory();
		parse.id = category.getId();
		parse.description = category.getDescription();
		parse.name = category.getName();
		// The shared aliases write isCsVersioned as the attribute "useCS" and isMinor as "minor".
		parse.isCsVersioned = category.isCsVersioned();
		// The warnings array is shared with the category, not copied.
		parse.warningMessages = category.getWarnings();
		parse.isMinor = category.isMinor();
		return parse;
	}

}
