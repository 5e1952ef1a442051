/*
 * Builds the wizard page where the user names the project, chooses its location, and ticks the
 * interface and template options. Each control is bound to a ProjectModel property, so the user's
 * edits land in the shared model that getProjectModel returns. Edits to the name are forwarded to
 * the ProjectLocationArea so that its default path follows the name. Before the wizard moves on,
 * the model's project handle is refreshed. logHeadlightsData reports the ticked options as
 * tracking events.
 */
package com.adobe.cside.html.newwizard.view;

import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.core.preferences.SharedURLs;
import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.newwizard.Messages;
import com.adobe.cside.html.newwizard.databinding.ProjectLocationValidator;
import com.adobe.cside.html.newwizard.databinding.ProjectNameValidator;
import com.adobe.cside.html.newwizard.databinding.TrimStringConverter;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

public class PageProjectName extends NewProjectWizardPage {

	/**
	 * Assigned only in createProjectLocation. Both the name listener and the default-location
	 * listener go through it, so it must exist before either listener fires.
	 */
	private ProjectLocationArea locationArea;
	
	public PageProjectName(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		final ProjectModel model = getProjectModel();

		// The calls stack their groups top to bottom in the single-column grid, in this order.
		// Name comes before location here, yet the name listener depends on the area that
		// createProjectLocation builds.
		createProjectName(composite, model);
		createProjectLocation(composite, model);	
		createExtInterface(composite, model);
		createProjectTemplates(composite, model);
		createAgoraLink(composite);
			
		setControl(composite);
	}

	private void createProjectName(Composite composite, final ProjectModel model) {
		Composite nameGroup = new Composite(composite, SWT.NULL);
		GridLayout layout = new GridLayout(2, false);

		nameGroup.setLayout(layout);
		nameGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		Control[] pnControl = createLabelAndTextFillRow(nameGroup, Messages.NewProjectWizard_PageProjectName_projectName);
		
		// The cast relies on element 1 of the returned array being the Text that
		// createLabelAndTextFillRow built.
		Text projectNameText = (Text) pnControl[1];
						
		IValueChangeListener changeListener = new IValueChangeListener()
		{
			public void handleValueChange(ValueChangeEvent event) {
				// Reads the name from the model, not from the event. The area then recomputes its
				// default path only while the default-location box is ticked.
				locationArea.updateProjectName(model.getProjectName());
			}
		};
		// bind the projectNameText to the model
		bindTextValue(ProjectModel.class, "projectName", model, projectNameText,
				new UpdateValueStrategy().setAfterConvertValidator(new ProjectNameValidator()).setConverter(new TrimStringConverter()),
				null, changeListener);
	}

	private void createProjectLocation(Composite container, final ProjectModel model) {
		locationArea = new ProjectLocationArea(container);

		IValueChangeListener changeListener = new IValueChangeListener()
		{
			public void handleValueChange(ValueChangeEvent event) {
				locationArea.updateTextFieldValue();
			}
		};
		// Checkbox-to-model uses the default strategy, and model-to-checkbox is set to never, so
		// only the user's clicks change useDefaultLocation. The listener then swaps the field
		// between the default path and the remembered user path.
		bindSelectionValue(ProjectModel.class, "useDefaultLocation", model, 
				locationArea.getUseDefaultsButton(), null, new UpdateValueStrategy( UpdateValueStrategy.POLICY_NEVER ) , changeListener );

		IConverter converter = new IConverter() { 
			public Object getFromType() { return String.class; }
			public Object getToType() { return IPath.class; }
			// Turns the typed text into an IPath. Anything that is not a String, or not a valid
			// path, becomes null; for example, "/home/me/site" becomes a Path, while a string the
			// platform rejects yields null.
			public Object convert(Object fromObject) {
				// first make sure the argument was a String.
				if(!(fromObject instanceof String))
					return null;
				String pathString = (String)fromObject;
				// then make sure the string was a valid path.
				if(Path.EMPTY.isValidPath(pathString))
					return Path.fromOSString(pathString);
				else
					return null;
			}
		};
		
		ProjectLocationValidator validator = new ProjectLocationValidator(model);
		// The binding is one-way: the field feeds projectLocation through the converter and then
		// the validator, and the model never writes back. The text shown therefore comes only from
		// the user or from ProjectLocationArea.
		bindTextValue(
				ProjectModel.class, 
				"projectLocation", 
				model, 
				locationArea.getlocationPathField(),
				// convert the string to a path and validate it.
				new UpdateValueStrategy().setAfterConvertValidator(validator).setConverter(converter),
				// never update the field from the model
				new UpdateValueStrategy( UpdateValueStrategy.POLICY_NEVER ));
	}

	private void createExtInterface ( Composite container, final ProjectModel model)
	{
		Group group = new Group(container, SWT.NONE);
		group.setText(Messages.NewProjectWizard_PageProjectName_extInterface);
		group.setLayout(new RowLayout());
		group.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));

		final Button synchInterfaceBtn = new Button(group,SWT.CHECK);
		synchInterfaceBtn.setText(Messages.NewProjectWizard_PageProjectName_synchInterface);
		// Passes no strategies, so the checkbox and syncUIEnabled follow the binding helper's
		// default behaviour in both directions.
		bindSelectionValue( ProjectModel.class, "syncUIEnabled", model, synchInterfaceBtn );
		
	}

	private void createProjectTemplates (Composite container, final ProjectModel model)
	{
		Group group = new Group(container, SWT.NONE);
		group.setText(Messages.NewProjectWizard_PageProjectName_projectTemplates);
		group.setLayout(new GridLayout(2,true));
		group.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
		
		GridData gd = new GridData(SWT.FILL,SWT.BEGINNING,true,false);
		Button minimalBtn = new Button(group,SWT.CHECK);
		minimalBtn.setText(Messages.NewProjectWizard_PageProjectName_useMinimal);
		minimalBtn.setLayoutData(gd);
		
		Button usingCSCommBtn= new Button(group,SWT.CHECK);
		usingCSCommBtn.setText(Messages.NewProjectWizard_PageProjectName_useCSComm);
		usingCSCommBtn.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
		
				
		// The two template boxes are bound independently, so both, either or neither may be
		// ticked.
		bindSelectionValue( ProjectModel.class, "minimal", model, minimalBtn );	
		bindSelectionValue( ProjectModel.class, "usingVulcan", model, usingCSCommBtn );
	}
	
	private void createAgoraLink ( Composite container)
	{
		// Horizontal separator before the Exchange link.
		new Label(container, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(SWT.FILL, GridData.END, false, true, 1, 1));
		
		Link gotoExchange = new Link(container, SWT.SINGLE);
		gotoExchange.setLayoutData(new GridData(SWT.BEGINNING, GridData.END, false, false, 1, 1));
		gotoExchange.setText(Messages.Goto_Adobe_Exchange);
		gotoExchange.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent mouseEvent) {
			}

			public void mouseDown(MouseEvent mouseEvent) {
			}

			// The URL opens on mouse release only; press and double-click do nothing.
			public void mouseUp(MouseEvent mouseEvent) {
				Program.launch(SharedURLs.Adobe_Exchange);
			}
		});
	}

	
	@Override
	public IWizardPage getNextPage() {
		// Brings the model's project handle up to date with the current page values every time the
		// next page is asked for, before the superclass chooses it.
		getProjectModel().updateProjectHandle();
		
		return super.getNextPage();
	}
	
	/**
	 * Log UniveralTracking data for this page to Headlights.
	 */
	public void logHeadlightsData() {
		// The three checks are independent: each ticked option logs its own event with a null
		// value and a count of 0, and with nothing ticked, nothing is logged.
		if(getProjectModel().isSyncUIEnabled()) {
			HeadlightsUtils.UTLogEvent("Wizard", "new_project", "cs_interface_selected", null, 0);
		}

		if(getProjectModel().getMinimal()) {
			HeadlightsUtils.UTLogEvent("Wizard", "new_project", "minimal_template_selected", null, 0);
		}
		
		if(getProjectModel().getUsingVulcan()) {
			HeadlightsUtils.UTLogEvent("Wizard", "new_project", "ipc_toolkit_selected", null, 0);
		}
			
	}

}
