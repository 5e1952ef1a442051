/*
 * Describes the InCopy host for HostModel's version model: fixed names and IDs and a CS5 base of
 * 7.0, so a CS version c maps to host version c - 5 + 7.0 and back. CS5point5 keeps the enum's own
 * value because neither conversion is overridden, and the empty supportedVersions array makes
 * supports() return false for every version.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * The Host model.
 * 
 * This class holds the data and information for a specific host application.
 */
public class InCopyHost extends HostModel
{
	
	public static final String NAME = "InCopy"; //$NON-NLS-1$
	
	public static final String MXI_BASE_NAME = "InCopy"; //$NON-NLS-1$
	public static final String[] MXI_NAMES = {MXI_BASE_NAME};
	public static final String FORMAL_NAME = CoreMessages.applications_incopy_formal;
	/**
	 * These constants hide HostModel's static fields of the same name, so resetDefaults, which
	 * nulls HostModel's copies, leaves what getFourCharacterID and getTwoCharacterID return
	 * unchanged.
	 */
	public static final String FOUR_CHARACTER_ID = "AICY"; //$NON-NLS-1$
	public static final String TWO_CHARACTER_ID = "ic"; //$NON-NLS-1$

	public static final double CS5_VERSION = 7.0;
	public static final double CS5_POINT_VERSION = 7.5;

	public static final CSVersionEnum[] supportedVersions = {};


	/**
	 * Default constructor.
	 */
	public InCopyHost()
	{
		super();
	}
	
	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public InCopyHost(double minimumVersion, double maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public InCopyHost(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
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
