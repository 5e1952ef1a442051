/*
 * Describes the Flash Professional host for HostModel's version model: fixed names and IDs, a CS5
 * base of 11.1 and support for CC only. With no CS5point5 override, HostModel converts any CS
 * version c to host version c - 5 + 11.1, so a value of 5.0 gives 11.1, and a maximum set from it
 * is stored as 12.0 after the +.9.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * The Host model.
 * 
 * This class holds the data and information for a specific host application.
 */
public class FlashProHost extends HostModel
{
	
	public static final String NAME = "Flash"; //$NON-NLS-1$
	public static final String MXI_BASE_NAME = "Flash"; //$NON-NLS-1$
	public static final String[] MXI_NAMES = {MXI_BASE_NAME};
	public static final String FORMAL_NAME = CoreMessages.applications_flashPro_formal;
	public static final String FOUR_CHARACTER_ID = "FLPR"; //$NON-NLS-1$
	public static final String TWO_CHARACTER_ID = "fl"; //$NON-NLS-1$

	public static final double CS5_VERSION = 11.1;
	
	/**
	 * supports() returns true only for a version equal to CC; getSupportedVersions returns this
	 * shared array as is, the same one for every instance.
	 */
	public static final CSVersionEnum[] supportedVersions = { CSVersionEnum.CC};


	/**
	 * Default constructor.
	 */
	public FlashProHost()
	{
		super();
	}
	
	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public FlashProHost(double minimumVersion, double maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public FlashProHost(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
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
