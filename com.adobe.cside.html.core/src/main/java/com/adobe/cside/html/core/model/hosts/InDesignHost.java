package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * The Host model.
 * 
 * This class holds the data and information for a specific host application.
 */
public class InDesignHost extends HostModel
{
	
	public static final String NAME = "InDesign"; //$NON-NLS-1$
	public static final String MXI_BASE_NAME = "InDesign"; //$NON-NLS-1$
	public static final String[] MXI_NAMES = {MXI_BASE_NAME};
	public static final String FORMAL_NAME = CoreMessages.applications_indesign_formal;
	public static final String FOUR_CHARACTER_ID = "IDSN"; //$NON-NLS-1$
	/**
	 * Also names the icon file resources/icons/id_app.icns.
	 */
	public static final String TWO_CHARACTER_ID = "id"; //$NON-NLS-1$

	/**
	 * Host version matching CS5: host version = CS version - 5 + 7.0, using the enum's own value
	 * because CS5point5 isn't overridden.
	 */
	public static final double CS5_VERSION = 7.0;
	public static final double CS5_POINT_VERSION = 7.5;
	
	/**
	 * Only CC passes supports().
	 */
	public static final CSVersionEnum[] supportedVersions = { CSVersionEnum.CC};


	/**
	 * Default constructor.
	 */
	public InDesignHost()
	{
		super();
	}
	
	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public InDesignHost(double minimumVersion, double maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public InDesignHost(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}		


	@Override
	public double getCS5Version()
	{
		return CS5_VERSION;
	}

	@Override
	public String getName()
	{
		return MXI_BASE_NAME;
	}


	@Override
	public String getFormalName()
	{
		return FORMAL_NAME;
	}
	
	@Override
	public String getTwoCharacterID() {
		return TWO_CHARACTER_ID;
	}

	@Override
	public String getFourCharacterID() {
		return FOUR_CHARACTER_ID;
	}

	/**
	 * Returns the shared static array, so callers must not modify it.
	 */
	public String[] getMXIFileNames() {
		return MXI_NAMES;
	}

	public String getMXIBaseName() {
		return MXI_BASE_NAME;
	}

	public CSVersionEnum[] getSupportedVersions() {
		return supportedVersions;
	}
}
