package com.adobe.cside.html.newwizard.databinding;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.core.databinding.conversion.IConverter;

/** As part of the wizard pages, you want to know when a version matches a particular string 
 * 
 * 
 *
 */
public class CSVersionMatches implements IConverter {

	CSVersionEnum matchAgainst;
	
	
	public CSVersionMatches(CSVersionEnum matchAgainst) {
		this.matchAgainst = matchAgainst;
	}


	@Override
	public Object getFromType() {
		return CSVersionEnum.class;
	}

	@Override
	public Object getToType() {
		return Boolean.class;
	}

	/**
	 * Takes the pretty string form. matchAgainst must be non-null because equals is called on it.
	 */
	@Override
	public Object convert(Object fromObject) {
		CSVersionEnum version = CSVersionEnum.getVersionFromPrettyString((String)fromObject);
		return Boolean.valueOf(matchAgainst.equals(version));
	}
}
