/*
 * An IntValidator that also accepts the empty string; anything else must be a String holding a
 * non-negative int. It keeps its own lazily created shared instance.
 */
package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/* If the string is empty, we return valid. */

public class OptionalIntValidator extends IntValidator {
	
	/**
	 * Kept apart from IntValidator.instance so the two getInstance methods return different
	 * validator types.
	 */
	private static IValidator optionalInstance = null;
	
	@Override
	public IStatus validate(Object value) {
		// Only the exact empty string is excused; " " goes on to valueIsValid and fails.
		if (value instanceof String && ((String)value).equals("")) //$NON-NLS-1$
			return ValidationStatus.ok();
		return valueIsValid(value) ? ValidationStatus.ok() : errorStatus;
	}
	
	/**
	 * Singleton Pattern
	 */
	public static synchronized IValidator getInstance() {
		if (null == optionalInstance) {
			optionalInstance = new OptionalIntValidator();
		}
		return optionalInstance;
	}
}
