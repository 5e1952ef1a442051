package com.adobe.cside.html.core.model;

public interface ModelConstants
{
	/** The default version of the extension  */
	public static final String DEFAULT_EXTENSION_VERSION = "1.0";

	/** The default version of the extension bundle  */
	public static final String DEFAULT_BUNDLE_VERSION = "1.0.0";
	
	/** The version of the current CEP that has been implemented. */
	public static final String CURRENT_MANIFEST_VERSION = ManifestModel.MANIFEST_4_0;
	}
