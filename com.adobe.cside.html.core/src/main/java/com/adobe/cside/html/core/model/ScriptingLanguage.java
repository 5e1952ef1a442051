/*
 * Lists two scripting languages and maps each to an icon through its short id, so ExtendScript
 * loads "resources/icons/language_ES.png".
 */
package com.adobe.cside.html.core.model;

import com.adobe.cside.html.core.CorePluginActivator;

import org.eclipse.jface.resource.ImageDescriptor;

public enum ScriptingLanguage
{
	ActionScript("ActionScript", "AS"),
	ExtendScript("ExtendScript", "ES"),;

	String id;
	String name;

	ScriptingLanguage(String name, String id)
	{
		this.id = id;
	}
	

	public ImageDescriptor getImageDescriptor()
	{
		return CorePluginActivator.getImageDescriptor("resources/icons/language_" + this.id + ".png");
	}
}
