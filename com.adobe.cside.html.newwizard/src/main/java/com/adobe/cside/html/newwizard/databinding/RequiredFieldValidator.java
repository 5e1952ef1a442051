/*
 * Passes only a non-empty String and returns an error with the caller's message for anything else,
 * null and non-String values included.
 */
package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class RequiredFieldValidator implements IValidator {

	String errorMessage = "";

	public RequiredFieldValidator(String message) {
		errorMessage = message;
	}

	@Override
	public IStatus validate(Object value) {
		if ( value instanceof String ) {
			String newValue = (String)value;
			// Whitespace is not trimmed, so " " counts as filled in.
			if (newValue != null && !newValue.equals("")) {
				return ValidationStatus.ok();
			}
		}
		return ValidationStatus.error(errorMessage);
	}

}
