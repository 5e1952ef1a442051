package com.adobe.cside.html.libupdater.parser;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class DataWriter {
	private File xmlFile;
	private ParsedDataHolder pdh;

	public DataWriter(File xmlFile, ParsedDataHolder pdh) {
		this.xmlFile = xmlFile;
		this.pdh = pdh;
	}

	/**
	 * Always uses the local aliases. If the file cannot be opened, only a stack trace is printed
	 * and the caller is not told.
	 */
	public void write() {
		XStream xstream = new XStream();
		DataParser.setAliases(xstream, true);

		FileOutputStream out;
		try {
			out = new FileOutputStream(xmlFile);
			xstream.toXML(pdh, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
