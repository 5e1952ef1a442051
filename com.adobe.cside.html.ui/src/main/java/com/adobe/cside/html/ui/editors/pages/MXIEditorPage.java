/*
 * Builds a form editor page for one MXIModel, with a general section (an optional enable checkbox
 * and a name field) and a resources section (a table of MXIFileElement rows with add and remove
 * buttons). createFormContent builds both sections in that order, then sets widget enablement from
 * the model and reports the model's error message. Every listener writes the user's change
 * straight into mxiInfo and calls editor.setDirty(). The table reads the model through a content
 * provider that registers the viewer as a change listener on the model; the add and remove
 * handlers change only the model and never refresh the table themselves. Protected getters and
 * factory methods let subclasses change titles, columns, buttons and whether the checkbox appears.
 */
package com.adobe.cside.html.ui.editors.pages;

import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.model.MXIModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.ui.dialogs.MXIFileDialog;

import java.util.Collection;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.FileEditorInput;

public class MXIEditorPage  extends  AbstractPage{

	/**
	 * checkMXIErrors sets and removes the error under this same key, so it can clear the message
	 * it added earlier.
	 */
	private static final String INVALID_MXI_FILE_ERROR = "invalidMXIFile";
	private Button enabledCheckbox;
	private Text nameText;
	/**
	 * Snapshot of the checkbox state, taken when the form is built and after each
	 * logHeadlightsData call; that method compares against it to spot an unchecked-to-checked
	 * change.
	 */
	private boolean buttonStatusBeforeEdit=false;

	// Within a MXIInfo there is a list of files
	private Button btnAddFile;
	private Button btnRemoveFile;
	private Section resourcesSection;
	
	private Table filesTable;
	
	protected ScrolledForm form;
	/**
	 * createFormContent dereferences this without a null check, so it must be set before the form
	 * is built.
	 */
	protected MXIModel mxiInfo;
	/**
	 * Stays false until createFormContent finishes; refreshView and logHeadlightsData do nothing
	 * before then, because the widgets they touch do not exist yet.
	 */
	private boolean initialised;
	
	public MXIEditorPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public MXIEditorPage(FormEditor editor) {
		super(editor);
	}

	@Override
	protected void createFormContent(final IManagedForm managedForm) {
		
		messageManager = managedForm.getMessageManager();
		messageManager.setMessagePrefixProvider(null);

		form = managedForm.getForm();

		form.setText(getPageTitle());
		form.getBody().setLayout(new GridLayout(1, false));

		// Order matters: this call creates nameText and enabledCheckbox, the next creates
		// resourcesSection, filesTable and the buttons, and updateWidgetsEnableState dereferences
		// nameText and resourcesSection, so it must run after both.
		createGeneralInfoSection( managedForm );
		
		createResourcesSection( managedForm );

		updateWidgetsEnableState( mxiInfo.isEnabled() );

		// Report MXI errors before the page is marked initialised
		checkMXIErrors();
		initialised = true;
		// For tracking the enable button click
		buttonStatusBeforeEdit = enabledCheckbox != null && enabledCheckbox.getSelection();
	}

	/**
	 * Treats a null, empty or whitespace-only message as no error and clears any earlier one, so a
	 * refresh after the model recovers removes a stale message.
	 */
	private void checkMXIErrors() {
		String errorMsg = mxiInfo.getErrorMessage();
		if( errorMsg != null && !errorMsg.trim().equals("")) {
			setError(INVALID_MXI_FILE_ERROR, mxiInfo.getErrorMessage(), form);
		} else {
			removeError(INVALID_MXI_FILE_ERROR, form);
		}
	}

	private void createResourcesSection(final IManagedForm managedForm) {
		FormToolkit toolkit = managedForm.getToolkit();
		resourcesSection = toolkit.createSection(form.getBody(), ExpandableComposite.TITLE_BAR);
		resourcesSection.setLayoutData( new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1) );
		toolkit.paintBordersFor(resourcesSection);
		resourcesSection.setText( getResourcesTitle() );
				
		Composite comp = new Composite(resourcesSection, 4);
		// Two columns: the files table sits on the left and the button column on the right.
		GridLayout layout = new GridLayout(2, false );
		comp.setLayoutData( new GridData(GridData.FILL, GridData.FILL, true, true) );
		comp.setLayout(layout);
		toolkit.adapt(comp);

		resourcesSection.setClient(comp);
		
		Label resourcesDescLabel = new Label(comp,SWT.NONE);
		resourcesDescLabel.setLayoutData( new GridData( SWT.LEFT, GridData.CENTER, false, false, 2,1) );
		toolkit.adapt(resourcesDescLabel, true, true);
		resourcesDescLabel.setText( getResourcesDescription() );

		createFilesView(comp);
			
		// composite holding the add/remove buttons
		Composite buttonComp = new Composite(comp, 4);
		GridLayout buttonLayout = new GridLayout(1, false);
		buttonComp.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		buttonComp.setLayout(buttonLayout);
		toolkit.adapt(buttonComp);

		// Subclasses may return null from the button factories, so each listener is attached only
		// when a button was actually created.
		btnAddFile = createResourcesAddButton(managedForm, buttonComp);
		
		//add listeners to widgets to manipulate the model
		if( btnAddFile != null ) {
			btnAddFile.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					// The cast assumes the editor input is file-based; any other input type throws
					// ClassCastException here.
					FileEditorInput fileEditorInput = (FileEditorInput)getEditorInput();
					IProject project = fileEditorInput.getFile().getProject();
					Collection<String> hostsMXINames = controller.model.getHostsMXINames();
					// The dialog gets the project, the host MXI names and the current files, so it
					// can work against what is already listed; only an OK result adds a file.
					MXIFileDialog mxiFileDialog = new MXIFileDialog(shell, project, hostsMXINames,
							mxiInfo.getFiles());
					
					if( mxiFileDialog.open() == IDialogConstants.OK_ID ) {
						MXIFileElement elem = mxiFileDialog.getFile();
						mxiInfo.addFile( elem );
						editor.setDirty();
					}
				}
			});	
			btnAddFile.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, false, false, 1, 1) );
		}

		btnRemoveFile = createResourcesRemoveButton(managedForm, buttonComp);
		if( btnRemoveFile != null ) {
			btnRemoveFile.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					
					// Only the first selected row is removed; with no selection the click does
					// nothing, which also covers a button left enabled after the table was
					// deselected.
					if( filesTable.getSelection().length > 0 ) {
						MXIFileElement entry = (MXIFileElement)filesTable.getSelection()[0].getData();
						mxiInfo.removeFile( entry );
						// The removed row can no longer be selected, so the button is disabled
						// until the table's selection listener enables it again.
						btnRemoveFile.setEnabled(false);
						editor.setDirty();
					}
				}
			});	
			btnRemoveFile.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, false, false, 1, 1) );
			// Starts disabled because no row is selected yet.
			btnRemoveFile.setEnabled(false);
		}

		// Placeholder labels so the files list can take more space
		new Label(comp,SWT.NONE);
		
		new Label(comp,SWT.NONE);

	}

	private void createGeneralInfoSection(final IManagedForm managedForm) {
				
		FormToolkit toolkit = managedForm.getToolkit();
		Section generalInfoSection = toolkit.createSection(form.getBody(), ExpandableComposite.TITLE_BAR);
		generalInfoSection.setLayoutData( new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1) );
		toolkit.paintBordersFor(generalInfoSection);
		generalInfoSection.setText( getGeneralInformationTitle() );
				
		// Three columns: the checkbox spans all three, the name label spans two, and the text
		// field takes the last.
		Composite generalInfoSectionClient = new Composite(generalInfoSection, 4);
		GridLayout layout = new GridLayout(3, false );
		generalInfoSectionClient.setLayoutData( new GridData(GridData.FILL, GridData.FILL, true, true) );
		generalInfoSectionClient.setLayout(layout);
		toolkit.adapt(generalInfoSectionClient);

		generalInfoSection.setClient(generalInfoSectionClient);

		if(showEnabledCheckbox()){
			enabledCheckbox = new Button(generalInfoSectionClient, SWT.CHECK);
			enabledCheckbox.setLayoutData( new GridData( SWT.LEFT, GridData.CENTER, false, false, 3, 1) );
			enabledCheckbox.addSelectionListener( new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					boolean enabledStatus = enabledCheckbox.getSelection();
					mxiInfo.setEnabled(enabledStatus);

					// actions to ensure that the state of widgets which depend on the Enable checkbox are set properly
					updateWidgetsEnableState(enabledStatus);
					
					editor.setDirty();
				}
			} );
			// The selection is set after the listener is added; SWT does not send a selection
			// event for a programmatic setSelection, so this does not mark the editor dirty.
			enabledCheckbox.setSelection( mxiInfo.isEnabled() );
			toolkit.adapt(enabledCheckbox, true, true);
			enabledCheckbox.setText(getEnableCheckboxLabel()); 
		} else {
			// With the checkbox hidden, the model is forced enabled, so the
			// updateWidgetsEnableState call in createFormContent always enables the widgets.
			mxiInfo.setEnabled(true);
		}

		Label nameLabel = new Label(generalInfoSectionClient,SWT.NONE);
		nameLabel.setLayoutData( new GridData( SWT.LEFT, GridData.CENTER, false, false, 2, 1) );
		toolkit.adapt(nameLabel, true, true);
		nameLabel.setText( getNameLabel() );

		nameText = new Text(generalInfoSectionClient, SWT.BORDER);
		GridData nameTextGridData = new GridData( SWT.LEFT, GridData.CENTER, true, false, 1, 1);
		nameTextGridData.widthHint = 300;
		nameText.setLayoutData( nameTextGridData );
		toolkit.adapt(nameText, true, true);
		// Names are limited to 255 characters.
		nameText.setTextLimit(255);
		// A null or blank name defaults to the manifest's bundle ID. This writes to the model
		// while the UI is being built and does not mark the editor dirty.
		if(mxiInfo.getName() == null || mxiInfo.getName().trim().equals("")){
			mxiInfo.setName(controller.model.getManifestModel().getBundleID());
		}
		
		// The modify listener is added after this setText, so loading the initial value does not
		// trigger it.
		nameText.setText( mxiInfo.getName() );
		
		nameText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
			
				// Text that already equals the model name is ignored, so setText from the model
				// (as in refreshView) does not mark the editor dirty.
				if( nameText.getText().equals( mxiInfo.getName() ) )
					return;
					
				mxiInfo.setName( nameText.getText() );
				editor.setDirty();
				
				// Validation runs after the model update, so an invalid name is still stored and
				// the editor is still dirty; the error is only shown next to nameText.
				String idKey = "extensionNameTextContainsIllegalCharacters";
				if(!isRequiredStringAllowSpaces( nameText.getText() ) ) {
					setError(idKey, getInvalidMXIText(), nameText);
				} else {
					removeError(idKey, nameText);
				}
			
			}
		});		
	}
	
	/**
	 * Enabling never turns the remove button on, because it waits for a row selection. Disabling
	 * turns it off. Both cases clear the table selection. Requires nameText and resourcesSection
	 * to exist.
	 */
	protected void updateWidgetsEnableState( boolean enabled ) {

		if (enabledCheckbox != null)
			enabledCheckbox.setSelection(enabled);

		nameText.setEnabled(enabled);
		resourcesSection.setEnabled(enabled);
		if (btnAddFile != null) {
			btnAddFile.setEnabled(enabled);
		}
		if (!enabled && btnRemoveFile != null) {
			btnRemoveFile.setEnabled(enabled);
		}
		if (filesTable != null) {
			filesTable.deselectAll();
		}
	}
	
	/**
	 * The name field is reloaded from the model only while the page is enabled; enablement and
	 * errors are refreshed in both cases.
	 */
	public void refreshView() {
		if( initialised ) {
			boolean enabled = mxiInfo.isEnabled();
			
			if(enabled)
				nameText.setText( mxiInfo.getName() );
			
			updateWidgetsEnableState(enabled);
			checkMXIErrors();
		}
	}
	
	protected String getPageTitle() {
		return Messages.MXIEditorPage_extensions_title;
	}
	
	protected String getResourcesTitle() {
		return Messages.MXIEditorPage_resourcesInformation;
	}
	
	protected String getResourcesDescription() {
		return Messages.MXIEditorPage_resourcesInformationDesc;
	}
	
	protected String getGeneralInformationTitle() {
		return Messages.MXIEditorPage_generalInformation;
	}
	
	protected String getNameLabel() {
		return Messages.MXIEditorPage_generalInformationMXIName;
	}
	
	/**
	 * Empty by default; only matters when a subclass also shows the checkbox.
	 */
	protected String getEnableCheckboxLabel(){
		return "";
	}
	
	protected String getInvalidMXIText(){
		return Messages.MXIEditorPage_extensionNameNotValidError;
	}
	
	/**
	 * Five columns by default. The label provider also handles indexes 5 and 6 for subclasses that
	 * return more names.
	 */
	protected String[] getTableColumnNames(){
		return new String[] {	Messages.MXIEditorPage_resourcesSource, Messages.MXIEditorPage_resourcesDestination, Messages.MXIEditorPage_resourcesProducts,
				Messages.MXIEditorPage_resourcesPlatform, Messages.MXIEditorPage_resourcesFileType};
	}
	
	protected StructuredViewer createFilesView(Composite comp){
		Composite tableComp = new Composite(comp, SWT.NONE);
		// This FillLayout is replaced by the TableColumnLayout set below, which is the one that
		// takes effect.
		tableComp.setLayout(new FillLayout(SWT.HORIZONTAL|SWT.VERTICAL));
		tableComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		TableViewer filesViewer= new TableViewer(tableComp, SWT.FULL_SELECTION|SWT.BORDER);
		filesTable = filesViewer.getTable();
		filesTable.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true, 1, 2));
		
		filesTable.setHeaderVisible(true);
		filesTable.setLinesVisible(true);
		
		filesTable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnRemoveFile != null) {
					btnRemoveFile.setEnabled(true);
				}
			}
		});
		
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		tableComp.setLayout(tableColumnLayout);

		TableColumn tableColumn;
		String columnNames[] = getTableColumnNames();
		int columnweight;
		int width;
		boolean isResizable;
		// The first column gets weight 40, minimum width 250 and can be resized; the others get
		// weight 10, width 80 and are fixed. With five columns the weights total 80, so the first
		// column takes 40/80 of the width shared out by weight.
		for( int i = 0 ; i < columnNames.length; i++ ) {
			if (i==0){
				columnweight = 40;
				width = 250;
				isResizable = true;
			}
			else{
				columnweight = 10;
				width = 80;
				isResizable = false;
			}
			
			tableColumn = new TableColumn(filesTable, 4);
			tableColumn.setWidth( width );
			tableColumn.setText( columnNames[i] );

			tableColumnLayout.setColumnData(tableColumn, new ColumnWeightData(columnweight,width, isResizable));
		}
		
		filesViewer.setLabelProvider( getTableLabelProvider() );
		filesViewer.setContentProvider( getTableContentProvider(filesViewer) );
		// Must come after both providers are set. Setting the input calls the content provider's
		// inputChanged, which registers the viewer as a listener on mxiInfo.
		filesViewer.setInput(mxiInfo);
		return filesViewer;
	}
	
	/**
	 * Defaults to false, so the base page hides the checkbox and forces the model enabled.
	 */
	protected boolean showEnabledCheckbox(){
		return false;
	}
	
	protected Button createResourcesAddButton(IManagedForm managedForm,Composite parent){
		FormToolkit toolkit = managedForm.getToolkit();
		return toolkit.createButton(parent, Messages.AbstractPage_addDialogButton, SWT.PUSH);
	}
	
	/**
	 * Returns null and is not called anywhere in this class.
	 */
	protected Button createResourcesEditButton(IManagedForm managedForm,Composite parent){
		return null;
	}

	protected Button createResourcesRemoveButton(IManagedForm managedForm,Composite parent){
		FormToolkit toolkit = managedForm.getToolkit();
		return toolkit.createButton(parent, Messages.AbstractPage_removeButton, SWT.PUSH);
	}
	
	protected ILabelProvider getTableLabelProvider(){
		return new MXIFilesTableLabelProvider();
	}
	
	protected IStructuredContentProvider getTableContentProvider(StructuredViewer viewer){
		return new MXIFilesTableContentProvider(viewer);
	}
	
	class MXIFilesTableLabelProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			
			// Rows must be MXIFileElement. Any column index not matched below yields an empty
			// string.
			MXIFileElement elem = (MXIFileElement)element;
			String returnString = "";
			switch(columnIndex) {
			case 0:
				returnString = elem.getSource();
				break;
			case 1:
				returnString = elem.getDestination();
				break;
			case 2:
				returnString = elem.getProductsString();
				break;
			case 3:
				returnString = elem.getPlatform();
				break;
			case 4:
				returnString = elem.getFileType();
				break;
			case 5:
				// A missing min or max host version shows as an empty cell instead of "null".
				CSVersionEnum hostsMinVersion = elem.getHostMinCSVersion() ;
				returnString = hostsMinVersion == null? "": hostsMinVersion.toString();
				break;
			case 6:
				CSVersionEnum hostsMaxVersion = elem.getHostMaxCSVersion() ;
				returnString = hostsMaxVersion == null? "": hostsMaxVersion.toString();
				break;
			}
				
			return returnString;
		}
	}
	
	/**
	 * Content provider for the files table
	 */
	class MXIFilesTableContentProvider implements IStructuredContentProvider {
		
		public StructuredViewer structuredViewer;
		/**
		 * Recorded from the last getElements input so that dispose can detach the viewer from that
		 * model.
		 */
		private MXIModel model;
		
		public MXIFilesTableContentProvider(StructuredViewer structuredViewer) {
			super();
			this.structuredViewer = structuredViewer;
		}

		@Override
		public void dispose() {
			model.removeChangeListener(structuredViewer);
		}
		
		@Override
		public Object[] getElements(Object inputElement) {
			model = (MXIModel)inputElement;
			return model.getFiles().toArray();
		}
	
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Attaches the viewer to the new model and detaches it from the old one, so only the
			// current input notifies the table.
			if (newInput!=null) {
				((MXIModel)newInput).addChangeListener(structuredViewer);
			}
			if (oldInput!=null) {
				((MXIModel)oldInput).removeChangeListener(structuredViewer);
			}
		}
	}
	
	@Override
	public String getTitle() {
		return getPageTitle();
	}
	/**
	 * Logs a usage event only when the checkbox went from unchecked at the last snapshot to
	 * checked now, and only for the exact titles "Hybrid" or "ZXP Bundle". The snapshot is then
	 * reset, so a later call logs again only after a new change. For example, snapshot false,
	 * checked now, title "Hybrid": one event is logged, and a second call finds the snapshot true
	 * and logs nothing.
	 */
	public void logHeadlightsData() {
		if(initialised && enabledCheckbox != null){
			if(!buttonStatusBeforeEdit && enabledCheckbox.getSelection() && getTitle().equals("Hybrid"))
				HeadlightsUtils.UTLogEvent("UI", "bundle_manifest_editor", "bme_hybrid_extension", null, 0);
			else if(!buttonStatusBeforeEdit && enabledCheckbox.getSelection() && getTitle().equals("ZXP Bundle"))
				HeadlightsUtils.UTLogEvent("UI", "bundle_manifest_editor", "bme_export_as_zxp_bundle", null, 0);
			buttonStatusBeforeEdit = enabledCheckbox.getSelection();
		}
	}
}
