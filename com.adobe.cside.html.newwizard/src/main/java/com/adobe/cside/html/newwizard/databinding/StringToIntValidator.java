/*
 * Both validates and converts numeric text. As a validator it accepts a String or an Integer
 * holding a non-negative int. As a converter it parses a String into an Integer and gives null
 * when parsing fails. The static error status and ValueIsValid are shared with
 * OptionalStringToIntValidator.
 */
package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class StringToIntValidator implements IValidator, IConverter {

	protected final static String errorMessage = "The entered value is not a valid number.";
	protected final static IStatus errorStatus = ValidationStatus.error(errorMessage);
	
	@Override
	public IStatus validate(Object value) {
		return ValueIsValid(value) ? ValidationStatus.ok() : errorStatus;
	}

	/**
	 * For example "5" and Integer 5 pass, while "-1", "5.0", "" and null fail.
	 */
	public static boolean ValueIsValid(Object value)
	{
		try
		{
			int valueAsInt = -99;
			
			if (value instanceof String)
			{
				valueAsInt = Integer.parseInt((String) value);
			} 
			else if (value instanceof Integer)
			{
				valueAsInt = (Integer)value;
			} 
			else 
				return false;
			
			return valueAsInt >= 0;
		} 
		catch (NumberFormatException exp)
		{
			return false;
		}
	}

	@Override
	public Object getFromType() {
		return String.class;
	}

	@Override
	public Object getToType() {
		return Integer.class;
	}

	/**
	 * Unlike validation, conversion does not reject negatives: "-4" becomes -4, while "abc" or
	 * non-String input becomes null.
	 */
	@Override
	public Object convert(Object fromObject) {
		if (fromObject instanceof String) {
			try
			{
				return Integer.parseInt((String)fromObject);
			} catch (NumberFormatException exp) {
				return null;
			}
		}
		return null;
	}
}
