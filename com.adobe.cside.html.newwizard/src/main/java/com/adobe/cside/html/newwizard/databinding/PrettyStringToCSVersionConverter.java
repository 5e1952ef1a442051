/*
 * Converts a version label into its CSVersionEnum for a binding through
 * getVersionFromPrettyString. Non-String input, null included, yields null.
 */
package com.adobe.cside.html.newwizard.databinding;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.core.databinding.conversion.IConverter;

public class PrettyStringToCSVersionConverter implements IConverter {

	@Override
	public Object getFromType() {
		return String.class;
	}

	@Override
	public Object getToType() {
		return CSVersionEnum.class;
	}

	@Override
	public CSVersionEnum convert(Object fromObject) {
		if (fromObject instanceof String)
			return CSVersionEnum.getVersionFromPrettyString((String)fromObject);
		return null;
	}

}
