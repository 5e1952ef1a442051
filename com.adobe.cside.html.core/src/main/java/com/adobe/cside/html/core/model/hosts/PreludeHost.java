/*
 * Describes the Prelude host application to the host model. Every getter returns one of the static
 * constants below. The three constructors pass their version bounds straight to the HostModel
 * constructor and add no checks of their own. Only Creative Cloud is listed as a supported
 * version.
 */
package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

public class PreludeHost extends HostModel {
	public final static String NAME = "Prelude"; //$NON-NLS-1$
	public static final String MXI_BASE_NAME = "Prelude"; //$NON-NLS-1$
	public final static String[] MXI_NAMES = new String[] { MXI_BASE_NAME };
	public final static String FORMAL_NAME = CoreMessages.applications_prelude_formal;
	public final static String FOUR_CHARACTER_ID = "PRLD"; //$NON-NLS-1$
	public final static String TWO_CHARACTER_ID = "pl"; //$NON-NLS-1$
	/**
	 * Zero here, while the Premiere Pro host reports 5.
	 */
	public final static double CS5_VERSION = 0;

	public static final CSVersionEnum[] supportedVersions = new CSVersionEnum[] { CSVersionEnum.CC };

	public PreludeHost() {
		super();
	}

	public PreludeHost(double minVersion, double maxVersion) {
		super(minVersion, maxVersion);
	}

	public PreludeHost(CSVersionEnum minVersion, CSVersionEnum maxVersion) {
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
