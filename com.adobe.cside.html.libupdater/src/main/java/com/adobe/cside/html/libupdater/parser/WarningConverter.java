/*
 * Turns a Warning into one XML element and back. The element's nature and type attributes hold
 * enum constant names, and its text is the message.
 */
package com.adobe.cside.html.libupdater.parser;

import com.adobe.cside.html.libupdater.vo.Warning;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class WarningConverter implements Converter {

	@SuppressWarnings("unchecked")
	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		Warning warn = (Warning) source;
		// unmarshal reads these attributes back with valueOf, so the strings written here must be
		// the enum constant names.
		writer.addAttribute("nature", warn.getNature().toString());
		writer.addAttribute("type", warn.getType().toString());
		writer.setValue(warn.getMessage());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// valueOf needs an exact constant name. A missing or unknown attribute throws, and
		// DataParser reports that as ParserException.
		Warning.WarningType type = Warning.WarningType.valueOf(reader.getAttribute("type"));
		Warning.WarningNature nature = Warning.WarningNature.valueOf(reader.getAttribute("nature"));
		String value = reader.getValue();
		return new Warning(value, type, nature);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean canConvert(Class type) {

		// Only the exact Warning class is claimed by this converter, not subclasses.
		return type.equals(Warning.class);
	}

}
