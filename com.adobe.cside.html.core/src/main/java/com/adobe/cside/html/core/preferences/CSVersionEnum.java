package com.adobe.cside.html.core.preferences;

import java.util.ArrayList;

/**
 * Creative Suite versions and their CSXS versions.
 */

public enum CSVersionEnum {
	/**
	 * Declaration order is ascending and matters. compareTo, getMaxVersion, getNextVersion,
	 * getPreviousVersion and the range query all follow it, so a new version must go in its place.
	 */
	CS5(5.0), CS5point5(5.5), CS6(6.0), CC(7.0);

	/**
	 * The major version of Creative Suite. E.g. CS5 == 5, CS5.5 == 5.5
	 */
	private final double version;

	/**
	 * Create a version for the enum
	 * 
	 * @param version
	 */
	private CSVersionEnum(double version) {
		this.version = version;
	}

	/**
	 * Convert the Creative Suite version into a short hand (e.g. CS5) Call getVersion to get the CS version number (e.g.
	 * CS5 -> 5.0)
	 * 
	 * @return "CS5","CS5.5","CS6","CC"
	 */
	@Override
	public String toString() {
		// Anything below CC's 7.0 renders as "CS" plus the number without a trailing ".0", so CS5
		// is "CS5" and CS5point5 is "CS5.5". Preference keys are built from these strings, so
		// changing them changes the keys.
		if(version < CC.getVersion())
			return "CS" + doubleToString(version); //$NON-NLS-1$
		return "CC"; //$NON-NLS-1$
	}
	
	public String toPrettyString() {
		if(version < CC.getVersion())
			return "Creative Suite " + doubleToString(version); //$NON-NLS-1$
		return "Creative Cloud";
	}

	/**
	 * Returns null for the last version; getPreviousVersion does the same for the first.
	 */
	public CSVersionEnum getNextVersion() {
		CSVersionEnum[] versions = values();
		for( int i = 0; i < versions.length; i++) {
			if(versions[i] == this) {
				if(i + 1 < versions.length)
					return versions[i+1];
				break;
			}
		}
		return null;
	}

	/**
	 * @return the maximum version
	 */
	public static CSVersionEnum getMaxVersion() {
		return values()[values().length-1];
	}

	public CSVersionEnum getPreviousVersion() {
		CSVersionEnum[] versions = values();
		for( int i = 0; i < versions.length; i++) {
			if(versions[i] == this) {
				if(i > 0)
					return versions[i-1];
				break;
			}
		}
		return null;
	}

	/**
	 * Convert this version into a CSXS version string
	 * 
	 * @return 2.0, 3.0, 4.0
	 */
	public String toCSXSVersion() {
		// CS5 and CS5.5 share CSXS 2.0.
		if(this == CS5)
			return "2.0"; //$NON-NLS-1$
		if(this == CS5point5)
			return "2.0"; //$NON-NLS-1$
		if(this == CS6)
			return "3.0"; //$NON-NLS-1$
		if(this == CC)
			return "4.0"; //$NON-NLS-1$
		return ""; //$NON-NLS-1$
	}

	/**
	 * Get the versions in ascending order between the two passed in versions. Both versions are inclusive. A null max
	 * includes all versions from min upwards.
	 * 
	 * @param min
	 * @param max
	 * @return
	 */
	public static CSVersionEnum[] getVersionRangeInclusive(CSVersionEnum min, CSVersionEnum max) {
		ArrayList<CSVersionEnum> versions = new ArrayList<CSVersionEnum>();

		for (CSVersionEnum v : CSVersionEnum.values()) {
			// A null min throws. A null max means there is no upper bound.
			int minCompare = min.compareTo(v);
			int maxCompare;

			if (max == null)
				maxCompare = 1; // max version is in range considered because max is greater than all other values
			else
				maxCompare = max.compareTo(v);

			if (minCompare <= 0 && maxCompare >= 0) { // Last boolean includes the max version
				versions.add(v);
			}
		}

		return versions.toArray(new CSVersionEnum[0]);
	}
	
	private String doubleToString(double value) {
		String val = value + ""; //$NON-NLS-1$
		if (val.endsWith(".0")) //$NON-NLS-1$
			val = val.substring(0, val.length() - 2);

		return val;
	}

	public double getVersion() {
		return version;
	}
	
	public static CSVersionEnum getVersionFromString(String version) {
		
		if(version.equalsIgnoreCase("CC"))
			return CC; //$NON-NLS-1$
		
		double d = -1;
		
		try {
			// Skips the two-letter prefix, so "CS5.5" parses to 5.5 and maps to CS5point5.
			// Unparsable text returns null.
			d = Double.parseDouble(version.substring("CS".length()));
		} catch(Exception e) {
			return null;
		}
		
		return getVersionFromDouble(d);
	}
	
	public static CSVersionEnum getVersionFromPrettyString(String version) {
		
		if(version.equalsIgnoreCase("Creative Cloud"))
			return CC; //$NON-NLS-1$
		
		double d = -1;
		
		try {
			// Drops 15 characters, the length of the "Creative Suite " prefix written by
			// toPrettyString, so "Creative Suite 6" gives 6.0 and CS6.
			d = Double.parseDouble(version.substring("Creative Suite ".length()));
		} catch(Exception e) {
			return null;
		}
		
		return getVersionFromDouble(d);
	}

	public static CSVersionEnum getVersionFromDouble(double version) {
		
		for(CSVersionEnum enumVersion : values()) {
			// Matches within ±0.0001 to absorb floating-point error. A number that matches no
			// version gives null.
			if(version <= enumVersion.getVersion() + .0001 && version >= enumVersion.getVersion() - .0001)
				return enumVersion;
		}
		
		return null;
	}
}
