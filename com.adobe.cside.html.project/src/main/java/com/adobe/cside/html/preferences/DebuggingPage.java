/*
 * Preference page with a single integer field, the application launch timeout, saved under
 * "appTimeout" in the core plug-in's preference store. The store and the description are set in
 * the constructor, so the page needs no extension parameters.
 */
package com.adobe.cside.html.preferences;

import com.adobe.cside.html.core.CorePluginActivator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DebuggingPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public DebuggingPage() {
		super(FieldEditorPreferencePage.GRID);		
		setPreferenceStore(CorePluginActivator.getDefault().getPreferenceStore());
		setDescription(Messages.APEApplicationsPage_desc);
	}
	
	public void createFieldEditors() {
		addField(new IntegerFieldEditor("appTimeout", Messages.APEApplicationsPage_launchTimeout, getFieldEditorParent()));		
	}

	public void init(IWorkbench workbench) {
	}
}
