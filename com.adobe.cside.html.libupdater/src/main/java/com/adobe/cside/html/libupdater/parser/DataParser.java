/*
 * Loads the library database XML into a ParsedDataHolder with XStream and raises ParserException
 * when the file is missing or cannot be parsed. parse builds a new XStream for each call and
 * applies the element and attribute names from setAliases. It then limits which types XStream may
 * create, and only after that reads the file. setAliases is public so DataWriter can produce XML
 * in the same shape. Its local flag picks which class backs versionedLibrary elements.
 */
package com.adobe.cside.html.libupdater.parser;

import com.adobe.cside.html.libupdater.vo.Warning;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the library database XML file into a {@link ParsedDataHolder}.
 */
public class DataParser {
	private File xmlFile;
	/**
	 * When true, versionedLibrary elements become ParsedVLibrary; otherwise they become
	 * ParsedWebVLibrary, which also carries url and hash.
	 */
	private boolean local;

	public DataParser(File xmlFile, boolean local) {
		this.xmlFile = xmlFile;
		this.local = local;
	}

	public ParsedDataHolder parse() throws ParserException {
		XStream xstream = new XStream();
		setAliases(xstream, local);
		// From NONE onward, only nulls, primitives, arrays and the classes listed in
		// setPermissions may be created. XML that names any other type fails inside fromXML and is
		// reported as ParserException.
		setPermissions(xstream);

		FileInputStream in = null;
		try {
			in = new FileInputStream(xmlFile);
		} catch (FileNotFoundException e) {
			throw new ParserException("Database not found", e);
		}
		ParsedDataHolder pdh = null;
		// check the file
		if (in != null) {
			try {
				// A root element that is not localDB either fails the permission check or fails
				// this cast, and both cases end up as ParserException.
				pdh = (ParsedDataHolder) xstream.fromXML(in);
			} catch (Exception e) {
				throw new ParserException("Could not parse database", e);

			} finally {
				try {
					// A failure while closing is ignored, so it cannot replace the parse result or
					// the exception already being thrown.
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return pdh;

	}

	private static void setPermissions(XStream xstream) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		// A new parsed class must be added to this list, or reading XML that contains it will
		// fail.
		xstream.allowTypes(new Class[] { String.class, ParsedDataHolder.class, ParsedCSVersion.class,
				ParsedCategory.class, Warning.class, ParsedLibrary.class, ParsedVLibrary.class,
				ParsedWebVLibrary.class });
	}

	public static void setAliases(XStream xstream, boolean local) {
		// WARNING CONVERTER
		xstream.registerConverter(new WarningConverter());
		// defining parsed names
		// top level
		xstream.alias("localDB", ParsedDataHolder.class);
		// Puts version on the root as an attribute, as in <localDB version="...">, instead of as a
		// child element.
		xstream.useAttributeFor(ParsedDataHolder.class, "version");
		xstream.aliasField("categories", ParsedDataHolder.class, "cats");
		xstream.aliasField("libraries", ParsedDataHolder.class, "libs");
		xstream.aliasField("versionedLibraries", ParsedDataHolder.class, "vlibs");
		// cs version
		xstream.alias("csVersion", ParsedCSVersion.class);
		// Category
		xstream.alias("category", ParsedCategory.class);
		xstream.useAttributeFor(ParsedCategory.class, "isCsVersioned");
		// useAttributeFor names the Java field and aliasField renames it, so the XML carries
		// useCS="true" on category.
		xstream.aliasField("useCS", ParsedCategory.class, "isCsVersioned");
		xstream.useAttributeFor(ParsedCategory.class, "isMinor");
		xstream.aliasField("minor", ParsedCategory.class, "isMinor");
		xstream.aliasField("warnings", ParsedCategory.class, "warningMessages");
		// warnings of the category
		xstream.alias("warning", Warning.class);

		// Library
		xstream.alias("library", ParsedLibrary.class);
		xstream.useAttributeFor(ParsedLibrary.class, "docType");

		// Versioned libraries
		if (local) {
			xstream.alias("versionedLibrary", ParsedVLibrary.class);
		} else {
			xstream.alias("versionedLibrary", ParsedWebVLibrary.class);
		}
		// docType is declared in ParsedVLibrary, which ParsedWebVLibrary inherits, so it is
		// registered against the declaring class.
		xstream.useAttributeFor(ParsedVLibrary.class, "docType");
	}
}
