package com.adobe.cside.html.ui.editors.pages;

import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

/**
 * The manifest.xml page of the bundle manifest editor: a text editor over the file. Its document
 * provider holds the document the editor sets the regenerated manifest into and saves.
 */
public class ManifestXMLTextEditor extends TextEditor {

	public ManifestXMLTextEditor() {
		setDocumentProvider(new TextFileDocumentProvider());
	}
}
