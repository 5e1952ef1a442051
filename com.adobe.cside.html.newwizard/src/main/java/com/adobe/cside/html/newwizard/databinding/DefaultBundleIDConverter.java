package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Turns a project name into the default bundle ID, a package name under com.example that
 * BundleIDValidator accepts for any valid project name: "MyExt1" gives "com.example.MyExt1".
 */
public class DefaultBundleIDConverter implements IConverter {

	@Override
	public Object getFromType() {
		return String.class;
	}

	@Override
	public Object getToType() {
		return String.class;
	}

	/**
	 * Characters a package name segment cannot hold are dropped; no name gives "".
	 */
	@Override
	public Object convert(Object fromObject) {
		String name = fromObject instanceof String ? ((String) fromObject).replaceAll("[^a-zA-Z0-9]", "") : ""; //$NON-NLS-1$ //$NON-NLS-2$
		return name.isEmpty() ? "" : "com.example." + name; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
