/*
 * Describes the Bridge host for the version model in HostModel: its fixed names and IDs, a CS5
 * base of 4.0 for converting between Creative Suite versions and host versions, and a special case
 * that pins CS5point5 to 5.1 in both directions. Its maximum version is fixed at 4.1 whatever was
 * stored, and its empty supportedVersions makes supports() return false for every version.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * The Host model.
 * 
 * This class holds the data and information for a specific host application.
 */
public class BridgeHost extends HostModel
{
	
	public static final String NAME = "Bridge"; //$NON-NLS-1$
	public static final String MXI_BASE_NAME = "Bridge"; //$NON-NLS-1$
	public static final String[] MXI_NAMES = {MXI_BASE_NAME};
	public static final String FORMAL_NAME = CoreMessages.applications_bridge_formal;
	public static final String FOUR_CHARACTER_ID = "BRDG"; //$NON-NLS-1$
	public static final String TWO_CHARACTER_ID = "br"; //$NON-NLS-1$

	public static final double CS5_VERSION = 4.0;
	
	public static final CSVersionEnum[] supportedVersions = {};


	/**
	 * Default constructor.
	 */
	public BridgeHost()
	{
		super();
	}
	
	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public BridgeHost(double minimumVersion, double maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public BridgeHost(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}		

	/**
	 * Pinning CS5point5 to 5.1 makes setMinimumCSVersion store 5.1 - 5 + 4.0 = 4.1 for it.
	 */
	@Override
	public double csVersionToDouble(CSVersionEnum c)
	{
		double v= super.csVersionToDouble(c);

		if (c == CSVersionEnum.CS5point5) v= 5.1;

		return v;
	}


	/**
	 * getMaximumCSVersion reads this, giving 4.1 - 4.0 + 5 = 5.1, which doubleToCSVersion below
	 * maps to CS5point5; hasMaximumVersion and hostSpecificMaxVersion read the stored field
	 * instead.
	 */
	@Override
	public double getMaximumVersion() {	
		return 4.1;
	}


	public CSVersionEnum doubleToCSVersion(double d)
	{
		if (d < 5.1001 && d > 5.0999)
			return CSVersionEnum.CS5point5;
		else
			return super.doubleToCSVersion(d);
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
