/*
 * Like StringToIntValidator, but the empty string passes; other values must still be a String or
 * Integer holding a non-negative int.
 */
package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * Validator to use if the string is optional.
 */
public class OptionalStringToIntValidator extends StringToIntValidator
{
	public IStatus validate(Object value)
	{
		if (value instanceof String && ((String)value).equals("")) //$NON-NLS-1$
			return ValidationStatus.ok();
		
		// Uses the parent's shared English error status.
		return ValueIsValid(value) ? ValidationStatus.ok() : errorStatus;		
	}
}
