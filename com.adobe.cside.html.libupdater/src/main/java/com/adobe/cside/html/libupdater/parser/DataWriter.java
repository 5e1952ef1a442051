package com.adobe.cside.html.libupdater.parser;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataWriter {
	private File xmlFile;
	private ParsedDataHolder pdh;

	public DataWriter(File xmlFile, ParsedDataHolder pdh) {
		this.xmlFile = xmlFile;
		this.pdh = pdh;
	}

	/**
	 * Always uses the local aliases. A file that cannot be written is reported as ParserException.
	 */
	public void write() throws ParserException {
		XStream xstream = new XStream();
		DataParser.setAliases(xstream, true);

		try (FileOutputStream out = new FileOutputStream(xmlFile)) {
			xstream.toXML(pdh, out);
		} catch (IOException e) {
			throw new ParserException("Could not write database", e);
		}
	}
}
