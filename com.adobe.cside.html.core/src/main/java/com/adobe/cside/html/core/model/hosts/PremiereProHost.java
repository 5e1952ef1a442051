/*
 * Describes the Premiere Pro host application. The getters return fixed static constants. Each
 * constructor only forwards its minimum and maximum version, given either as doubles or as
 * CSVersionEnum values, to HostModel.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

/**
 * This class models the CEP Premiere Pro Application Database Entry.
 */
public class PremiereProHost extends HostModel {
	public final static String NAME = "Premiere"; //$NON-NLS-1$
	public static final String MXI_BASE_NAME = "Premiere"; //$NON-NLS-1$
	public final static String[] MXI_NAMES = new String[] { MXI_BASE_NAME };
	public final static String FORMAL_NAME = CoreMessages.applications_premierePro_formal;
	public final static String FOUR_CHARACTER_ID = "PPRO"; //$NON-NLS-1$
	public final static String TWO_CHARACTER_ID = "pr"; //$NON-NLS-1$
	/**
	 * Reported by getCS5Version: five here, where the Prelude host reports zero.
	 */
	public final static double CS5_VERSION = 5;

	/**
	 * Holds CC alone, and getSupportedVersions returns this array itself rather than a copy.
	 */
	public static final CSVersionEnum[] supportedVersions = new CSVersionEnum[] { CSVersionEnum.CC };

	public PremiereProHost() {
		super();
	}

	public PremiereProHost(double minVersion, double maxVersion) {
		super(minVersion, maxVersion);
	}

	public PremiereProHost(CSVersionEnum minVersion, CSVersionEnum maxVersion) {
		super(minVersion, maxVersion);
	}

	@Override
	public double getCS5Version() {
		return CS5_VERSION;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getFormalName() {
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
	public CSVersionEnum[] getSupportedVersions() {
		return supportedVersions;
	}
}
