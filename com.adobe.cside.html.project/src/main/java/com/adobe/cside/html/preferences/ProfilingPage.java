/*
 * Preference page with two profiler settings in the core plug-in's preference store: an integer
 * connection timeout under "profilerTimeout" and a boolean filter under "profilerFilter". The
 * store and the description are set in the constructor, before createFieldEditors runs.
 */
package com.adobe.cside.html.preferences;

import com.adobe.cside.html.core.CorePluginActivator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ProfilingPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public ProfilingPage() {
		super(FieldEditorPreferencePage.GRID);		
		setPreferenceStore(CorePluginActivator.getDefault().getPreferenceStore());
		setDescription(Messages.APEProfilingPage_desc);
	}
	
	public void createFieldEditors() {
		addField(new IntegerFieldEditor("profilerTimeout", Messages.APEProfilingPage_connectionTimeout, getFieldEditorParent()));
		// SEPARATE_LABEL puts the label in its own grid column, apart from the checkbox.
		addField(new BooleanFieldEditor("profilerFilter", Messages.APEProfilingPage_stageManagerFilter, 
										BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {
	}
}
