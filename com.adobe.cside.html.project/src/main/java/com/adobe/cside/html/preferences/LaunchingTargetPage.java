/*
 * Preference page for the launching target of one suite version; it adds no field editors yet and
 * only shows a description that names that version.
 */
package com.adobe.cside.html.preferences;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LaunchingTargetPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage, IExecutableExtension {

	private CSVersionEnum csVersion;
	
	public LaunchingTargetPage() {
	}
	
	public void createFieldEditors() {
		// Nothing to do yet.
	}

	public void init(IWorkbench workbench) {	
	}
	
	@SuppressWarnings("rawtypes")
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) 
	throws CoreException {
		// The version comes from the extension's "csVersion" parameter, and its pretty string is
		// bound into the description text, so the description appears only when the data is a
		// Hashtable.
		if(data instanceof Hashtable){
			csVersion = CSVersionEnum.getVersionFromString((String)((Hashtable)data).get("csVersion"));
			setPreferenceStore(CorePluginActivator.getDefault().getPreferenceStore());
			setDescription(Messages.bind(Messages.APELaunchingTargetPage_desc, csVersion.toPrettyString()));
		}
	}

}
