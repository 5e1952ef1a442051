/*
 * Tells a binding whether a version label is offered by a given host. The label is mapped to a
 * CSVersionEnum, and the host's model is looked up on every call. The result is true only when
 * that enum is among the model's supported versions; non-String input gives false.
 */
package com.adobe.cside.html.newwizard.databinding;

import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostInterface;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Given a CS version pretty string, true if the HostApplication supports it.
 *
 */
public class CSVersionEnabledConverter implements IConverter {

	HostApplication host;
	
	public CSVersionEnabledConverter(HostApplication host) {
		this.host = host;
	}
	@Override
	public Object getFromType() {
		return "";
	}

	@Override
	public Object getToType() {
		return Boolean.TRUE;
	}

	@Override
	public Boolean convert(Object fromObject) {
		if (fromObject instanceof String) {
			CSVersionEnum version = CSVersionEnum.getVersionFromPrettyString((String) fromObject);
			// The host model is fetched fresh on each conversion rather than cached, so the result
			// follows whatever the model reports at that moment.
			CSVersionEnum supportedVersions[] = HostInterface.getHostModel(host).getSupportedVersions();
			for (CSVersionEnum csve : supportedVersions) {
				// Enum constants are singletons, so identity comparison is enough here.
				if (version == csve)
					return true;
			}
		}
		return false;
	}
}
