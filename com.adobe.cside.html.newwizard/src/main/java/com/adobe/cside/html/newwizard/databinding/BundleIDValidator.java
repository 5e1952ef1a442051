/*
 * Validates a bundle ID: a String passes only when it is dot-separated segments, the first made of
 * letters only and the later ones made of letters or digits; anything else gets an error carrying
 * the caller's message.
 */
package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class BundleIDValidator implements IValidator {

	String errorMessage;
	
	public BundleIDValidator(String message) {
		errorMessage = message;
	}
	
	@Override
	public IStatus validate(Object value) {
		if ( value instanceof String ) {
			// For example "com.ext1.2" passes, while "com1.ext", "com..ext" and "com.ext." fail.
			if (((String)value).matches("[a-zA-Z]+(\\.[a-zA-Z1234567890]+)*"))
				return ValidationStatus.ok();
		}
		return ValidationStatus.error(errorMessage);
	}

}
