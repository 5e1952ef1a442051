/*
 * Maps a CSVersionEnum to its pretty display string for a binding. Any other input, null included,
 * becomes the empty string.
 */
package com.adobe.cside.html.newwizard.databinding;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.core.databinding.conversion.IConverter;

public class CSVersionToPrettyStringConverter implements IConverter {

	@Override
	public Object getFromType() {
		return CSVersionEnum.CS6;
	}

	@Override
	public Object getToType() {
		return "";
	}

	@Override
	public String convert(Object fromObject) {
		if (fromObject instanceof CSVersionEnum)
			return ((CSVersionEnum) fromObject).toPrettyString();
		else return "";
	}

}
