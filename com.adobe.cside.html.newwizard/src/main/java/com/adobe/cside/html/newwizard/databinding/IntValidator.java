/*
 * Validates that a value is a String holding a non-negative int, returning one shared error status
 * otherwise. A lazily created shared instance is available through getInstance, and the subclass
 * reuses valueIsValid and errorStatus.
 */
package com.adobe.cside.html.newwizard.databinding;

import com.adobe.cside.html.newwizard.Messages;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class IntValidator implements IValidator {

	/**
	 * Built once when the class loads, from the localized invalid-number text, and returned for
	 * every failure.
	 */
	protected final static IStatus errorStatus = ValidationStatus.error(Messages.NewProjectWizard_invalidNumber);
	protected static IValidator instance = null;
	
	@Override
	public IStatus validate(Object value) {
		return valueIsValid(value) ? ValidationStatus.ok() : errorStatus;
	}

	protected static boolean valueIsValid(Object value) {
		try
		{
			// The placeholder is never compared, since every path that does not parse returns
			// earlier.
			int valueAsInt = -99;
			if (value instanceof String) {
				valueAsInt = Integer.parseInt((String)value);
			}
			else 
				return false;
			
			// For example "7" passes, while "-1", "", "abc" and an Integer 7 all fail.
			return valueAsInt >= 0;
		} catch (NumberFormatException exp) {
			return false;
		}
	}

	/**
	 * Singleton Pattern
	 */
	public static synchronized IValidator getInstance() {
		// Synchronized so that concurrent first calls create only one instance.
		if (null == instance) {
			instance = new IntValidator();
		}
		return instance;
	}
}
