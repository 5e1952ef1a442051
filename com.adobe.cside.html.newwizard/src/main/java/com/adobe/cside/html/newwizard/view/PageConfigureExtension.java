/*
 * Builds the page that edits the manifest and the window settings of the first extension's default
 * dispatch info. createControl takes both models from the shared ProjectModel, then fills a
 * manifest group (bundle ID and menu name, each also fed from the project name) and a window group
 * (a window-type combo plus six dimension fields). Dimension input is converted and validated
 * against the dispatch model, and every dimension change makes that model refresh its has-values
 * state. getNextPage makes a new libraries page on each call and registers it with the wizard, so
 * finishing uses the last one handed out.
 */
package com.adobe.cside.html.newwizard.view;

import com.adobe.cside.html.core.model.ExtensionDispatchInfoModel;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.newwizard.Messages;
import com.adobe.cside.html.newwizard.databinding.BundleIDValidator;
import com.adobe.cside.html.newwizard.databinding.DefaultBundleIDConverter;
import com.adobe.cside.html.newwizard.databinding.ExtensionDimensionValidator;
import com.adobe.cside.html.newwizard.databinding.TrimStringConverter;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PageConfigureExtension extends NewProjectWizardPage {
	/**
	 * Combo items; the selected string is bound to windowType.
	 */
	private static final String[] windowTypes=new String[]{"Panel","ModalDialog","Modeless"};
	
	/**
	 * Pixel widths given to RowData for every dimension label and text field.
	 */
	private static final int defaultLabelWidth = 80;
	private static final int defaultTextWidth = 120;
	
	protected PageConfigureExtension(String pageName) {
		super(pageName);
		// Complete from the start; once shown, WizardPageSupport can still mark it incomplete on
		// validation errors.
		setPageComplete(true);
	}
	
	public void createControl(Composite parent) {
		Composite baseComposite=new Composite(parent, SWT.NULL);
		baseComposite.setLayout(new GridLayout());
		GridData gd=new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		baseComposite.setLayoutData(gd);
		
		ProjectModel projectModel = getProjectModel();
		ManifestModel manifestModel=projectModel.getManifestModel();
		// Only the first extension's default dispatch info is edited, so getFirstExtension must
		// return an extension here.
		ExtensionDispatchInfoModel extensionDispatchInfoModel = manifestModel.getFirstExtension().getDefaultDispatchInfoModel();
		
		createManifestGroup(baseComposite, projectModel, manifestModel);
		createWindowDetailsGroup(baseComposite, extensionDispatchInfoModel);
		
		setControl(baseComposite);
	}

	private void createManifestGroup(Composite baseComposite,
			ProjectModel projectModel, ManifestModel manifestModel) {
		/* Manifest Group */
		Group manifestGroup=new Group(baseComposite, SWT.NULL);
		manifestGroup.setText(Messages.NewProjectWizard_PageConfigureExtension_manifest);
		// Two columns so each createLabelAndTextFillRow pair forms one row.
		manifestGroup.setLayout(new GridLayout(2, false));
		GridData manifestGroupGd=new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		manifestGroup.setLayoutData(manifestGroupGd);
		
		Control[] controls;
		controls=createLabelAndTextFillRow(manifestGroup, Messages.NewProjectWizard_PageConfigureExtension_bundleID);
		Text bundleIDText=(Text)controls[1];
		controls=createLabelAndTextFillRow(manifestGroup, Messages.NewProjectWizard_PageConfigureExtension_menuName);
		Text menuNameText=(Text)controls[1];

		// This seven-argument overload validates text-to-model with BundleIDValidator; the first
		// null leaves model-to-text at its default and the second means no change listener.
		bindTextValue(ManifestModel.class, "bundleID", manifestModel, bundleIDText,
				new UpdateValueStrategy().setAfterConvertValidator(new BundleIDValidator("Bundle ID must be in the form of a package name and can only contain alphanumeric characters.")),
				null, null);
		//the bundle ID is updated according to the project name when project name changes.
		bindValue(WidgetProperties.text().observe(bundleIDText),
				BeanProperties.value(ProjectModel.class, "projectName").observe(projectModel),
				null,
				new UpdateValueStrategy().setConverter(new DefaultBundleIDConverter())
				);
		bindTextValue(ManifestModel.class, "menuName", manifestModel, menuNameText);

		// Default strategies both ways, so menu name text also follows projectName as well as
		// writing manifestModel.menuName.
		bindValue(WidgetProperties.text().observe(menuNameText),
				BeanProperties.value(ProjectModel.class, "projectName").observe(projectModel)
				);
	}

	private void createWindowDetailsGroup(Composite baseComposite,
			ExtensionDispatchInfoModel extensionDispatchInfoModel) {
		/* Window Details Group */
		Group windowDetailsGroup=new Group(baseComposite, SWT.NULL);
		windowDetailsGroup.setText(Messages.NewProjectWizard_PageConfigureExtension_windowDetails);
		// Two equal-width columns: the window-type row spans both, and the six dimension
		// composites fill them in pairs (width/height, min, max).
		windowDetailsGroup.setLayout(new GridLayout(2, true));
		GridData windowDetailGroupGD=new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		windowDetailsGroup.setLayoutData(windowDetailGroupGD);
		
		/*Create window type group and extension dimension group*/
		createWindowTypeSubGroup(windowDetailsGroup, extensionDispatchInfoModel);
		createExtDimensionSubGroup(windowDetailsGroup, extensionDispatchInfoModel);
	}

	private void createWindowTypeSubGroup(Group windowDetailsGroup,
			ExtensionDispatchInfoModel extensionDispatchInfoModel) {
		Composite windowTypeGroup = new Composite(windowDetailsGroup, SWT.NULL);
		// Horizontal span 2 keeps the window-type row on its own line above the dimension pairs.
		GridData windowTypeGroupGD=new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1);
		windowTypeGroup.setLayoutData(windowTypeGroupGD);
		RowLayout windowTypeGroupLayout = new RowLayout();
		windowTypeGroupLayout.center = true;
		windowTypeGroup.setLayout(windowTypeGroupLayout);
		new Label(windowTypeGroup, SWT.NULL).setText(Messages.NewProjectWizard_PageConfigureExtension_window);
		Combo windowTypeCombo=new Combo(windowTypeGroup, SWT.BORDER|SWT.READ_ONLY);
		windowTypeCombo.setItems(windowTypes);
		// Preselects the first item before binding; the binding's initial sync then writes the
		// model's windowType to the combo.
		windowTypeCombo.setText(windowTypeCombo.getItem(0));
		
		bindSelectionValue(ExtensionDispatchInfoModel.class, "windowType",
				extensionDispatchInfoModel, windowTypeCombo);
	}

	private void createExtDimensionSubGroup(Group windowDetailsGroup,
			ExtensionDispatchInfoModel dispatchModel) {
		Control[] controls;
		controls=createLabelAndTextInComposite(windowDetailsGroup, 
				Messages.NewProjectWizard_PageConfigureExtension_width, defaultLabelWidth, defaultTextWidth);
		// Index 2 is the text field; the wrapping composite at index 0 is the one placed in the
		// grid.
		Control textSizeWidth=controls[2];
		controls=createLabelAndTextInComposite(windowDetailsGroup,
				Messages.NewProjectWizard_PageConfigureExtension_height, defaultLabelWidth, defaultTextWidth);
		Control textSizeHeight=controls[2];
		controls=createLabelAndTextInComposite(windowDetailsGroup,
				Messages.NewProjectWizard_PageConfigureExtension_minWidth, defaultLabelWidth, defaultTextWidth);
		Control textMinWidth=controls[2];
		controls=createLabelAndTextInComposite(windowDetailsGroup,
				Messages.NewProjectWizard_PageConfigureExtension_minHeight, defaultLabelWidth, defaultTextWidth);
		Control textMinHeight=controls[2];
		controls=createLabelAndTextInComposite(windowDetailsGroup,
				Messages.NewProjectWizard_PageConfigureExtension_maxWidth, defaultLabelWidth, defaultTextWidth);
		Control textMaxWidth=controls[2];
		controls=createLabelAndTextInComposite(windowDetailsGroup, 
				Messages.NewProjectWizard_PageConfigureExtension_maxHeight, defaultLabelWidth, defaultTextWidth);
		Control textMaxHeight=controls[2];

		// One listener shared by all six properties: any dimension change makes the dispatch model
		// recompute its has-values state.
		IValueChangeListener extensionHasSizeListener=new IValueChangeListener() {
			
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				dispatchModel.refreshHasValues();
			}
		};
		// propertyName names both the bean property and what the validator checks, keeping the two
		// in step; the two size fields pass isSize true, the four min and max fields pass false.
		String propertyName="sizeWidth";
		bindTextValue(ExtensionDispatchInfoModel.class, propertyName, dispatchModel,
				textSizeWidth, createDimensionStrategy(dispatchModel, propertyName, true), null, extensionHasSizeListener);
		propertyName="sizeHeight";
		bindTextValue(ExtensionDispatchInfoModel.class, propertyName, dispatchModel,
				textSizeHeight, createDimensionStrategy(dispatchModel, propertyName, true) , null, extensionHasSizeListener);
		propertyName="minWidth";
		bindTextValue(ExtensionDispatchInfoModel.class, propertyName, dispatchModel,
				textMinWidth, createDimensionStrategy(dispatchModel, propertyName, false) , null, extensionHasSizeListener);
		propertyName="minHeight";
		bindTextValue(ExtensionDispatchInfoModel.class, propertyName, dispatchModel,
				textMinHeight, createDimensionStrategy(dispatchModel, propertyName, false), null, extensionHasSizeListener);
		propertyName="maxWidth";
		bindTextValue(ExtensionDispatchInfoModel.class, propertyName, dispatchModel,
				textMaxWidth, createDimensionStrategy(dispatchModel, propertyName, false) , null, extensionHasSizeListener);
		propertyName="maxHeight";
		bindTextValue(ExtensionDispatchInfoModel.class, propertyName, dispatchModel,
				textMaxHeight, createDimensionStrategy(dispatchModel, propertyName, false) , null, extensionHasSizeListener);
	}
	
	/**
	 * Text-to-model only: TrimStringConverter runs first and the validator sees its result,
	 * checked against this property of the dispatch model.
	 */
	private UpdateValueStrategy createDimensionStrategy(ExtensionDispatchInfoModel dispatchModel, 
			String propertyName, boolean isSize){
		ExtensionDimensionValidator validator = new ExtensionDimensionValidator(dispatchModel, propertyName, isSize);
		return new UpdateValueStrategy().setConverter(TrimStringConverter.getInstance())
				.setAfterConvertValidator(validator);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	@Override
	public IWizardPage getNextPage() {
		PageLibraries pageLibrary=new PageLibraries(PageLibraries.class.getCanonicalName());
		NewProjectWizard wiz=(NewProjectWizard)getWizard();
		pageLibrary.setWizard(wiz);
		wiz.setPageLibraries(pageLibrary);
		return pageLibrary;
	}
}
