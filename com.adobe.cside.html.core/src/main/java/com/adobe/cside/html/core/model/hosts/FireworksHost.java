/*
 * Describes the Fireworks host for HostModel's version model: fixed names and IDs, a CS5 base of
 * 11.0 and a CS5point5 special case. Conversions shift by the base, so CS5point5 becomes 5.1 - 5 +
 * 11.0 = 11.1 as a minimum and, with the +.9 that setMaximumCSVersion adds, about 12.0 as a
 * maximum, which getMaximumCSVersion's exact-match check turns back into CS5point5 before its CS6
 * window (1.0 above the base) can claim it.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * The Host model.
 * 
 * This class holds the data and information for a specific host application.
 */
public class FireworksHost extends HostModel
{
	
	public static final String NAME = "Fireworks"; //$NON-NLS-1$
	public static final String MXI_BASE_NAME = "Fireworks"; //$NON-NLS-1$
	public static final String[] MXI_NAMES = {MXI_BASE_NAME};
	public static final String FORMAL_NAME = CoreMessages.applications_fireworks_formal;
	public static final String FOUR_CHARACTER_ID = "FWKS"; //$NON-NLS-1$
	public static final String TWO_CHARACTER_ID = "fw"; //$NON-NLS-1$

	public static final double CS5_VERSION = 11.0;
	
	/**
	 * Empty, so supports() is false for every version.
	 */
	public static final CSVersionEnum[] supportedVersions = {};


	/**
	 * Default constructor.
	 */
	public FireworksHost()
	{
		super();
	}
	
	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public FireworksHost(double minimumVersion, double maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public FireworksHost(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}		

	@Override
	public double csVersionToDouble(CSVersionEnum c)
	{
		double v= super.csVersionToDouble(c);

		if (c == CSVersionEnum.CS5point5) v= 5.1;

		return v;
	}

	public CSVersionEnum doubleToCSVersion(double d)
	{
		// The ±0.0001 window lets a shifted-back 11.1 - 11.0 + 5 still match if rounding moves it
		// slightly off 5.1.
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
