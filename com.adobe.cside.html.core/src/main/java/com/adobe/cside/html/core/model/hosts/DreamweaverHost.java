/*
 * Describes the Dreamweaver host for HostModel's version model: fixed names and IDs and a CS5 base
 * of 11.0, so a CS version c converts to host version c - 5 + 11.0 and back by the reverse shift.
 * It keeps the enum's own value for CS5point5 because neither conversion is overridden, and its
 * empty supportedVersions makes supports() return false for every version.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * The Host model.
 * 
 * This class holds the data and information for a specific host application.
 */
public class DreamweaverHost extends HostModel
{
	
	public static final String NAME = "Dreamweaver"; //$NON-NLS-1$
	public static final String MXI_BASE_NAME = "Dreamweaver"; //$NON-NLS-1$
	/**
	 * This is the only entry getMXIFileNames returns; there is no 32 or 64 variant here.
	 */
	public static final String[] MXI_NAMES = {MXI_BASE_NAME};
	public static final String FORMAL_NAME = CoreMessages.applications_dreamweaver_formal;
	public static final String FOUR_CHARACTER_ID = "DRWV"; //$NON-NLS-1$
	public static final String TWO_CHARACTER_ID = "dw"; //$NON-NLS-1$

	public static final double CS5_VERSION = 11.0;
	
	public static final CSVersionEnum[] supportedVersions = {};


	/**
	 * Default constructor.
	 */
	public DreamweaverHost()
	{
		super();
	}
	
	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public DreamweaverHost(double minimumVersion, double maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public DreamweaverHost(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}		

	
	@Override
	public double getCS5Version()
	{
		return CS5_VERSION;
	}

	/**
	 * Returns the MXI base name, which equals NAME, so toString begins with "Dreamweaver".
	 */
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
