/*
 * Preference page with two directory fields, the service manager path and the user service manager
 * path, whose keys carry the suite version. setInitializationData reads that version from the
 * extension's parameters and attaches the core plug-in's preference store. createFieldEditors must
 * run after it so the keys include the version, for instance "smPathPref" followed by the version
 * name.
 */
package com.adobe.cside.html.preferences;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.preferences.fieldeditors.CSDirectoryFieldEditor;

import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ServiceManagerPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage, IExecutableExtension {

	private CSDirectoryFieldEditor[] directoryFieldEditors;
	private CSVersionEnum csVersion;
	
	public ServiceManagerPage() {
		super(FieldEditorPreferencePage.GRID);		
	}
	
	public void createFieldEditors() {
		directoryFieldEditors = new CSDirectoryFieldEditor[] {
				new CSDirectoryFieldEditor("smPathPref", csVersion, Messages.APEServiceManagerPage_pathToServiceManager_label, getFieldEditorParent()),
				new CSDirectoryFieldEditor("userSmPathPref", csVersion, Messages.APEServiceManagerPage_pathToUserServiceManager_label, getFieldEditorParent())
		};
	
		for(int i=0; i<directoryFieldEditors.length; i++){
			addField(directoryFieldEditors[i]);
		}
	}

	public void init(IWorkbench workbench) {	
	}
	
	@SuppressWarnings("rawtypes")
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) 
	throws CoreException {
		// Only a Hashtable of extension parameters configures the page; otherwise the version, the
		// store and the description all stay unset.
		if(data instanceof Hashtable){
			csVersion = CSVersionEnum.getVersionFromString((String)((Hashtable)data).get("csVersion"));
			setPreferenceStore(CorePluginActivator.getDefault().getPreferenceStore());
			setDescription(Messages.APEServiceManagerPage_desc);
		}
	}

}
