package com.adobe.cside.html.preferences.fieldeditors;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.io.File;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * File field whose key carries the CS version. A chosen path may get a suffix specific to that
 * version appended.
 */
public class CSApplicationFieldEditor extends FileFieldEditor {

	private String pathSuffixPref;
	private CSVersionEnum csVersion;
	
	public CSApplicationFieldEditor(String preferenceName, String pathSuffixPref, CSVersionEnum csVersion, String labelText, Composite parent) {
		// The key is the name plus the version's string form.
		super(preferenceName + csVersion, labelText, parent);		
		setChangeButtonText("...");
		this.pathSuffixPref = pathSuffixPref;
		this.csVersion = csVersion;
	}

	/**
	 * Open an appropriate file dialog box and return
	 * the file path selected by the user.
	 * If the open dialog was canceled return the previous value.
	 */
	@Override
	protected String changePressed() {
		// Opens the file dialog. It returns null when the dialog is cancelled.
		String path = super.changePressed();	
		
		if(path == null) return oldValue;
		
		// The suffix key uses the csVersion given to the constructor, for example
		// "aiPathPrefSuffix" + version. An empty default means nothing is appended.
		String version = csVersion.toString();
		if(!getPreferenceStore().getDefaultString(pathSuffixPref + version).equals("")){
			path = path + File.separator + getPreferenceStore().getDefaultString(pathSuffixPref + version);
		}
		
		return path;
	}
	
	/**
	 * Accepts any text, including an empty or missing path, so this field never blocks OK.
	 */
	@Override
	protected boolean checkState() {
		return true;
	}
}
