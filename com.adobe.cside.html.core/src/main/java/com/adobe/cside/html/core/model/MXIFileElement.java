/*
 * Describes one packaged file entry: its source, destination, file type, platform, optional target
 * host and product names. validate resolves the source against a project directory, checks the
 * other fields against the allowed values, and returns every problem it finds as a message. equals
 * compares source, destination, products, and the host's name and CS version bounds. hashCode uses
 * only the first three of these, so elements that are equal always hash alike. The host getters
 * return "" or null when no host is set.
 */
package com.adobe.cside.html.core.model;

import com.adobe.cside.html.core.CoreUtils;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MXIFileElement {
	private String source;
	private String destination;
	private String fileType;
	private String platform;
	private HostModel targetHost;

	/**
	 * getProducts returns this live list, so changing it changes equals and hashCode, which
	 * matters while the element sits in a hash-based collection.
	 */
	private ArrayList<String> products = new ArrayList<String>();
	public static final String PLATFORM_WIN = "win";
	public static final String PLATFORM_MAC = "mac";
	/**
	 * PLATFORM_ALL and FILE_TYPE_DEFAULT are empty strings, so "" passes validate, while null
	 * matches neither array and fails.
	 */
	public static final String PLATFORM_ALL = "";
	public static final String FILE_TYPE_DEFAULT = ""; // unspecified
	public static final String FILE_TYPE_PLUGIN = "plugin";
	public static final String FILE_TYPE_ORDINARY = "ordinary";
	public static final String FILE_TYPE_CSXS = "CSXS";
	/**
	 * validate accepts only these values.
	 */
	public static final String[] FILE_TYPES = new String[]{FILE_TYPE_DEFAULT, FILE_TYPE_ORDINARY, FILE_TYPE_PLUGIN, FILE_TYPE_CSXS };
	public static final String[] PLATFORMS = new String[]{PLATFORM_ALL, PLATFORM_WIN, PLATFORM_MAC };

	public MXIFileElement(String source, String destination, String fileType, String platform) {
		// The four-argument form leaves targetHost null, so hasHost is false.
		this(source, destination, fileType, platform, null);
	}

	public MXIFileElement(String source, String destination, String fileType, String platform, HostModel targetHost) {
		this.source = source;
		this.destination = destination;
		this.fileType = fileType;
		this.platform = platform;
		this.targetHost = targetHost;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDestination() {
		return destination;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType() {
		return fileType;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatform() {
		return platform;
	}

	/**
	 * Runs every check rather than stopping at the first failure, and an empty result means the
	 * element is valid. The blank test on the source comes first, so a blank source never also
	 * reports a missing file.
	 */
	public ArrayList<String> validate(String projectPath) {
		ArrayList<String> errorMessages = new ArrayList<String>();
		if (isBlank(source)) {
			errorMessages.add(Messages.MXIFileElement_sourceBlankError);
		} else if (!new File(projectPath, source).exists()) {
			errorMessages.add(Messages.MXIFileElement_sourceFileMissingError);
			
		}

		// Only the first product is checked: ["", "x"] fails, while ["x", ""] passes.
		if (products.isEmpty() || products.get(0).trim().isEmpty()) {
			errorMessages.add(Messages.MXIFileElement_productBlankError);
		}
		// Entries of type CSXS may leave the destination blank.
		if (isBlank(destination) && !isCSXS()) {
			errorMessages.add(Messages.MXIFileElement_destinationBlankError);
		}
		// Matching is exact and case-sensitive, so "Win" is rejected.
		if (!Arrays.asList(PLATFORMS).contains(platform)) {
			errorMessages.add(Messages.MXIFileElement_platformInvalidError);
		}
		if (!Arrays.asList(FILE_TYPES).contains(fileType)) {
			errorMessages.add(Messages.MXIFileElement_fileTypeInvalidError);
		}

		return errorMessages;
	}

	private boolean isBlank(String value) {
		if (value == null || value.trim().isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public void addProduct(String productName) {
		this.products.add(productName);
	}

	public void removeProduct(String productName) {
		// ArrayList.remove removes only the first equal entry, and addProduct allows duplicates.
		this.products.remove(productName);
	}

	public ArrayList<String> getProducts() {
		return products;
	}

	public String getProductsString() {
		// Delegates to CoreUtils.join with a comma and the products in list order.
		return CoreUtils.join(",", this.products);
	}

	public boolean isCSXS() {
		return FILE_TYPE_CSXS.equals(fileType);
	}

	/**
	 * Case-sensitive substring test anywhere in the path: "lib/host_adapter/a.js" gives true.
	 */
	public boolean isHostAdapter() {
		if(source == null)
			return false;
		return source.contains("host_adapter");
	}

	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing classes with getClass makes an instance of a subclass unequal to an instance
		// of this class.
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		// object must be MXIFileElement at this point
		MXIFileElement element = (MXIFileElement) obj;
		if (this.source != null ? !source.equals(element.source) : element.source != null)
			return false;
		if (this.destination != null ? !destination.equals(element.destination) : element.destination != null)
			return false;
		if (this.products != null ? !products.equals(element.products) : element.products != null)
			return false;
		// When both hosts are null the host checks are skipped; when only one is null the elements
		// differ.
		if (this.targetHost == null && element.targetHost != null)
			return false;
		if (this.targetHost != null && element.targetHost == null)
			return false;
		// Here both hosts are not null
		if (this.targetHost != null && element.targetHost != null) {
			if (!this.targetHost.getName().equals(element.targetHost.getName())) {
				return false;
			}
			// Now if the names are the same, lets run the other check
			if (this.getHostMinCSVersion() != element.getHostMinCSVersion()) {
				return false;
			}
			if (this.getHostMaxCSVersion() != element.getHostMaxCSVersion()) {
				return false;
			}
		}
		return true;
	}

	
	@Override
	public int hashCode() {
		// targetHost is left out, so elements that differ only by host get the same hash code
		// while equals still tells them apart.
		int result = 7;
		result = 31 * result + (null == this.source ? 0 : this.source.hashCode());
		result = 31 * result + (null == this.destination ? 0 : this.destination.hashCode());
		result = 31 * result + (null == this.products ? 0 : this.products.hashCode());
		return result;
	}

	public boolean hasHost() {
		return this.targetHost != null;
	}
	
	/**
	 * Returns "" rather than null when no host is set, unlike the getters below.
	 */
	public String getHostSpecificMinCSVersionString() {
		return hasHost() ? this.targetHost.hostSpecificMinVersion() : "";
	}
	
	public String getHostSpecificMaxCSVersionString() {
		return hasHost() ? this.targetHost.hostSpecificMaxVersion() : "";
	}

	public String getTargetHostFourCharacterId() {
		if (hasHost())
			return this.targetHost.getFourCharacterID();
		return null;
	}
	
	public CSVersionEnum getHostMinCSVersion() {
		if (hasHost())
			return this.targetHost.getMinimumCSVersion();
		return null;
	}
	
	public CSVersionEnum getHostMaxCSVersion() {
		if (hasHost())
			return this.targetHost.getMaximumCSVersion();
		return null;
	}

}
