/*
 * Directory field whose preference key is the given name with the suite version appended; it has a
 * "..." browse button and does no path validation.
 */
package com.adobe.cside.html.preferences.fieldeditors;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class CSDirectoryFieldEditor extends DirectoryFieldEditor {

	public CSDirectoryFieldEditor(String preferenceName, CSVersionEnum csVersion, String labelText, Composite parent) {
		super(preferenceName + csVersion, labelText, parent);
		setChangeButtonText("...");
	}
	
	@Override
	protected boolean checkState() {
		return true;
	}
}
