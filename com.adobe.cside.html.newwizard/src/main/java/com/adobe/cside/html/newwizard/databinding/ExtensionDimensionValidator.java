/*
 * Validates one window dimension field of the extension configuration page. A field is checked
 * first as a non-negative int, and then against its sibling fields, which are read from the
 * dispatch model through bean properties. Size must lie between min and max, min may not exceed
 * size or max, and max may not be below size or min; equal values pass. A validator built with the
 * no-argument constructor has no property name, so only the integer check applies.
 */
package com.adobe.cside.html.newwizard.databinding;

import com.adobe.cside.html.core.model.ExtensionDispatchInfoModel;
import com.adobe.cside.html.newwizard.Messages;

import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ExtensionDimensionValidator implements IValidator {
	
	/*
	 * Validate "Size Width", "Size Height", "Min Width","Min Height","Max Width", "Max Height" in 
	 * New Extension Wizard View Configuration Page
	 */	
	private ExtensionDispatchInfoModel dispatchModel = null;
	/**
	 * One of the six dimension property names; it selects which sibling comparison
	 * validateDimension runs.
	 */
	private String propertyName = null;
	/**
	 * When true, an empty value is an error. When false, an empty value passes every check.
	 */
	private boolean notEmpty = true;
	
	/*
	 * Empty Constructor used for fields that are not validated with rich dependencies
	 */
	public  ExtensionDimensionValidator()
	{}
	
	/**
	 * Rejects null arguments and any property name outside the six dimension properties at
	 * construction, so a typo fails immediately instead of silently skipping the sibling checks.
	 */
	public ExtensionDimensionValidator(ExtensionDispatchInfoModel dispatchModel,
            String propertyName) {
		
		if ((null == dispatchModel) || (null == propertyName))
		{
				throw new IllegalArgumentException("dispatchModel and propertyName can not be null."); //$NON-NLS-1$
		}
		
		if (!"minHeight".equals(propertyName) &&
				!"minWidth".equals(propertyName) &&
				!"maxHeight".equals(propertyName) &&
				!"maxWidth".equals(propertyName) &&
				!"sizeHeight".equals(propertyName) &&
				!"sizeWidth".equals(propertyName)
		   ){
			throw new IllegalArgumentException(
					propertyName + " is not a valid property name." //$NON-NLS-1$
			);
		}
		
		this.dispatchModel = dispatchModel;
		this.propertyName = propertyName;
	}

	/**
	 * Same checks as the two-argument constructor, but lets optional fields accept an empty value.
	 */
	public ExtensionDimensionValidator(ExtensionDispatchInfoModel dispatchModel,
            String propertyName, boolean notEmpty) {
		this(dispatchModel, propertyName);
		this.notEmpty = notEmpty;
	}


	/*
	 * Validate "Size Width", "Size Height", "Min Width","Min Height","Max Width", "Max Height" in 
	 * New Extension Wizard View Configuration Page
	 * The validation rules:
	 * 1. indicate an integer property, like 10
	 * 2. 0 <= min value <= size <= max value
	 *
    */
	@Override
	public IStatus validate(Object value) {
		
		// The bound value is expected to be the raw text of the field. Non-String input, null
		// included, falls through to the invalid-number error.
		if (value instanceof String) {
			String newValue = (String) value;
			
			//check whether it is a number
			IStatus status = validateInt(newValue, notEmpty);
			
			//if it is a number then validate the size
			if (status.isOK())
			{
				// The sibling comparisons run only after the value itself is known to be a
				// non-negative int, so the parse in them cannot fail on this value.
				status = validateDimension(newValue);
			}

			return status;
		}
		
		return ValidationStatus.error(Messages.NewProjectWizard_invalidNumber);
	}
	
	/**
	 * Empty means null or zero length; whitespace is not trimmed, so " " reaches parseInt and
	 * gives invalid-number. For example "-3" gives the negative-number error, and "12a" gives
	 * invalid-number.
	 */
	private IStatus validateInt(String value, boolean notEmpty){
		if(isEmpty(value)){
			if(notEmpty)
				return ValidationStatus.error(Messages.NewProjectWizard_widthHeightCannotEmpty);
			else
				return ValidationStatus.ok();
		}
		
		IStatus status = ValidationStatus.ok();
		try
		{
			int newValue = Integer.parseInt(value);
			if (newValue < 0)
			{
				status = ValidationStatus.error(Messages.NewProjectWizard_numberNegative);
			}
			
		} catch (NumberFormatException exp)
		{
			status = ValidationStatus.error(Messages.NewProjectWizard_invalidNumber);
		}
		return status;
	}
	
	/**
	 * Picks the comparison for propertyName and passes three messages in a fixed order: the first
	 * comparison's error, the second comparison's error, and the error for a non-numeric sibling
	 * value.
	 */
	private IStatus validateDimension(String newValue){
	
		// Reached with an empty value only when notEmpty is false; an optional empty field has
		// nothing to compare.
		if(isEmpty(newValue)){			
			return ValidationStatus.ok();
		}
		
		IStatus status = ValidationStatus.ok();
		if ("sizeHeight".equals(propertyName)) {
			status = validateValue(newValue, 
					"minHeight", "maxHeight",
					new String[]{Messages.NewProjectWizard_heightCannotLessThanMin, 
								 Messages.NewProjectWizard_heightCannotLargerThanMax,
								 Messages.NewProjectWizard_invalidNumber
								 }
					);
		} else if ("sizeWidth".equals(propertyName)) {
			status = validateValue(newValue, 
					"minWidth", "maxWidth",
					new String[]{Messages.NewProjectWizard_widthCannotLessThanMin, 
								 Messages.NewProjectWizard_widthCannotLargerThanMax,
								 Messages.NewProjectWizard_invalidNumber
								 }
									);
		} else if ("maxHeight".equals(propertyName)) {
			status = validateMaxValue(newValue,
					"sizeHeight", "minHeight",
					new String[]{Messages.NewProjectWizard_maxHeightCannotLessThanHeight, 
								 Messages.NewProjectWizard_maxHeightCannotLessThanMin,
								 Messages.NewProjectWizard_invalidNumber
								 }
									);
		} else if ("maxWidth".equals(propertyName)) {
			status = validateMaxValue(newValue, 
					"sizeWidth", "minWidth",
					new String[]{Messages.NewProjectWizard_maxWidthCannotLessThanWidth, 
								 Messages.NewProjectWizard_maxWidthCannotLessThanMin,
								 Messages.NewProjectWizard_invalidNumber
								 }
									);
		} else if ("minHeight".equals(propertyName)) {
			status = validateMinValue(newValue,
					"sizeHeight", "maxHeight",
					new String[]{Messages.NewProjectWizard_minHeightCannotLargerThanHeight, 
								 Messages.NewProjectWizard_minHeightCannotLargerThanMax,
								 Messages.NewProjectWizard_invalidNumber
								 }
									);
		} else if ("minWidth".equals(propertyName)) {
			status = validateMinValue(newValue,
					"sizeWidth", "maxWidth",
					new String[]{Messages.NewProjectWizard_minWidthCannotLargerThanWidth, 
								 Messages.NewProjectWizard_minWidthCannotLargerThanMax,
								 Messages.NewProjectWizard_invalidNumber
								 }
									);
		}
		
		return status;
		
	}
	
	/**
	 * Checks min <= value <= max. An empty sibling skips its check, and a sibling that is not an
	 * int gives message[2]. For example, sizeWidth "300" with minWidth "400" returns message[0].
	 */
	private IStatus validateValue(String value, String min, String max, String message[])
	{
		try
		{
			int newValue = Integer.parseInt(value);
			String minValue = getValue(min);
			
			if ( !isEmpty(minValue) && newValue < Integer.parseInt(minValue) )
			{
				return ValidationStatus.error(message[0]);
			}
			
			String maxValue = getValue(max);
			if ( !isEmpty(maxValue) && newValue > Integer.parseInt(maxValue) )
			{
				return ValidationStatus.error(message[1]);
			}
		} catch (NumberFormatException exp)
		{
			return ValidationStatus.error(message[2]);
		}
		
		return ValidationStatus.ok();
	}
	
	/**
	 * Checks value <= size and value <= max, in that order. For example, minHeight "500" with
	 * sizeHeight "400" returns message[0] before max is read.
	 */
	private IStatus validateMinValue(String value, String size, String max, String message[])
	{
		try
		{
			int newValue = Integer.parseInt(value);
			
			String sizeValue = getValue(size);
			if ( !isEmpty(sizeValue) && newValue > Integer.parseInt(sizeValue) )
			{
				return ValidationStatus.error(message[0]);
			}
			
			String maxValue = getValue(max);
			if ( !isEmpty(maxValue) && newValue > Integer.parseInt(maxValue) )
			{
				return ValidationStatus.error(message[1]);
			}
		} catch (NumberFormatException exp)
		{
			return ValidationStatus.error(message[2]);
		}
		
		return ValidationStatus.ok();
	}
	
	/**
	 * Checks value >= size and value >= min. For example, maxWidth "250" with sizeWidth "300"
	 * returns message[0].
	 */
	private IStatus validateMaxValue(String value, String size, String min, String message[])
	{
		try
		{
			int newValue = Integer.parseInt(value);
			
			String sizeValue = getValue(size);
			if ( !isEmpty(sizeValue) && newValue < Integer.parseInt(sizeValue) )
			{
				return ValidationStatus.error(message[0]);
			}
			
			String minValue = getValue(min);
			if ( !isEmpty(minValue) && newValue < Integer.parseInt(minValue) )
			{
				return ValidationStatus.error(message[1]);
			}
		} catch (NumberFormatException exp)
		{
			return ValidationStatus.error(message[2]);
		}
		
		return ValidationStatus.ok();
	}
	
	/**
	 * Reads the sibling's current String value from the dispatch model by bean property name. The
	 * property must exist on ExtensionDispatchInfoModel and hold a String.
	 */
	private String getValue(String propertyName)
	{
		return (String) BeanProperties.value(ExtensionDispatchInfoModel.class, propertyName).getValue(dispatchModel);
	}
	
	private boolean isEmpty(String value)
	{
		return null == value || value.length() == 0;
	}

}
