package com.adobe.cside.html.newwizard.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

/* 
 * This class is needed to databind a checkbox to the checked property
 * of a Don't --X-- button
 * 
 */
public class NegationConverter implements IConverter {
	
	
	public NegationConverter() {
	}
	@Override
	public Object getFromType() {
		return true;	
	}

	@Override
	public Object getToType() {
		return true;
	}

	/**
	 * Non-Boolean input, including null, yields null instead of a negated value.
	 */
	@Override
	public Object convert(Object fromObject) {
		if (fromObject instanceof Boolean) {
			return !(Boolean)fromObject;
		}
		return null;
	}
}
