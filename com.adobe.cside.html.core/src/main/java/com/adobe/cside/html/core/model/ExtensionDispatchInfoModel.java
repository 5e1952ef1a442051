/*
 * Holds the dispatch settings for one host of an extension: the panel's window type, size limits,
 * main and script paths, the SWF link paths, light and dark icons, host, start events and
 * extension data. The constructor runs resetDefaults and then refreshHasValues, so the has* flags
 * and the three SWF link flags match the defaults from the start. Those derived flags are plain
 * fields that no setter updates, so callers must call refreshHasValues after any change. Only the
 * setters fire property change events, through the propertyChangeSupport inherited from the
 * superclass; writing a public field directly fires nothing.
 */
package com.adobe.cside.html.core.model;

import java.util.ArrayList;

public class ExtensionDispatchInfoModel extends AbstractModel {
	public boolean useDefaultValues = true;
	// Panel attributes
	public String windowType;
	public String sizeHeight;
	public String sizeWidth;
	public String minHeight;
	public String minWidth;
	public boolean hasMinSize;
	public String maxHeight;
	public String maxWidth;
	public boolean hasMaxSize;
	public String mainPath;
	private String menuName;
	public boolean hasScriptPath;
	public String scriptPath;
	// SWF attributes
	public String swfAppPath;
	public String swfProjectPath;
	public String swfProjectAppPath;
	/**
	 * Selects which SWF path applies: 0 sets pathLinkedSWF, 1 sets appLinkedSWF and 2 sets
	 * projectLinkedSWF once refreshHasValues runs; any other value leaves all three false.
	 */
	public int swfLinkType;
	// Read only computed properties based on swfLinkType
	public boolean pathLinkedSWF;
	public boolean appLinkedSWF;
	public boolean projectLinkedSWF;
    // Icon attributes
    public boolean hasIcon;
	public boolean hasNormalIcon;
	public String normalIcon;
	public boolean hasRolloverIcon;
	public String rolloverIcon;
	public boolean hasDisabledIcon;
	public String disabledIcon;
	/**
	 * Boxed, unlike the other flags, but resetDefaults and refreshHasValues both assign it, so it
	 * is non-null after construction.
	 */
	public Boolean hasDarkNormalIcon;	
	public String darkNormalIcon;
	public Boolean hasDarkRolloverIcon;
	public String darkRolloverIcon;
	
	// Advanced attributes
	public boolean autoVisible;
	public String host;
	public boolean hasSpecificHostTarget;
	/**
	 * refreshHasValues calls size() on this list, so it must not be null at that point.
	 */
	public ArrayList<String> startOnEvents;
	public boolean hasStartOnEvent;
	public boolean hasExtensionData;
	public String extensionData;
	/**
	 * These constants are the property names passed to the change events fired by the size
	 * setters.
	 */
	public static final String SIZE_HEIGHT = "sizeHeight";
	public static final String SIZE_WIDTH = "sizeWidth";
	public static final String MIN_HEIGHT = "minHeight";
	public static final String MIN_WIDTH = "minWidth";
	public static final String MAX_HEIGHT = "maxHeight";
	public static final String MAX_WIDTH = "maxWidth";

	public ExtensionDispatchInfoModel() {
		super();
		resetDefaults();
		refreshHasValues();
	}

	/**
	 * Writes fields directly and fires no change events. It sets swfLinkType to 0 but does not
	 * update pathLinkedSWF and the other link flags; only refreshHasValues does. startOnEvents
	 * gets a new empty list, so a list a caller obtained earlier no longer belongs to the model.
	 */
	public void resetDefaults() {
		sizeHeight = "200";
		sizeWidth = "200";
		minHeight = "";
		minWidth = "";
		maxHeight = "";
		maxWidth = "";
		windowType = "Panel";
		hasScriptPath = false;
		menuName = "";
		hasMinSize = false;
		hasMaxSize = false;
		scriptPath = "";
		hasIcon = false;
		hasNormalIcon = false;
		hasRolloverIcon = false;
		hasDisabledIcon = false;
		normalIcon = "";
		rolloverIcon = "";
		disabledIcon = "";
		mainPath = "./index.html";
		swfAppPath = "";
		swfProjectPath = "";
		swfProjectAppPath = "";
		swfLinkType = 0;
		autoVisible = true;
		host = "";
		hasSpecificHostTarget = false;
		useDefaultValues = true;
		startOnEvents = new ArrayList<String>();
		hasStartOnEvent = false;
		hasExtensionData = false;
		extensionData = "";
		hasDarkNormalIcon = false;
		darkNormalIcon = "";
		hasDarkRolloverIcon = false;
		darkRolloverIcon = "";
	}

	public void refreshHasValues() {
		// A single non-blank dimension is enough: minHeight "  " with minWidth "100" gives
		// hasMinSize true, because notEmpty trims.
		hasMinSize = notEmpty(minHeight) || notEmpty(minWidth);
		hasMaxSize = notEmpty(maxHeight) || notEmpty(maxWidth);
		hasScriptPath = notEmpty(scriptPath);
		hasNormalIcon = notEmpty(normalIcon);
		hasRolloverIcon = notEmpty(rolloverIcon);
		hasDisabledIcon = notEmpty(disabledIcon);
		hasIcon = hasNormalIcon || hasRolloverIcon || hasDisabledIcon;
		// Exact, case-sensitive match without trimming: a host of "ALL" or "" gives false, while
		// null or " " gives true, since both equals calls return false for them.
		hasSpecificHostTarget = !"ALL".equals(host) && !"".equals(host);
		hasStartOnEvent = startOnEvents.size() > 0;
		hasExtensionData = notEmpty(extensionData);
		pathLinkedSWF = (swfLinkType == 0);
		appLinkedSWF = (swfLinkType == 1);
		projectLinkedSWF = (swfLinkType == 2);
		// Dark Theme equivalents
		hasDarkNormalIcon = notEmpty(darkNormalIcon);
		hasDarkRolloverIcon = notEmpty(darkRolloverIcon);
		// Recomputes hasIcon with the dark variants included, so a model whose only icon is
		// darkRolloverIcon still has hasIcon true.
		hasIcon = hasNormalIcon || hasRolloverIcon || hasDisabledIcon || hasDarkNormalIcon || hasDarkRolloverIcon;
	}

	public void setWindowType(String newWindowType) {
		String oldValue = this.windowType;
		this.windowType = newWindowType;
		propertyChangeSupport.firePropertyChange("windowType", oldValue, newWindowType);
	}

	public String getWindowType() {
		return windowType;
	}
	
	/**
	 * The menu name is private and reached only through this setter and getter; isHasMenuName
	 * derives its flag on each call, not in refreshHasValues.
	 */
	public void setMenuName(String newMenuName) {
		String oldValue = this.menuName;
		this.menuName = newMenuName;
		propertyChangeSupport.firePropertyChange("menuName", oldValue, newMenuName);
	}

	public String getMenuName() {
		return menuName;
	}

	public boolean isHasMenuName() {
		return notEmpty(menuName);
	}


	/**
	 * Null and whitespace-only strings count as empty: " " gives false and " 5" gives true.
	 */
	private boolean notEmpty(String value) {
		if (value == null || "".equals(value.trim())) {
			return false;
		} else {
			return true;
		}
	}

	public String getSizeHeight() {
		return sizeHeight;
	}

	/**
	 * Like the other setters, this does not call refreshHasValues, so setMinHeight("100") leaves
	 * hasMinSize false until the next refresh.
	 */
	public void setSizeHeight(String newSizeHeight) {
		String oldValue = this.sizeHeight;
		this.sizeHeight = newSizeHeight;
		propertyChangeSupport.firePropertyChange(SIZE_HEIGHT, oldValue, newSizeHeight);
	}

	public String getSizeWidth() {
		return sizeWidth;
	}

	public void setSizeWidth(String newSizeWidth) {
		String oldValue = this.sizeWidth;
		this.sizeWidth = newSizeWidth;
		propertyChangeSupport.firePropertyChange(SIZE_WIDTH, oldValue, newSizeWidth);
	}

	public String getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(String newMinHeight) {
		String oldValue = this.minHeight;
		this.minHeight = newMinHeight;
		propertyChangeSupport.firePropertyChange(MIN_HEIGHT, oldValue, newMinHeight);
	}

	public String getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(String newMinWidth) {
		String oldValue = this.minWidth;
		this.minWidth = newMinWidth;
		propertyChangeSupport.firePropertyChange(MIN_WIDTH, oldValue, newMinWidth);
	}

	public String getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(String newMaxHeight) {
		String oldValue = this.maxHeight;
		this.maxHeight = newMaxHeight;
		propertyChangeSupport.firePropertyChange(MAX_HEIGHT, oldValue, newMaxHeight);
	}

	public String getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(String newMaxWidth) {
		String oldValue = this.maxWidth;
		this.maxWidth = newMaxWidth;
		propertyChangeSupport.firePropertyChange(MAX_WIDTH, oldValue, newMaxWidth);
	}

	public String getMainPath() {
		return mainPath;
	}

	public void setMainPath(String newMainPath) {
		String oldValue = this.mainPath;
		this.mainPath = newMainPath;
		propertyChangeSupport.firePropertyChange("mainPath", oldValue, newMainPath);
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(String newScriptPath) {
		String oldValue = this.scriptPath;
		this.scriptPath = newScriptPath;
		propertyChangeSupport.firePropertyChange("scriptPath", oldValue, newScriptPath);
	}

}
