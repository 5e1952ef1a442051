/*
 * Describes an extension by its ID, version and menu name, plus a map from host key to dispatch
 * settings. resetDefaults, which the constructor calls, seeds the map with one entry under "ALL"
 * whose useDefaultValues is false, and getDefaultDispatchInfoModel looks up that key.
 * refreshHasValues recomputes the version flag and then refreshes every dispatch model in the map.
 * The setters only assign fields and fire no events.
 */
package com.adobe.cside.html.core.model;

import java.util.HashMap;

public class ExtensionModel {
	private String extensionID;
	private String extensionVersion;
	/**
	 * resetDefaults does not assign this field, so it stays null until setMenuName is called.
	 */
	private String menuName;
	private boolean hasExtensionVersion;
	private HashMap<String, ExtensionDispatchInfoModel> dispatchInfo;
	
	public ExtensionModel() {
		resetDefaults();
	}

	public void resetDefaults() {
		extensionID = "";
		extensionVersion = ModelConstants.DEFAULT_EXTENSION_VERSION;
		hasExtensionVersion = true;
		// Replaces the map, so a map obtained earlier from getDispatchInfo is detached from the
		// model.
		dispatchInfo = new HashMap<String, ExtensionDispatchInfoModel>();
		// "ALL" is the key of the default host.
		ExtensionDispatchInfoModel info = new ExtensionDispatchInfoModel();
		info.useDefaultValues = false;
		dispatchInfo.put("ALL", info);
	}
	
	public ExtensionDispatchInfoModel getDefaultDispatchInfoModel() {
		// Returns null if the "ALL" entry was removed or if setDispatchInfo supplied a map without
		// it.
		return dispatchInfo.get("ALL");
	}

	public void refreshHasValues() {
		// Overwrites any value given to setHasExtensionVersion; a version of " " gives false.
		hasExtensionVersion = extensionVersion != null && !extensionVersion.trim().equals("");
		// Refresh the computed values of every dispatch info model
		for (ExtensionDispatchInfoModel infoModel : dispatchInfo.values()) {
			infoModel.refreshHasValues();
		}
	}

	public String getExtensionID() {
		return extensionID;
	}

	public void setExtensionID(String extensionID) {
		this.extensionID = extensionID;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	public String getExtensionVersion() {
		return extensionVersion;
	}

	public void setExtensionVersion(String extensionVersion) {
		this.extensionVersion = extensionVersion;
	}

	public boolean isHasExtensionVersion() {
		return hasExtensionVersion;
	}

	public void setHasExtensionVersion(boolean hasExtensionVersion) {
		this.hasExtensionVersion = hasExtensionVersion;		
	}

	public HashMap<String, ExtensionDispatchInfoModel> getDispatchInfo() {
		return dispatchInfo;
	}

	/**
	 * The map must be non-null, because refreshHasValues iterates its values and
	 * getDefaultDispatchInfoModel calls get on it.
	 */
	public void setDispatchInfo(HashMap<String, ExtensionDispatchInfoModel> dispatchInfo) {
		this.dispatchInfo = dispatchInfo;
	}
	
}
