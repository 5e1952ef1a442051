/*
 * Trims the String values going through a binding and turns any non-String, null included, into
 * the empty string. A lazily created shared instance is offered, but the public constructor still
 * allows separate instances.
 */
package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Simple string trimmer
 */
public class TrimStringConverter implements IConverter {

	protected static TrimStringConverter instance = null;
	
	public TrimStringConverter() { }

	@Override
	public Object getFromType() {
		return String.class;
	}

	@Override
	public Object getToType() {
		return String.class;
	}

	@Override
	public Object convert(Object fromObject) {
		if (fromObject instanceof String)
			return ((String)fromObject).trim();
		return ""; //$NON-NLS-1$
	}

	/**
	 * Synchronized so that concurrent first calls create only one shared instance.
	 */
	public static synchronized TrimStringConverter getInstance() {
		if (null == instance) {
			instance = new TrimStringConverter();
		}
		return instance;
	}
}
