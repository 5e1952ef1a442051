package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * Validator to use if the string is optional.
 */
public class OptionalStringToIntValidator extends StringToIntValidator
{
	public IStatus validate(Object thisObject)
	{
		// Only exactly "" is exempt. Integers and non-negative numeric strings still pass through
		// ValueIsValid.
		if (thisObject instanceof String && ((String)thisObject).equals("")) //$NON-NLS-1$
			return ValidationStatus.ok();
		
		return ValueIsValid(thisObject) ? ValidationStatus.ok() : errorStatus;		
	}
}
