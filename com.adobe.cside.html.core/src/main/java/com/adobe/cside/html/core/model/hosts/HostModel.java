package com.adobe.cside.html.core.model.hosts;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.AbstractModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The Host model.
 * 
 * This class holds the data and information for a specific host application.
 */
public abstract class HostModel extends AbstractModel
{
	
	private static final String THROUGH_STRING= "through";
	private static final String AND_ABOVE= "and above";
	
	public static final double NO_VERSION = -1.0;
	
	public static final String SIXTY_FOUR = "64"; //$NON-NLS-1$
	public static final String THIRTY_TWO = "32"; //$NON-NLS-1$

	
	/**
	 * Mutable statics shared by every host. Subclasses hide them with their own constants, and
	 * resetDefaults clears only these shared ones.
	 */
	public static String FOUR_CHARACTER_ID;	
	public static String TWO_CHARACTER_ID;	

	/**
	 * Returned by getFormalName for subclasses that don't override it.
	 */
	public static String FORMAL_NAME;
	
	
	/**
	 * Set from hasMaximumVersion by refreshDependentValues. It is not kept in sync otherwise.
	 */
	public boolean hasRange= true;
	public double minimumVersion;
	public double maximumVersion;
	private boolean enabled= false;


	public boolean isEnabled()
	{
		return enabled;
	}


	public void setEnabled(boolean enabled)
	{
		Boolean oldValue = this.enabled;

		// The field is set before the event fires, so listeners calling isEnabled see the new
		// value.
		this.enabled = enabled;
		firePropertyChange("enabled", oldValue, enabled);
	}

	
	/**
	 * Create a new HostModel with default values.
	 */
	public HostModel()
	{
		// Both bounds start at the newest CS version. The maximum also gets the +.9 span.
		this(CSVersionEnum.getMaxVersion(), CSVersionEnum.getMaxVersion());
	}
	
	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public HostModel(double minimumVersion, double maximumVersion)
	{
		super();
		
		this.minimumVersion= minimumVersion;
		this.maximumVersion= maximumVersion;

	}
	/**
	 * @param minimumVersion
	 * @param maximumVersion
	 */
	public HostModel(CSVersionEnum minimumVersion, CSVersionEnum maximumVersion)
	{
		super();
		
		// These call the overridable getCS5Version and csVersionToDouble before the subclass
		// constructor body runs, so overrides must rely only on static values.
		setMinimumCSVersion(minimumVersion);
		setMaximumCSVersion(maximumVersion);
	}
	
	public void resetDefaults()
	{
		
		FOUR_CHARACTER_ID= null;
		TWO_CHARACTER_ID= null;
		
		// -1.0 equals NO_VERSION, so hasMaximumVersion becomes false. hasRange stays true until
		// refreshDependentValues runs.
		minimumVersion= NO_VERSION;
		maximumVersion= NO_VERSION;
	
		hasRange = true;
	}
	
	
	
	/**
	 * @return The CS5 version associated with the host (i.e. 12 for Photoshop)
	 */
	public abstract double getCS5Version();

	
	/**
	 * @return The name for the host (i.e. Photoshop)
	 */
	public abstract String getName();


	/**
	 * @return Array of .mxi filenames for that host.
	 */
	public abstract String[] getMXIFileNames();


	/**
	 * Return the common name of the MXI for the host, WITHOUT the architecture specifier (ie Photshop32).
	 */
	public abstract String getMXIBaseName();


	public abstract CSVersionEnum[] getSupportedVersions();

	
	/**
	 * @return The min CS version supported by the host
	 */
	public final CSVersionEnum getMinimumCSVersion() {
		// Converts the host version back to the CS scale, e.g. Illustrator 15.1 - 15.0 + 5 ≈ 5.1,
		// which is CS5point5.
		return doubleToCSVersion(getMinimumVersion()-getCS5Version()+5);
	}

	/**
	 * @return The max CS version supported by the host
	 */
	public final CSVersionEnum getMaximumCSVersion() {
		if (hasMaximumVersion()) {
			// setMaximumCSVersion(CS5point5) stores a maximum that lies in the CS6 window below.
			if (getMaximumVersion() == csVersionToDouble(CSVersionEnum.CS5point5) - 5 + getCS5Version() + .9)
				return CSVersionEnum.CS5point5;
			// A maximum between one and two versions above CS5 (with rounding tolerance) maps to CS6.
			if ((getMaximumVersion()-getCS5Version()<=1.999999999)&&(getMaximumVersion()-getCS5Version()>=.99999999999)) { 
				return CSVersionEnum.CS6;
			} else {
				return doubleToCSVersion(getMaximumVersion()-getCS5Version()+5);
			}
		} else {
			return null;
		}
	}

	/**
	 * @return The maximum version, a double. All versions are between themselves and +.9
	 */
	public double getMaximumVersion() {
		return maximumVersion;
	}

	/**
	 * @return The minimum version, a double. All versions are between themselves and +.9
	 */
	public double getMinimumVersion() {
		return minimumVersion;
	}

	/**
	 * @param min The minimum CS version
	 */
	public final void setMinimumCSVersion(CSVersionEnum min) {
		if (min!=null) {
			// Converts the CS scale to the host scale, e.g. Photoshop CS5point5 gives 5.1 - 5 +
			// 12.0 ≈ 12.1. Null stores NO_VERSION.
			minimumVersion= csVersionToDouble(min)-5+getCS5Version();
		} else {
			minimumVersion = NO_VERSION;
		}
	}

	/**
	 * @param max The maximum CS version
	 */
	public final void setMaximumCSVersion(CSVersionEnum max)
	{
		if (null != max)
		{
			maximumVersion= csVersionToDouble(max)-5+getCS5Version();
			// Extends the maximum to the end of that version's span, e.g. 12.1 becomes about 13.0.
			maximumVersion+=.9;
		}
		else
		{
			// Default to anything. ie No upper limit
			setMaximumCSVersion(CSVersionEnum.CC);
		}
	}

	
	
	/**
	 * update properties like hasRange that are derived from other properties
	 */
	public void refreshDependentValues() {
		hasRange= hasMaximumVersion();
	}

	/**
	 * @return True if the maximum is anything other than the default
	 */
	public boolean hasMaximumVersion() {
		// True when maximumVersion is at least 0.001 away from NO_VERSION: -1.0 gives false, 13.0
		// gives true.
		return !((maximumVersion + 0.001) > NO_VERSION) || !((maximumVersion - 0.001) < NO_VERSION);
	}


	/**
	 * Convert the CS version enum to a double.
	 * All versions are between themselves and +.9
	 * @param c The csversion emum
	 * @return The double
	 */
	public double csVersionToDouble(CSVersionEnum c)
	{
		// Null maps to -1.0, the same value as NO_VERSION.
		return (null == c ) ? -1.0 : c.getVersion();
	}
	
	/**
	 * Convert the double to a CS version enum
	 * All versions are between themselves and +.9
	 * @param d The double
	 * @return The csversion emum
	 */
	public CSVersionEnum doubleToCSVersion(double d) {
		return CSVersionEnum.getVersionFromDouble(d);
	}	



	/**
	 * @return The four character ID for the application
	 */
	public abstract String getFourCharacterID();
	

	/**
	 * @return The two character ID for the application
	 */
	public abstract String getTwoCharacterID();

	
	public String getFormalName()
	{
		return FORMAL_NAME;
	}
	
	/**
	 * Yields "Name min" when the bounds match or there is no maximum, else "Name min through max".
	 * The minimum CS version must be non-null.
	 */
	public String toString() {
		CSVersionEnum minCs = getMinimumCSVersion();
		CSVersionEnum maxCs= getMaximumCSVersion();
		if ( (minCs==maxCs) || maxCs==null) {
			return getName() +" "+ minCs.toString();
		} else {
			if (!hasMaximumVersion()) {
				return getName() +" " + minCs.toString() +" "+ AND_ABOVE;
			} else {
				return getName() +" " + minCs.toString() +" "+ THROUGH_STRING + " " + maxCs.toString();
			}
		}
	}
	
	
	/**
	 * @param hostApp
	 * @return The product icon for the hostApp
	 */
	public Image getProductImage(HostApplication hostApp, int width, int height)
	{
		String twoCharProdId = getTwoCharacterID();
		
		// The icon path uses the two-character ID, e.g. resources/icons/ps_app.icns.
		ImageDescriptor id = CorePluginActivator.getImageDescriptor("resources/icons/" + twoCharProdId + "_app.icns");
		
		Image toRet = null;
		// Returns null when no descriptor is found. The caller owns the returned Image and must
		// dispose it.
		if (id != null)
		{
			Image temp = id.createImage(); 
			toRet = new Image(null, temp.getImageData().scaledTo(width, height));
			temp.dispose();
		}
		
		return toRet;
	}
	
	public String csVersionToHostVersion(CSVersionEnum c)
	{
		// Null gives an empty string. Otherwise the host version comes back as text, e.g. about
		// 12.1 for Photoshop CS5point5.
		if (null == c)
			return "";
		else
			return Double.toString(csVersionToDouble(c) - 5 + getCS5Version());
	}
	
	public String hostSpecificMinVersion()
	{
		// Round-trips through the CS enum, so the result is the start of a span, unlike the
		// maximum.
		return csVersionToHostVersion(getMinimumCSVersion());
	}
	

	public String hostSpecificMaxVersion()
	{
		// Reads the field directly, with the +.9 span included. Empty when there is no maximum.
		return hasMaximumVersion() ? Double.toString(maximumVersion) : "";
	}
	
	/**
	 * 
	 * @param version
	 * @return true if the specified version is one of the versions
	 * supported by the host
	 */
	public boolean supports(CSVersionEnum version)
	{
		boolean result = false;
		
		// A null version, a null list or an empty list all give false. Matching uses equals.
		if (null == version)
			return result;
		
		CSVersionEnum[] supportedVersions = getSupportedVersions();
		
		if (null != supportedVersions)
		{
			for (CSVersionEnum supportedVersion : supportedVersions)
			{
				if (supportedVersion.equals(version))
				{
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
}
