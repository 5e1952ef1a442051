/*
 * Hybrid-bundle page of the manifest editor. Its constructor points the inherited mxiInfo at the
 * controller's hybrid model, and its overrides supply the page's labels and table column headings
 * and turn on the enable checkbox that MXIEditorPage uses.
 */
package com.adobe.cside.html.ui.editors.pages;

import org.eclipse.ui.forms.editor.FormEditor;

public class HybridBundlePage extends MXIEditorPage {

	public HybridBundlePage(FormEditor editor) {
		super(editor);
		// controller is already set here because the AbstractPage constructor copied it from the
		// editor.
		mxiInfo = controller.model.getHybridModel();
	}

	protected String getPageTitle() {
		return Messages.BundleManifestEditor_hybridPage_title;
	}

	protected String getResourcesTitle() {
		return Messages.HybridBundlePage_resourcesInformation;
	}

	protected String getResourcesDescription() {
		return Messages.HybridBundlePage_resourcesInformationDesc;
	}
	
	protected String getGeneralInformationTitle() {
		return Messages.HybridBundlePage_generalInformation;
	}
	
	protected String getNameLabel() {
		return Messages.HybridBundlePage_generalInformationMXIName;
	}

	protected String getEnableCheckboxLabel() {
		return Messages.HybridBundlePage_generalInformationHybridCheckText;
	}

	protected String getInvalidMXIText() {
		return Messages.HybridBundlePage_extensionNameNotValidError;
	}

	/**
	 * Seven headings for the resource table: source, destination, products, platform, file type
	 * and minimum and maximum CS version.
	 */
	protected String[] getTableColumnNames() {
		return new String[]{Messages.HybridBundlePage_resourcesSource,
				Messages.HybridBundlePage_resourcesDestination,
				Messages.HybridBundlePage_resourcesProducts,
				Messages.HybridBundlePage_resourcesPlatform,
				Messages.HybridBundlePage_resourcesFileType,
				Messages.MXIEditorPage_minimumCSVersion,
				Messages.MXIEditorPage_maximumCSVersion};
	}

	protected boolean showEnabledCheckbox() {
		return true;
	}

}
