/*
 * Preference page with one file-path field for each of six creative applications, each saved in
 * the core plug-in's preference store under a key that ends with the suite version. The workbench
 * first calls setInitializationData with the extension's parameters. That call records the
 * version, attaches the store and sets the description. createFieldEditors then builds the editors
 * with that version, so the two calls must happen in that order. FieldEditorPreferencePage loads,
 * stores and restores defaults for each editor passed to addField.
 */
package com.adobe.cside.html.preferences;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.preferences.fieldeditors.CSApplicationFieldEditor;

import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ApplicationsPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage, IExecutableExtension {

	/**
	 * Keeps the editors built in createFieldEditors; each one is also registered with the page
	 * through addField.
	 */
	private CSApplicationFieldEditor[] applicationFieldEditors;
	private CSVersionEnum csVersion;
	
	public ApplicationsPage() {
		super(FieldEditorPreferencePage.GRID);		
	}
	
	public void createFieldEditors() {
		// Each editor gets a base key and a suffix key, and the constructor appends the version to
		// the base key, so "aiPathPref" followed by the version name becomes the stored path key.
		applicationFieldEditors = new CSApplicationFieldEditor[] {
				new CSApplicationFieldEditor("aiPathPref", "aiPathPrefSuffix", csVersion, CoreMessages.applications_illustrator_justName+" Application", getFieldEditorParent()),
				new CSApplicationFieldEditor("psPathPref", "psPathPrefSuffix", csVersion, CoreMessages.applications_photoshop_justName+" Application", getFieldEditorParent()),
				new CSApplicationFieldEditor("prPathPref", "prPathPrefSuffix", csVersion, CoreMessages.applications_premierePro_justName+" Application", getFieldEditorParent()),
				new CSApplicationFieldEditor("plPathPref", "plPathPrefSuffix", csVersion, CoreMessages.applications_prelude_justName+" Application", getFieldEditorParent()),
				new CSApplicationFieldEditor("idPathPref", "idPathPrefSuffix", csVersion, CoreMessages.applications_indesign_justName+" Application", getFieldEditorParent()),
				new CSApplicationFieldEditor("flPathPref", "flPathPrefSuffix", csVersion, CoreMessages.applications_flashPro_justName+" Application", getFieldEditorParent())
		};
	
		for(int i=0; i<applicationFieldEditors.length; i++){
			addField(applicationFieldEditors[i]);
		}
		
	}

	public void init(IWorkbench workbench) {	
	}
	
	@SuppressWarnings("rawtypes")
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) 
	throws CoreException {
		// Only a Hashtable of parameters configures the page; any other data leaves the version,
		// the store and the description unset.
		if(data instanceof Hashtable){
			csVersion = CSVersionEnum.getVersionFromString((String)((Hashtable)data).get("csVersion"));
			setPreferenceStore(CorePluginActivator.getDefault().getPreferenceStore());
			setDescription(Messages.APEApplicationsPage_desc);
		}
	}
}
