/*
 * Describes the Photoshop Extended host for HostModel's version model, sharing the Photoshop MXI
 * base name, the two-character ID and the CS5 base of 12.0 with PhotoshopHost but not its
 * four-character ID. Conversions shift by 12.0, with CS5point5 pinned to 5.1, so it is stored as
 * 12.1 as a minimum and about 13.0 as a maximum.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * The Host model.
 * 
 * This class holds the data and information for a specific host application.
 */
public class PhotoshopExtendedHost extends HostModel
{
	
	public static final String NAME = "Photoshop Extended"; //$NON-NLS-1$
	public static final String MXI_BASE_NAME = "Photoshop"; //$NON-NLS-1$
	public static final String[] MXI_NAMES = {MXI_BASE_NAME};
	public static final String FOUR_CHARACTER_ID = "PHSP"; //$NON-NLS-1$
	/**
	 * The shared "ps" ID makes getProductImage load the same icon path as PhotoshopHost.
	 */
	public static final String TWO_CHARACTER_ID = "ps"; //$NON-NLS-1$

	public static final double CS5_VERSION = 12.0;
	
	public static final CSVersionEnum[] supportedVersions = { CSVersionEnum.CC};

	
	/**
	 * Create a new HostModel with default values.
	 */
	public PhotoshopExtendedHost()
	{
		super();
	}
	

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public PhotoshopExtendedHost(double minimumVersion, double maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public PhotoshopExtendedHost(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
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
		return NAME;
	}


	/**
	 * No FORMAL_NAME is declared here, so this returns HostModel's mutable static FORMAL_NAME,
	 * shared by every class that reads it.
	 */
	@Override
	public String getFormalName()
	{
		return FORMAL_NAME;
	}

	
	
	@Override
	public String getTwoCharacterID()
	{
		return TWO_CHARACTER_ID;
	}

	
	@Override
	public String getFourCharacterID()
	{
		return FOUR_CHARACTER_ID;
	}

	
	public String[] getMXIFileNames()
	{
		return MXI_NAMES;
	}

	
	public String getMXIBaseName()
	{
		return MXI_BASE_NAME;
	}
	

	public CSVersionEnum[] getSupportedVersions()
	{
		return supportedVersions;
	}
}
