/*
 * Describes the Photoshop host for HostModel's version model: fixed names and IDs, three MXI file
 * names, a CS5 base of 12.0, support for CC only and a CS5point5 special case pinned to 5.1 in
 * both conversions.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * The Photoshop host model.
 * 
 * This class holds the data and information for Photoshop.
 */
public class PhotoshopHost extends HostModel
{

    public static final String NAME = "Photoshop"; //$NON-NLS-1$
    
    public static final String MXI_BASE_NAME = "Photoshop"; //$NON-NLS-1$
    public static final String FORMAL_NAME = CoreMessages.applications_photoshop_formal;
    
    public static final String MXI_NAME_32 = "Photoshop32"; //$NON-NLS-1$
    public static final String MXI_NAME_64 = "Photoshop64"; //$NON-NLS-1$
    /**
     * getMXIFileNames returns this shared array itself; the base name comes first, then the 32-
     * and 64-bit variants.
     */
    public static final String[] MXI_NAMES = {MXI_BASE_NAME, MXI_NAME_32, MXI_NAME_64};


    public static final String FOUR_CHARACTER_ID = "PHXS"; //$NON-NLS-1$
    public static final String TWO_CHARACTER_ID = "ps"; //$NON-NLS-1$
    
    public static final double CS5_VERSION = 12.0;
    
    public static final CSVersionEnum[] supportedVersions = {CSVersionEnum.CC};


	/**
	 * Create a new HostModel with default values.
	 */
	public PhotoshopHost()
	{
		super();
	}
	

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public PhotoshopHost(double minimumVersion, double maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}

	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public PhotoshopHost(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
	{
		super(minimumVersion, maximumVersion);
	}		

	
	/**
	 * With 5.1, setMaximumCSVersion(CS5point5) stores 5.1 - 5 + 12.0 + .9, about 13.0;
	 * getMaximumCSVersion recomputes that same expression and returns CS5point5 on an exact match
	 * before its CS6 window, which 13.0 - 12.0 = 1.0 would otherwise fall into.
	 */
	@Override
	public double csVersionToDouble(CSVersionEnum c)
	{
		double v= super.csVersionToDouble(c);

		if (c == CSVersionEnum.CS5point5) v= 5.1;

		return v;
	}

	
	public CSVersionEnum doubleToCSVersion(double d)
	{
		// The ±0.0001 window catches 12.1 - 12.0 + 5 from getMinimumCSVersion even if rounding
		// moves it slightly off 5.1; other values go to CSVersionEnum.getVersionFromDouble.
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

	
	@Override
	public String[] getMXIFileNames() {
		return MXI_NAMES;
	}
	
	
	@Override
	public String getMXIBaseName() {
		return MXI_BASE_NAME;
	}


	@Override
	public CSVersionEnum[] getSupportedVersions()
	{
		return supportedVersions;
	}
}
