/*
 * Edits the extensions of a manifest model in an Eclipse form page. On the left are a list of
 * extension ids and a list of the enabled host applications; on the right are General, Startup, UI
 * and Lifecycle tabs that show the dispatch info of the selected extension for the selected host.
 * Choosing an item in either list calls updateUI, which copies model values into the widgets while
 * extensionChangingFlag and dispInfoChangingFlag are set, so the modify listeners don't write them
 * back. Every edit listener writes into the object returned by getSelectedDispatchInfo, validates,
 * and marks the editor dirty. While any error is recorded, both lists and the extension add/remove
 * buttons stay disabled.
 */
package com.adobe.cside.html.ui.editors.pages;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.model.ExtensionDispatchInfoModel;
import com.adobe.cside.html.core.model.ExtensionModel;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.ui.editors.BundleManifestEditor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.core.internal.resources.File;
import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ExtensionBundlePage extends AbstractPage {
	/**
	 * Key of the all-hosts dispatch info, and the value that the "all applications" label maps to
	 * in HOST_LIST. getSelectedDispatchInfo copies the menu name and sizes from this entry, so
	 * every extension's dispatch map must contain it.
	 */
	private final String HOST_ALL="ALL";
	/**
	 * Maps each label shown in targetApplicationsList to its host code. It is static, so all page
	 * instances share it and the latest populateTargetApplicationsList call decides its contents.
	 * It stays null until that method runs with a created list, and getSelectedDispatchInfo
	 * dereferences it.
	 */
	private static HashMap<String,String> HOST_LIST;
	/**
	 * Combo entries, in combo order. updateUI finds info.windowType among these exact strings, and
	 * the combo listener stores the chosen label, so stored values are these display strings.
	 */
	private static String[] WINDOW_TYPES = { Messages.ExtensionBundlePage_panel, Messages.ExtensionBundlePage_modalDialog, Messages.ExtensionBundlePage_modeless }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private Text extIdText;
	private Text extVerText;
	protected Text mainPath;
	protected Text scriptPath;
	protected Text menuName;
	protected Text default_height;
	protected Text default_width;
	protected Text max_height;
	protected Text max_width;
	protected Text min_height;
	protected Text min_width;
	protected Text normalIcon;
	protected Text rolloverIcon;
	protected Text disabledIcon;
	protected Text darkNormalIcon;
	protected Text darkRolloverIcon;
	protected Button darkNormalButton;
	protected Button darkRolloverButton;
	private Combo windowType;
	private List targetApplicationsList;
	/**
	 * While true, the id and version listeners and the extension list's selection handler ignore
	 * events. It is set whenever code itself rewrites the id/version fields or rebuilds the list.
	 */
	private boolean extensionChangingFlag = false;
	/**
	 * While true, every listener that writes dispatch-info fields returns without touching the
	 * model; updateUI sets it while filling the tabs.
	 */
	private boolean dispInfoChangingFlag = false;
	private Composite startupTab;
	private Composite uiTab;
	private Composite generalInformationTab;
	private Composite lifecycleTab;
	private List extensionsList;
	private TabFolder tabFolder;
	private Button defaultsCheckBox;
	private Button autoVisibleCheckBox;
	private Table startOnEventsTable;
	private Button removeEventButton;
	private Button addEventButton;
	private TableViewer startOnEventsViewer;
	private Button addExtensionButton;
	private Button removeExtensionButton;
	private final ManifestModel manifestModel;
	/**
	 * Last valid selection index. A selection event that leaves the list with no selection (index
	 * -1) restores this index instead of refreshing.
	 */
	private int selectedExtensionIndex = 0;
	private int selectedTargetApplicationIndex = 0;
	
	public ExtensionBundlePage(BundleManifestEditor editor) {
		super(editor);
		// Captured once. The add/remove handlers, the first-extension lookups and
		// getSelectedDispatchInfo read extensions through this field.
		manifestModel = controller.model.getManifestModel();
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		messageManager = managedForm.getMessageManager();
		// A null prefix provider makes the form show messages without a prefix in front of each
		// error text.
		messageManager.setMessagePrefixProvider(null);
		Composite c = createParentComposite(managedForm, Messages.ExtensionBundlePage_title , 2, 750, 410); //$NON-NLS-1$
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		/*
		 * 			Create the extension list
		 * */
		Composite ext = new Composite(c, SWT.NULL);
		ext.setLayout(new GridLayout(3, false));
		ext.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		// White background, matching the labels made by createLabel.
		ext.setBackground(new Color(Display.getDefault(), 255, 255, 255));

		// The extension list has to exist and have a selection before anything calls
		// getSelectedExtension or getSelectedDispatchInfo.
		createExtensionSection(managedForm, ext);
		
		/*
		 * 			Create the Host application list
		 * */
		createTargetApplicationsSection(managedForm, ext);
		
		/*
		 * 			Create the Configuration tab
		 * */
		Composite config = new Composite(c, SWT.NULL);
		config.setLayout(new GridLayout());
		config.setLayoutData(new GridData(GridData.FILL_BOTH));
		config.setBackground(new Color(Display.getDefault(), 255, 255, 255));
		
		// Tabs come last because createLifecyleSection calls getSelectedDispatchInfo, which reads
		// the selections of both lists and HOST_LIST. Building the tabs earlier would dereference
		// null widgets.
		createConfigurationTabs(managedForm, config);	
		// Every widget exists at this point, so updateUI can fill the fields, enablement and
		// checkbox visibility for the initial selections.
		updateUI();
	}	
	
	private void createConfigurationTabs(IManagedForm managedForm, Composite config) {
		tabFolder = new TabFolder(config, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// TabItems are appended in creation order, so the tab order is General, Startup, UI,
		// Lifecycle.
		createGeneralInformationSection(managedForm);
		createStartupSection(managedForm);
		createUISection(managedForm);
		createLifecyleSection(managedForm);
	}
	
	/**
	 * Rebuilds HOST_LIST from the "all" entry plus each host the project has enabled, then refills
	 * the list with the sorted labels and selects index 0. Index 0 is whichever label sorts first,
	 * not necessarily the "all" label. It does nothing when the list widget hasn't been created
	 * yet, and it does not reset selectedTargetApplicationIndex.
	 */
	public void populateTargetApplicationsList(){
		ProjectModel projectModel = controller.model.getProjectModel();
		if(targetApplicationsList != null){
			targetApplicationsList.removeAll();
			
			HOST_LIST=new HashMap<String,String>();
			HOST_LIST.put(CoreMessages.applications_all_name, HOST_ALL);
			if(projectModel.isHostApplicationEnabled(HostApplication.Photoshop))
				HOST_LIST.put(CoreMessages.applications_photoshop_justName, "PHXS");
			if(projectModel.isHostApplicationEnabled(HostApplication.PremierePro))
				HOST_LIST.put(CoreMessages.applications_premierePro_justName, "PPRO");
			if(projectModel.isHostApplicationEnabled(HostApplication.Illustrator))
				HOST_LIST.put(CoreMessages.applications_illustrator_justName, "ILST");
			if(projectModel.isHostApplicationEnabled(HostApplication.Prelude))
				HOST_LIST.put(CoreMessages.applications_prelude_justName,"PRLD");
			if(projectModel.isHostApplicationEnabled(HostApplication.FlashPro))
				HOST_LIST.put(CoreMessages.applications_flashPro_justName, "FLPR");
			if(projectModel.isHostApplicationEnabled(HostApplication.InDesign))
				HOST_LIST.put(CoreMessages.applications_indesign_justName, "IDSN");
			// HashMap key order is undefined, so the labels are sorted to keep the list order
			// stable between rebuilds.
			Object[] hosts = HOST_LIST.keySet().toArray();
			Arrays.sort(hosts);
			for(int i = 0; i < hosts.length; i++){
				String label = (String) hosts[i];
				targetApplicationsList.add(label);
			}
			targetApplicationsList.select(0);
		}
		
	}
	
	/**
	 * Clears and refills the list with the extension ids in sorted order, which drops the
	 * selection; callers reselect afterwards. The flag is left false on return even if the caller
	 * had set it, so callers that still need it set it again.
	 */
	private void updateExtensionsList(){
		extensionChangingFlag = true;
		extensionsList.removeAll();
		Object[] keys = controller.model.getManifestModel().getExtensions().keySet().toArray();
		Arrays.sort(keys);
		for(int i = 0; i < keys.length; i++){
			String extId = (String) keys[i];
			extensionsList.add(extId);
		}
		extensionChangingFlag = false;
	}
	
	/**
	 * Label with the same white background as the page panels.
	 */
	private Label createLabel(Composite c, String text) {
		Label label = new Label(c, SWT.NULL);
		label.setBackground(new Color(Display.getDefault(), 255, 255, 255));
		label.setText(text);
		return label;
	}
	
	/**
	 * Builds the extension id list, selects its first entry, and adds Add/Remove buttons that
	 * change the manifest's extension map directly and then refresh the page.
	 */
	private void createExtensionSection(IManagedForm mform, Composite client) {		
		createLabel(client, Messages.ExtensionBundlePage_extension_title).setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false)); //$NON-NLS-1$
		
		extensionsList = new List(client, SWT.V_SCROLL|SWT.SINGLE|SWT.BORDER);
		extensionsList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		extensionChangingFlag = true;
		updateExtensionsList();
		if(manifestModel.getExtensions().keySet().size() > 0){
			extensionsList.select(0);
		}
		extensionChangingFlag = false;
		
		// Needs at least one extension in the manifest; getItem(0) on an empty list throws. The
		// extension found here is captured once, and the add handler keeps copying its script path
		// from this same object even after the list is re-sorted or renamed.
		String defExtensionId = extensionsList.getItem(0);
		final ExtensionModel defaultExtension = manifestModel.getExtensions().get(defExtensionId);
		extensionsList.addSelectionListener(new org.eclipse.swt.events.SelectionListener ()
				{
				public void	widgetSelected (SelectionEvent e){
					// A SINGLE list can still end up with nothing selected; restoring the previous
					// index keeps getSelection()[0] valid for getSelectedExtension.
					if(extensionsList.getSelectionIndex() == -1){
						extensionsList.select(selectedExtensionIndex);
						return;
					}
					if (!extensionChangingFlag) {
						updateUI();
					}
					// Recorded after updateUI, so this is the index the page was just refreshed
					// for.
					selectedExtensionIndex = extensionsList.getSelectionIndex();
				};
				public void	widgetDefaultSelected (SelectionEvent e){};
			});

		/*
		 * 				Create Add/Remove Buttons for extension List
		 */
		Composite extensionButtons = new Composite(client, SWT.NULL);
		extensionButtons.setLayout(new FillLayout(SWT.VERTICAL));
		
		GridData gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		extensionButtons.setLayoutData(gd);
		addExtensionButton = mform.getToolkit().createButton(extensionButtons, Messages.AbstractPage_addButton, SWT.PUSH); //$NON-NLS-1$
		addExtensionButton.addSelectionListener( new org.eclipse.swt.events.SelectionListener ()
		{
		public void	widgetSelected (SelectionEvent e){
				// New id is bundle id + suffix + the smallest number from 1 upward that no
				// existing key uses. For example, if the ids ending in 1 and 2 already exist, num
				// climbs to 3.
				String defaultExtensionId = manifestModel.getBundleID() + Messages.ExtensionBundlePage_defaultExtensionSuffix;
				int num = 1;
				while( manifestModel.getExtensions().containsKey(defaultExtensionId + num) ) {
					num++;
				}
				String newId = defaultExtensionId + num;
				// The flag keeps the id listener from treating the setText below as a rename of
				// the extension that is still selected; without it, that listener would re-key or
				// flag the old extension.
				extensionChangingFlag = true;

				extensionsList.add(newId);
				
				ExtensionModel newExt = new ExtensionModel();
				newExt.setExtensionID(newId);
				// A new extension starts with main path ./index.html and the script path of the
				// extension captured at creation.
				newExt.getDefaultDispatchInfoModel().setMainPath("./index.html");
				newExt.getDefaultDispatchInfoModel().setScriptPath(defaultExtension.getDefaultDispatchInfoModel().getScriptPath());
				
				manifestModel.getExtensions().put(newId, newExt);
				extIdText.setText(newId);

				// The list is rebuilt sorted, so the new id's position is looked up rather than
				// assumed to be at the end.
				updateExtensionsList();
				int idx = getIndexOfString( extensionsList.getItems(), newId);
				extensionsList.select(idx);
				extensionChangingFlag = false;
				// Resets the host list to its first entry so the refresh shows the new extension
				// for that host.
				targetApplicationsList.select(0);
				updateUI();
				editor.setDirty();
			};
		public void	widgetDefaultSelected (SelectionEvent e){};
		} );
		
		removeExtensionButton = mform.getToolkit().createButton(extensionButtons, Messages.AbstractPage_removeButton, SWT.PUSH); //$NON-NLS-1$
		removeExtensionButton.addSelectionListener( new org.eclipse.swt.events.SelectionListener ()
		{
			// Once the error dialog has been shown, later clicks with a single extension do
			// nothing for the lifetime of this listener.
			private boolean displayedRemoveError;
		public void	widgetSelected (SelectionEvent e){
				// Removes only while more than one extension exists, so item 0 always exists for
				// getSelectedDispatchInfo and the creation-time lookup. The removed key is the
				// selected list item, which the selection listener keeps non-empty.
				if(manifestModel.getExtensions().size()>1) {
					extensionChangingFlag = true;
					manifestModel.getExtensions().remove( extensionsList.getSelection()[0] );
					extensionsList.removeAll();
					updateExtensionsList();
					// First sorted id becomes the selection; programmatic select does not fire the
					// selection listener, so updateUI is called explicitly.
					extensionsList.select(0);
					updateUI();
					editor.setDirty();
					extensionChangingFlag = false;	
				} else {
					if(!displayedRemoveError)
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.ExtensionBundlePage_mustHaveOneExtensionError_title, Messages.ExtensionBundlePage_mustHaveOneExtensionError_desc);
					displayedRemoveError = true;
				}
			};
		public void	widgetDefaultSelected (SelectionEvent e){};
		} );
	}
	
	/**
	 * Builds the host list and the "use defaults" checkbox; both act on the dispatch info of the
	 * selected extension for the selected host.
	 */
	private void createTargetApplicationsSection(IManagedForm mform, Composite client) {
		createLabel(client, Messages.ExtensionBundlePage_targetApplications).setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false)); //$NON-NLS-1$
		
		targetApplicationsList = new List(client, SWT.V_SCROLL|SWT.SINGLE|SWT.BORDER);
		targetApplicationsList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		populateTargetApplicationsList();
		targetApplicationsList.addSelectionListener(new org.eclipse.swt.events.SelectionListener ()
		{
			public void	widgetSelected (SelectionEvent e){
				// Same restore-on-empty rule as the extension list, so the lookup in
				// getSelectedDispatchInfo always has a selection index.
				if(targetApplicationsList.getSelectionIndex() == -1){
					targetApplicationsList.select(selectedTargetApplicationIndex);
					return;
				}
				
				updateUI();
				selectedTargetApplicationIndex = targetApplicationsList.getSelectionIndex();
			};
			public void	widgetDefaultSelected (SelectionEvent e){};
		});

		// Marks the selected host's dispatch info as using the default values. updateUI then
		// disables the edit fields and hides the box for the all-hosts entry.
		defaultsCheckBox = new Button(client, SWT.CHECK);
		defaultsCheckBox.setText(Messages.ExtensionBundlePage_useDefaultForHost);
		defaultsCheckBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		defaultsCheckBox.addSelectionListener(
				new org.eclipse.swt.events.SelectionListener (){
					public void widgetDefaultSelected(SelectionEvent e) {}
					public void widgetSelected(SelectionEvent e) {
						if (!dispInfoChangingFlag) {
							editor.setDirty();
							// Stores the box state first and then forces it back to false for the
							// all-hosts or empty host, which cannot defer to defaults; updateUI
							// then reapplies visibility and enablement.
							getSelectedDispatchInfo().useDefaultValues = defaultsCheckBox.getSelection();
							if(getSelectedDispatchInfo().host.equals(HOST_ALL) || getSelectedDispatchInfo().host.equals("")) {
								getSelectedDispatchInfo().useDefaultValues = false;
							}
							updateUI();
						}
					}
				});
	}
	
	/**
	 * Startup tab: main page path and script path, each a text field plus a browse button that
	 * opens a workspace tree rooted at the project's ExtensionContent folder.
	 */
	private void createStartupSection(IManagedForm mform) {
		startupTab = createComposite(mform, " ", 3, tabFolder); //$NON-NLS-1$
		
		final IProject project = controller.getProject();

		mainPath = createLabelAndTextField(startupTab, Messages.ExtensionBundlePage_mainPath, "", true); //$NON-NLS-1$
		// Every keystroke goes through updateMainPath, which skips unchanged text and refreshes
		// done by updateUI.
		mainPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateMainPath();
			}
		});
		Button mainPathButton = createFileBrowseButton(startupTab, mform);
		
		mainPathButton.addSelectionListener( new SelectionAdapter ()
		{
		public void	widgetSelected (SelectionEvent e){
			// The tree shows workbench resources, and the filter keeps folders plus files whose
			// name ends in .html, compared case-insensitively.
			ElementTreeSelectionDialog etsd = new ElementTreeSelectionDialog(startupTab.getShell(), new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
			etsd.setTitle(Messages.ExtensionBundlePage_mainPath);
			etsd.setMessage(Messages.ExtensionBundlePage_mainPath_tip);
			etsd.setInput(project.getFolder("ExtensionContent"));
			etsd.addFilter(
					new ViewerFilter () {
						public boolean select(Viewer viewer, Object parentElement, Object element) {
							if(element instanceof Folder)
								return true;
							if(((File) element).getName().toLowerCase().endsWith(".html"))
								return true;
							return false;
						}});
			if(etsd.open() == Window.OK ){
				// Drops the first segment (the ExtensionContent folder) and prefixes "./". For
				// example, ExtensionContent/html/index.html becomes "./html/index.html". setText
				// then fires the modify listener, which stores and validates the value.
				IPath path = ((IResource)etsd.getResult()[0]).getProjectRelativePath().removeFirstSegments(1);
				mainPath.setText("./" + path.toString());
			}
		};
		} );
		
		scriptPath = createLabelAndTextField(startupTab, Messages.ExtensionBundlePage_scriptPath, "", true); //$NON-NLS-1$
		Button button = createFileBrowseButton(startupTab, mform);
		
		scriptPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateScriptPath();
			}
		});
		button.addSelectionListener(
				new SelectionAdapter ()
				{public void widgetSelected(SelectionEvent e) {
					// Same dialog as the main path, filtered to folders and .jsx files.
					ElementTreeSelectionDialog etsd = new ElementTreeSelectionDialog(startupTab.getShell(), new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
					etsd.setTitle(Messages.ExtensionBundlePage_scriptPath);
					etsd.setMessage(Messages.ExtensionBundlePage_scriptPath_tip);
					etsd.setInput(project.getFolder("ExtensionContent"));
					etsd.addFilter(
							new ViewerFilter () {
								public boolean select(Viewer viewer, Object parentElement, Object element) {
									if(element instanceof Folder)
										return true;
									if(((File)element).getName().toLowerCase().endsWith(".jsx"))
										return true;
									return false;
								}});
					if(etsd.open() == Window.OK ){
						IPath path = ((IResource)etsd.getResult()[0]).getProjectRelativePath().removeFirstSegments(1);
						scriptPath.setText("./" + path.toString());
					}
				}
			});
		
		TabItem tabItem = new TabItem(tabFolder, SWT.BORDER);
		tabItem.setText(Messages.ExtensionBundlePage_startup_title);
		tabItem.setControl(startupTab);
	}
	
	/**
	 * Puts a chosen file's path into text, relative to extensionContentPath. A file inside that
	 * folder is rewritten as a "./" path; a file outside it is rejected when iconPath is null, and
	 * otherwise, after an OK/Cancel prompt, copied into extensionContentPath/iconPath. The text
	 * field is set only on success, and its modify listener then updates the model.
	 */
	protected void getFileSelectionAndCopyAbsoluteFiles(Composite tab, Text text, String extensionContentPath, String iconPath) {
		String pathToFile;
		// getFileSelection comes from the base page; a null result means the user chose nothing,
		// so the field is left as it was.
		java.io.File selectedIcon= getFileSelection(tab, extensionContentPath);
		if(selectedIcon==null) {
			return;
		}
		String selectedPath = selectedIcon.toString(); //not a file, it's absolute
		// The prefix test ignores case. For example, with content path C:\p\ExtensionContent and
		// selection C:\p\ExtensionContent\icons\a.png, the substring after length+1 is
		// icons\a.png, which becomes "./icons/a.png" once the regex turns each backslash into a
		// slash.
		if(selectedPath.toLowerCase().startsWith(extensionContentPath.toLowerCase()))
			pathToFile=("./" + selectedPath.substring(extensionContentPath.length()+1)).replaceAll("\\\\", "/");
		else
		{
			if(iconPath==null) {
				new MessageDialog(tab.getShell(), "Absolute Path Error", null, 
						"File must be relative to "+extensionContentPath, MessageDialog.ERROR, 
						new String[]{ "OK" }, 
						1).open();
				return;
			}
			// open() returns the index of the pressed button; index 1 is Cancel, which aborts
			// without copying.
			if(new MessageDialog(tab.getShell(), "Absolute Path Error", null, 
					Messages.ExtensionBundlePage_absolutePathError,  MessageDialog.QUESTION, 
					new String[]{ IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL, }, 
					0).open() == 1) 
			{
				return;
			}
			// copy the selected file into the icon folder of the extension content
			java.io.File iconFolder = new java.io.File(extensionContentPath+"/"+iconPath);
			java.io.File copyIconFile = new java.io.File(iconFolder.toString()+"/"+selectedIcon.getName());
			try {
				// createNewFile runs only when the target is absent. An existing file with the
				// same name is truncated by the FileOutputStream and overwritten.
				if(!copyIconFile.exists()) {
					iconFolder.mkdirs();
					copyIconFile.createNewFile();
				}
				try (FileChannel src = new FileInputStream(selectedIcon).getChannel();
						FileChannel dst = new FileOutputStream(copyIconFile).getChannel()) {
					// Copies src.size() bytes starting at position 0 of the target;
					// try-with-resources closes both channels even when the copy fails.
					dst.transferFrom(src, 0, src.size());
				}
				
				// The stored path is always relative to the content folder, for example
				// "./icons/a.png", whatever the original location was.
				pathToFile="./"+ iconPath + "/"+copyIconFile.getName();
			} catch(IOException ioe) {
				new MessageDialog(tab.getShell(), "Error", null, 
						"Unable to copy file to "+copyIconFile.toString(), MessageDialog.ERROR, 
						new String[]{ "OK" }, 
						1).open();
				return;
			}
			try {
				// Refreshes the project so the workspace sees the copied file. A failure is only
				// printed and the text is still set below.
				controller.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		text.setText(pathToFile);
	}
	
	/**
	 * Writes the main path of the current dispatch info. It returns early while updateUI is
	 * filling fields or when the text equals the stored value, so no dirty flag or validation
	 * results from a refresh. An empty or blank path gets its own error before the shared path
	 * checks run.
	 */
	private void updateMainPath() {
		if (!dispInfoChangingFlag) {
			
			if(getSelectedDispatchInfo().mainPath.equals(mainPath.getText()))
				return;
			
			getSelectedDispatchInfo().mainPath = mainPath.getText();
			editor.setDirty();
			
			final String errKeyNoMain = "noMainPathError"; //$NON-NLS-1$
			if (mainPath.getText().trim().isEmpty())
				setError(errKeyNoMain, Messages.ExtensionBundlePage_noMainPathProvidedError, mainPath);
			else
				removeError(errKeyNoMain, mainPath);
			
			validateProjectFileExists(mainPath);
		}
	}
	
	/**
	 * Same as updateMainPath, except that an empty script path raises no error;
	 * validateProjectFileExists clears its errors for empty text.
	 */
	private void updateScriptPath() {
		if (!dispInfoChangingFlag) {
			if(getSelectedDispatchInfo().scriptPath.equals(scriptPath.getText()))
				return;
			
			getSelectedDispatchInfo().scriptPath = scriptPath.getText();
			editor.setDirty();
			
			validateProjectFileExists(scriptPath);
		}
	}
	
	/**
	 * General tab: the extension id and version, which belong to the extension itself rather than
	 * to a host's dispatch info.
	 */
	private void createGeneralInformationSection(IManagedForm mform) {
		generalInformationTab = createComposite(mform, " ", 2, tabFolder); //$NON-NLS-1$
		generalInformationTab.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		extIdText = createLabelAndTextField(generalInformationTab, Messages.ExtensionBundlePage_extensionID, "", true); //$NON-NLS-1$
		extIdText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!extensionChangingFlag) {
					ExtensionModel selectedExt = getSelectedExtension();
					// Unchanged text is skipped; this includes the setText done by updateUI.
					if(selectedExt.getExtensionID().equals(extIdText.getText()))
						return;
					
					String errKeySame = "extensionsHaveSameNameError";   //$NON-NLS-1$
					String errKeyIllegalID = "extIdTextContainsIllegalCharacters"; //$NON-NLS-1$
					// An illegal-character error is recorded but does not stop the rename below;
					// only a duplicate id does.
					if(!isRequiredString(extIdText.getText()))
						setError(errKeyIllegalID, Messages.ExtensionBundlePage_extentionIDIllegalCharactersError, extIdText);
					else
						removeError(errKeyIllegalID, extIdText);
					String[] idStrings = extensionsList.getItems();
					for(int i = 0; i < idStrings.length; i++){
						// The selected row is the extension being renamed, so it is excluded from
						// the duplicate check.
						if (extensionsList.getSelectionIndex() == i) {
							continue;
						}
						String compStr = idStrings[i];
						if (compStr.equals(extIdText.getText())) {
							setError(errKeySame, Messages.ExtensionBundlePage_extensionSameIDError, extIdText );
							return;
						}
					}	
					removeError(errKeySame, extIdText);
					
					// The map is keyed by id, so the extension is removed under its old key and
					// put back under the new one.
					controller.model.getManifestModel().getExtensions().remove(selectedExt.getExtensionID());
					selectedExt.setExtensionID(extIdText.getText());
					controller.model.getManifestModel().getExtensions().put(selectedExt.getExtensionID(), selectedExt);
					updateExtensionsList();
					// The rebuilt list is re-sorted, so the renamed id is found again and
					// reselected. Programmatic select fires no selection event, so the text field
					// is not refreshed while the user is typing.
					int idx = getIndexOfString( extensionsList.getItems(), selectedExt.getExtensionID());
					extensionsList.select(idx);
					editor.setDirty();
				}
			}
		});
		
		extVerText = createLabelAndTextField(generalInformationTab, Messages.ExtensionBundlePage_extensionVersion, "", true); //$NON-NLS-1$
		extVerText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!extensionChangingFlag) {
					// An invalid version is flagged but still stored. Empty text is stored as
					// "1.0" while the field stays empty: clearing the field sets the model's
					// version to 1.0.
					if(getSelectedExtension().getExtensionVersion().equals(extVerText.getText()))
						return;
					String extVText=extVerText.getText();
					String errKey = "extVersionError"; //$NON-NLS-1$
					if(!isVersion(extVerText.getText()))
						setError(errKey, Messages.ExtensionBundlePage_extensionVersionNotValidError, extVerText);
					else
						removeError(errKey, extVerText);  
					if( null==extVText || 0==extVText.length()) {
						extVText="1.0";
					}
					getSelectedExtension().setExtensionVersion(extVText);
					editor.setDirty();
				}
			}
		});
		
		TabItem tabItem = new TabItem(tabFolder, SWT.BORDER);
		tabItem.setText(Messages.ExtensionBundlePage_generalInformation_title);
		tabItem.setControl(generalInformationTab);
	}
	
	/**
	 * Lifecycle tab: the auto-visible checkbox and an editable one-column table of
	 * start-on-events, with add/remove buttons, bound to the current dispatch info.
	 */
	private void createLifecyleSection(IManagedForm mform) {
		lifecycleTab = createComposite(mform, " ", 3, tabFolder); //$NON-NLS-1$
		
		createLabel(lifecycleTab, Messages.ExtensionBundlePage_autoVisible); //$NON-NLS-1$
		autoVisibleCheckBox = new Button(lifecycleTab, SWT.CHECK);
		// Reads the dispatch info while the tabs are being built, which is why both lists must be
		// filled before this section runs.
		autoVisibleCheckBox.setSelection(getSelectedDispatchInfo().autoVisible);
		autoVisibleCheckBox.addSelectionListener(
				new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {}
					public void widgetSelected(SelectionEvent e) {
						if (!dispInfoChangingFlag) {
							editor.setDirty();
							getSelectedDispatchInfo().autoVisible = autoVisibleCheckBox.getSelection();
						}
					}
				});

		// filler
		new Label(lifecycleTab, SWT.NONE);

		createLabel(lifecycleTab, Messages.ExtensionBundlePage_startOnEvents).setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false)); //$NON-NLS-1$
		
		startOnEventsTable = mform.getToolkit().createTable(lifecycleTab, SWT.NONE);
		startOnEventsViewer = new TableViewer(startOnEventsTable);
		startOnEventsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
			}
			});
		EventContentProvider contProvider = new EventContentProvider();
		EventLabelProvider lbProvider = new EventLabelProvider();
		startOnEventsViewer.setContentProvider(contProvider);
		startOnEventsViewer.setLabelProvider(lbProvider);
		// Input is the live startOnEvents list of the current dispatch info; updateUI replaces it
		// whenever the selection changes.
		startOnEventsViewer.setInput(getSelectedDispatchInfo().startOnEvents);
		CellEditor currentEditor = new TextCellEditor(startOnEventsTable);
		CellEditor[] cellEditors = new CellEditor[]{currentEditor};
		// One column property with a TextCellEditor. EventCellModifier ignores the property name,
		// so any edit in the row goes to the event string.
		startOnEventsViewer.setColumnProperties(new String[] {"EventName"}); //$NON-NLS-1$
		startOnEventsViewer.setCellEditors(cellEditors);
		startOnEventsViewer.setCellModifier(new EventCellModifier(startOnEventsViewer));
		
		GridData tdViewer = new GridData(SWT.FILL,SWT.BEGINNING,true,false);
		tdViewer.verticalAlignment = SWT.BEGINNING;
		// Fixed 100-pixel height so the table doesn't grow with the number of events.
		tdViewer.heightHint=100;
		
		startOnEventsTable.setLayoutData(tdViewer);

		Composite eventButtons = mform.getToolkit().createComposite(lifecycleTab);
		eventButtons.setLayout(new FillLayout(SWT.VERTICAL));
		GridData gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		eventButtons.setLayoutData(gd);
		addEventButton = mform.getToolkit().createButton(eventButtons, Messages.AbstractPage_addButton, SWT.PUSH); //$NON-NLS-1$
		addEventButton.addSelectionListener( new org.eclipse.swt.events.SelectionListener ()
		{
		public void	widgetSelected (SelectionEvent e){
				if (!dispInfoChangingFlag) {
					editor.setDirty();
					// Appends the default event name, refreshes through updateUI, then opens the
					// cell editor on the last row so the user can type the real name straight
					// away.
					getSelectedDispatchInfo().startOnEvents.add(Messages.ExtensionBundlePage_defaultEventName);
					updateUI();
					startOnEventsViewer.editElement(startOnEventsViewer.getElementAt(getSelectedDispatchInfo().startOnEvents.size() - 1), 0);
					System.out.println(startOnEventsViewer.isCellEditorActive());
				}
			};
		public void	widgetDefaultSelected (SelectionEvent e){};
		} );
		
		removeEventButton = mform.getToolkit().createButton(eventButtons, Messages.AbstractPage_removeButton, SWT.PUSH); //$NON-NLS-1$
		removeEventButton.addSelectionListener( new org.eclipse.swt.events.SelectionListener ()
		{
		public void	widgetSelected (SelectionEvent e){
				if (!dispInfoChangingFlag) {
					// Removes by table row index, which matches the list index because the content
					// provider keeps list order. The events are then rechecked, since the removed
					// row may have been the invalid one.
					if(startOnEventsTable.getSelectionIndex()!=-1) {
						editor.setDirty();
						getSelectedDispatchInfo().startOnEvents.remove(startOnEventsTable.getSelectionIndex());
						updateUI();
						checkStartOnEventsForErrors();
					}
				}
			};
		public void	widgetDefaultSelected (SelectionEvent e){};
		} );
		
		TabItem tabItem = new TabItem(tabFolder, SWT.BORDER);
		tabItem.setText(Messages.ExtensionBundlePage_lifeCycle_title);
		tabItem.setControl(lifecycleTab);
	}
	
	/**
	 * Linear search returning the first index whose element equals check, or -1. Elements must be
	 * non-null because equals is called on them.
	 */
	private int getIndexOfString(final String[] strs, String check) {
		for(int i = 0; i < strs.length; i++) {
			if(strs[i].equals(check)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Makes every cell editable and lets the TextCellEditor edit the event string itself.
	 */
	private class EventCellModifier implements ICellModifier {

		public EventCellModifier(Viewer viewer) {
			
		}
		
		public boolean canModify(Object element, String property) {
			return true;
		}

		public Object getValue(Object element, String property) {
			return element;
		}

		/**
		 * Writes the new text at the table's selected row rather than at the element's position,
		 * relying on the edited row being the selected one. All events are revalidated even when
		 * nothing was written.
		 */
		public void modify(Object element, String property, Object value) {
				int tableIdx = startOnEventsTable.getSelectionIndex();
				if(getSelectedDispatchInfo().startOnEvents.size() > tableIdx) {
					getSelectedDispatchInfo().startOnEvents.set(tableIdx, (String)value);
					startOnEventsViewer.refresh();
					editor.setDirty();
				}
				checkStartOnEventsForErrors();
		}
	}
	
	/**
	 * Shows each event by its toString with no image; it keeps no listeners and has nothing to
	 * dispose.
	 */
	private static class EventLabelProvider implements ILabelProvider {

		public void removeListener(ILabelProviderListener listener) {
			
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void dispose() {
			
		}

		public void addListener(ILabelProviderListener listener) {
			
		}

		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			return element.toString();
		}
		
	}
	
	private static class EventContentProvider implements IStructuredContentProvider {
			
			/**
			 * Turns an ArrayList input into its array in list order; any other input gives null.
			 */
			public Object[] getElements(Object inputElement) {
				Object[] ret = null;
				if(inputElement instanceof ArrayList<?>) {
					ret = ((ArrayList<?>)inputElement).toArray();
				}
				return ret;
			}
	
			public void dispose() {
	
			}
			
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	
			}
	}
	
	/**
	 * Only values starting with % are checked, as localization keys through isLocalised. Any other
	 * value, including empty or plain text such as "Panel", clears the error.
	 */
	private void validateLocalizedString(Text text) {
		String value = text.getText().trim();
		String localization_error = "invalidLocalizedVariableError"; //$NON-NLS-1$
		if(!value.isEmpty())
		{
			if(value.startsWith("%")) { //$NON-NLS-1$
				if(!isLocalised(value))
					setError(localization_error, Messages.ExtensionBundlePage_invalidLocalizedStringError, text);
				else
					removeError(localization_error, text);
			} else {
				removeError(localization_error, text);
			}
		} else {
			removeError(localization_error, text);
		}
	}
	
	/**
	 * Flags text that is non-empty, not an integer and not a localization key. For example, "12px"
	 * is flagged, while "" and "200" pass.
	 */
	private void validateInteger(Text text) {
		String value = text.getText().trim();
		String errKey = "textNotIntegerError"; //$NON-NLS-1$
		if( !value.isEmpty() && !isInteger(value) && !isLocalised(value))
		{						
			setError(errKey, Messages.ExtensionBundlePage_mustBeIntError, text);
		} else {
			removeError(errKey, text);
		}
	
	}
	
	/**
	 * Pairing checks run first, then ordering checks; every size field's listener reruns both,
	 * because editing one field can create or clear a conflict with another.
	 */
	private void validateUISizes() {
		validateHeightWidthPairs();
		validateNumbers();
	}
	
	/**
	 * Six checks for each of height and width: max ≥ min, max ≥ default and default ≥ min. Each
	 * pair has its own error key, so clearing one conflict leaves the others in place.
	 */
	private void validateNumbers() {
		validateGreater(max_height, min_height, "MaxMinHeight"); //$NON-NLS-1$
		validateGreater(max_width, min_width, "MaxMinWidth"); //$NON-NLS-1$
		
		validateGreater(max_height, default_height, "MaxDefaultHeight"); //$NON-NLS-1$
		validateGreater(default_height, min_height, "DefaultMinHeight"); //$NON-NLS-1$
		validateGreater(max_width, default_width, "MaxDefaultWidth"); //$NON-NLS-1$
		validateGreater(default_width, min_width, "DefaultMinWidth"); //$NON-NLS-1$		
	}

	private void validateGreater(Text upper, Text lower, String err_key) {
		String upperStr = upper.getText();
		String lowerStr = lower.getText();
		// Comparison is skipped, and both errors cleared, when either side is empty or starts with
		// %, because such a value has no number to compare.
		boolean skipComparison = upperStr.isEmpty() || lowerStr.isEmpty() || upperStr.startsWith("%") || lowerStr.startsWith("%"); //$NON-NLS-1$ //$NON-NLS-2$
		String error_name = err_key + "ValueConflictError"; //$NON-NLS-1$
		
		if(skipComparison) {
			removeError(error_name, upper);
			removeError(error_name, lower);
			return;
		}
		try {
			int upperValue = Integer.parseInt(upperStr);
			int lowerValue = Integer.parseInt(lowerStr);
			// Equal values pass. For example, max "300" with min "400" marks both fields, while
			// "400" with "400" clears them.
			if(upperValue < lowerValue) {
				setError(error_name, Messages.ExtensionBundlePage_valueConflictError, upper);
				setError(error_name, Messages.ExtensionBundlePage_valueConflictError, lower);
			} else {
				removeError(error_name, upper);
				removeError(error_name, lower);
			}

		} catch(NumberFormatException nfe) {
			// left blank since strings may not be integers, they may be localized, so just ignore
		}	
	}
	
	/**
	 * Flags a height/width pair where exactly one side has text. With height "200" and width "",
	 * len is 3 and the longer length is also 3, so both are marked. With both "200", len 6 differs
	 * from 3, so the error is cleared. Whitespace counts as text because nothing is trimmed here.
	 */
	private void validateHeightWidthPair(Text height, Text width, String prefix) {
		String error_name = prefix + "HeightWidthNotPairError"; //$NON-NLS-1$
		int len = height.getText().length() + width.getText().length();
		if(len > 0 && Math.max(height.getText().length(), width.getText().length()) == len ) {
			setError(error_name, Messages.ExtensionBundlePage_heightWidthNotPairError, height);
			setError(error_name, Messages.ExtensionBundlePage_heightWidthNotPairError, width);
		} else {
			removeError(error_name, height);
			removeError(error_name, width);
		}
	}
	
	private void validateHeightWidthPairs() {
		validateHeightWidthPair(default_height, default_width, "Default"); //$NON-NLS-1$
		validateHeightWidthPair(min_height, min_width, "Min"); //$NON-NLS-1$
		validateHeightWidthPair(max_height, max_width, "Max"); //$NON-NLS-1$				
	}	
	
	/**
	 * Checks a path field against the project's ExtensionContent folder. Empty text or a
	 * localization key clears all three errors. Otherwise the checks stop at the first failure, in
	 * this order: illegal characters, then not relative, then not an existing regular file. An
	 * earlier failure leaves the later errors as they were.
	 */
	private void validateProjectFileExists(Text text) { 
		String textValue = text.getText();
		String errKeyNotRelative = "notRelativePathError"; //$NON-NLS-1$
		String file_inv_name = "filePathInvalidError"; //$NON-NLS-1$
		String invlCharName = "invalidCharsError"; //$NON-NLS-1$
		if(textValue.isEmpty() || isLocalised(textValue))
		{
			removeError(errKeyNotRelative, text);
			removeError(file_inv_name, text);
			removeError(invlCharName, text);
			return;
		}
		//Windows prohibits these characters in paths \\:*?"<>|
		if(textValue.matches(".*[\\\\:*?\"<>|]+.*")) { //$NON-NLS-1$
			setError(invlCharName, Messages.ExtensionBundlePage_invalidCharError, text);
			return;
		} else {
			removeError(invlCharName, text);
		} 
		if(!isRelativePath(textValue) && !isLocalised(textValue))
		{
			setError(errKeyNotRelative, Messages.ExtensionBundlePage_fileNotRelativePathError, text);
			return;
		} else {
			removeError(errKeyNotRelative, text);
			
		}	
		// Resolves the relative text under <project>/ExtensionContent; for example,
		// "./icons/a.png" becomes <project>/ExtensionContent/./icons/a.png.
		final String extPath = controller.getProject().getLocation().toOSString() +
				java.io.File.separator + "ExtensionContent" + java.io.File.separator + textValue; //$NON-NLS-1$
		
		java.io.File file = new java.io.File(extPath);
		// A trailing dot or separator is rejected even if the path resolves, and so is a
		// directory, so only a concrete file passes.
		if(textValue.endsWith(".") || textValue.endsWith("/") || textValue.endsWith("\\") || !file.exists() || file.isDirectory()) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			setError(file_inv_name, Messages.ExtensionBundlePage_invalidFilePathError, text);
		} else {
			removeError(file_inv_name, text);
		}
	}
	
	/**
	 * Each icon updater follows the same pattern: skip during refresh or when unchanged, store the
	 * text, run the path checks, mark dirty.
	 */
	private void updateNormalIconPath() {
		if (!dispInfoChangingFlag) {
			
			if(getSelectedDispatchInfo().normalIcon.equals(normalIcon.getText()))
				return;
			
			getSelectedDispatchInfo().normalIcon = normalIcon.getText();
			validateProjectFileExists(normalIcon);
			editor.setDirty();
		}
	}
	
	/**
	 * Same pattern for the dark normal icon, which updateUI only refills for 3.0/4.0 manifests.
	 */
	private void updateDarkNormalIconPath() {
		if (!dispInfoChangingFlag) {
			
			if(getSelectedDispatchInfo().darkNormalIcon.equals(darkNormalIcon.getText()))
				return;
			
			getSelectedDispatchInfo().darkNormalIcon = darkNormalIcon.getText();
			validateProjectFileExists(darkNormalIcon);
			editor.setDirty();
		}
	}
	
	/**
	 * Same pattern for the rollover icon.
	 */
	private void updateRolloverIconPath() {
		if (!dispInfoChangingFlag) {
			
			if(getSelectedDispatchInfo().rolloverIcon.equals(rolloverIcon.getText()))
				return;
			
			getSelectedDispatchInfo().rolloverIcon = rolloverIcon.getText();
			validateProjectFileExists(rolloverIcon);
			editor.setDirty();
		}
	}
	
	/**
	 * Same pattern for the dark rollover icon.
	 */
	private void updateDarkRolloverIconPath() {
		if (!dispInfoChangingFlag) {
			
			if(getSelectedDispatchInfo().darkRolloverIcon.equals(darkRolloverIcon.getText()))
				return;
			
			getSelectedDispatchInfo().darkRolloverIcon = darkRolloverIcon.getText();
			validateProjectFileExists(darkRolloverIcon);
			editor.setDirty();
		}
	}
	
	/**
	 * Same pattern for the disabled icon.
	 */
	private void updateDisabledIconPath() {
		if (!dispInfoChangingFlag) {
			
			if(getSelectedDispatchInfo().disabledIcon.equals(disabledIcon.getText()))
				return;
			
			getSelectedDispatchInfo().disabledIcon = disabledIcon.getText();
			validateProjectFileExists(disabledIcon);
			editor.setDirty();
		}
	}
	
	/**
	 * UI tab: window type, menu name, the six size fields and five icon paths, each written into
	 * the current dispatch info.
	 */
	private void createUISection(IManagedForm mform) {
		uiTab = createComposite(mform, " ", 3, tabFolder); //$NON-NLS-1$

		createLabel(uiTab, Messages.ExtensionBundlePage_windowType); //$NON-NLS-1$
		
		windowType = new Combo(uiTab, SWT.READ_ONLY);
		for (int i = 0; i < WINDOW_TYPES.length; ++i)
			windowType.add(WINDOW_TYPES[i]);
		windowType.select(0);
		windowType.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!dispInfoChangingFlag) {
					// Stores the displayed label, which is what updateUI later matches against
					// WINDOW_TYPES.
					getSelectedDispatchInfo().windowType = windowType.getText();
					editor.setDirty();
				}
			}
		});
		
		// filler
		new Label (uiTab, SWT.NONE);
		menuName = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_menuName, "", true); //$NON-NLS-1$
		menuName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!dispInfoChangingFlag) {
					// Unchanged text is skipped; otherwise a localization key is checked before
					// the name is stored.
					if(getSelectedDispatchInfo().getMenuName().equals(menuName.getText()) )
						return;
					validateLocalizedString(menuName);
					getSelectedDispatchInfo().setMenuName(menuName.getText());
					editor.setDirty();
				}
			}
		});
		((GridData)menuName.getLayoutData()).horizontalSpan=2;
		
		default_height = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_height, "", true); //$NON-NLS-1$
		// Each size field validates itself, then reruns every pair and ordering check, and stores
		// the raw text even when it is invalid, so the model can hold flagged values.
		default_height.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!dispInfoChangingFlag) {
					validateLocalizedString(default_height);
					validateInteger(default_height);
					validateUISizes();
					getSelectedDispatchInfo().sizeHeight = default_height.getText();
					editor.setDirty();
				}
			}
		});
		((GridData)default_height.getLayoutData()).horizontalSpan=2;
		
		
		default_width = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_width, "", true); //$NON-NLS-1$
		default_width.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!dispInfoChangingFlag) {
					validateLocalizedString(default_width);
					validateInteger(default_width);
					validateUISizes();
					getSelectedDispatchInfo().sizeWidth = default_width.getText();
					editor.setDirty();
				}
			}
		});
		((GridData)default_width.getLayoutData()).horizontalSpan=2;
		
		max_height = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_maxHeight, "", true); //$NON-NLS-1$
		max_height.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {	
				if (!dispInfoChangingFlag) {
					validateLocalizedString(max_height);
					validateInteger(max_height);
					validateUISizes();
					getSelectedDispatchInfo().maxHeight = max_height.getText();
					editor.setDirty();
				}
			}
		});
		((GridData)max_height.getLayoutData()).horizontalSpan=2;
		
		max_width = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_maxWidth, "", true); //$NON-NLS-1$
		max_width.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!dispInfoChangingFlag) {
					validateLocalizedString(max_width);
					validateInteger(max_width);
					validateUISizes();
					getSelectedDispatchInfo().maxWidth = max_width.getText();
					editor.setDirty();
				}
			}
		});
		((GridData)max_width.getLayoutData()).horizontalSpan=2;
		
		min_height = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_minHeight, "", true); //$NON-NLS-1$
		min_height.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!dispInfoChangingFlag) {
					validateLocalizedString(min_height);
					validateInteger(min_height);
					validateUISizes();
					getSelectedDispatchInfo().minHeight = min_height.getText();
					editor.setDirty();
				}
			}
		});
		((GridData)min_height.getLayoutData()).horizontalSpan=2;
		
		min_width = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_minWidth, "", true); //$NON-NLS-1$
		min_width.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!dispInfoChangingFlag) {
					validateLocalizedString(min_width);
					validateInteger(min_width);
					validateUISizes();
					getSelectedDispatchInfo().minWidth = min_width.getText();
					editor.setDirty();
				}
			}
		});
		((GridData)min_width.getLayoutData()).horizontalSpan=2;
		
		// Absolute OS path of the content folder, computed once; every icon browse button passes
		// it with "icons" as the folder that outside files get copied into.
		final String extensionContentPath = controller.getProject().getLocation().toOSString() +
				java.io.File.separator + "ExtensionContent";
		normalIcon = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_normalIcon, "", true); //$NON-NLS-1$
		normalIcon.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The localization check runs even during updateUI refills, unlike
				// updateNormalIconPath, which returns early while dispInfoChangingFlag is set.
				validateLocalizedString(normalIcon);
				updateNormalIconPath();
			}
		});
		Button nButton = createFileBrowseButton(uiTab, mform);
		nButton.addSelectionListener( new SelectionAdapter ()
		{
		public void	widgetSelected (SelectionEvent e){
				getFileSelectionAndCopyAbsoluteFiles(uiTab, normalIcon, extensionContentPath, "icons");
			};
		} );
		
		rolloverIcon = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_rolloverIcon, "", true); //$NON-NLS-1$
		rolloverIcon.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateLocalizedString(rolloverIcon);
				updateRolloverIconPath();
			}
		});
		Button rButton = createFileBrowseButton(uiTab, mform);
		rButton.addSelectionListener( new SelectionAdapter ()
		{
		public void	widgetSelected (SelectionEvent e){
			getFileSelectionAndCopyAbsoluteFiles(uiTab, rolloverIcon, extensionContentPath, "icons");
			};
		} );
		
		// The dark icon fields also get a tooltip string, unlike the other icon fields.
		darkNormalIcon = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_darkNormalIcon, "", Messages.BundleManifestEditor_CSXSEntryTooltip, true); //$NON-NLS-1$
		darkNormalIcon.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateLocalizedString(darkNormalIcon);
				updateDarkNormalIconPath();
			}
		});
		darkNormalButton = createFileBrowseButton(uiTab, mform);
		darkNormalButton.addSelectionListener( new SelectionAdapter ()
		{
			public void	widgetSelected (SelectionEvent e){
				getFileSelectionAndCopyAbsoluteFiles(uiTab, darkNormalIcon, extensionContentPath, "icons");
			};
		} );
		
		darkRolloverIcon = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_darkRolloverIcon, "", Messages.BundleManifestEditor_CSXSEntryTooltip, true); //$NON-NLS-1$
		darkRolloverIcon.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateLocalizedString(darkRolloverIcon);
				updateDarkRolloverIconPath();
			}
		});
		darkRolloverButton = createFileBrowseButton(uiTab, mform);
		darkRolloverButton.addSelectionListener( new SelectionAdapter ()
		{
			public void	widgetSelected (SelectionEvent e){
				getFileSelectionAndCopyAbsoluteFiles(uiTab, darkRolloverIcon, extensionContentPath, "icons");
			};
		} );
		// Initial enablement uses only the 4.0 test. updateUI and setActive later reapply it using
		// the 3.0-or-4.0 test and the defaults checkbox.
		boolean is4dot0 = controller.model.getManifestModel().isManifest4dot0()
			|| controller.model.getManifestModel().isManifest4dot0();
		darkNormalIcon.setEnabled( is4dot0 );
		darkNormalButton.setEnabled( is4dot0 );
		darkRolloverIcon.setEnabled( is4dot0 );
		darkRolloverButton.setEnabled( is4dot0 );
		
		disabledIcon = createLabelAndTextField(uiTab, Messages.ExtensionBundlePage_disabledIcon, "", true); //$NON-NLS-1$
		disabledIcon.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateLocalizedString(disabledIcon);
				updateDisabledIconPath();
			}
		});
		Button dButton = createFileBrowseButton(uiTab, mform);
		dButton.addSelectionListener( new SelectionAdapter ()
		{
			public void	widgetSelected (SelectionEvent e){
				getFileSelectionAndCopyAbsoluteFiles(uiTab, disabledIcon, extensionContentPath, "icons");
			};
		} );
		TabItem tabItem = new TabItem(tabFolder, SWT.BORDER);
		tabItem.setText(Messages.ExtensionBundlePage_ui_title);
		tabItem.setControl(uiTab);
	}
	
	/**
	 * Copies the selected extension and its dispatch info for the selected host into every widget.
	 * The model is changed only in one case: the all-hosts or empty host has useDefaultValues
	 * forced to false. Because the flags are set, update methods skip path validation for the
	 * values shown.
	 */
	private void updateUI() {
		ExtensionModel selectedExt = getSelectedExtension(); 
		boolean isManifest3dot0Or4dot0 = controller.model.getManifestModel().isManifest3dot0()
						|| controller.model.getManifestModel().isHas4_0Manifest();
		
		if (selectedExt != null) {
			extensionChangingFlag = true;
			extIdText.setText(selectedExt.getExtensionID());
			extVerText.setText(selectedExt.getExtensionVersion());
			extensionChangingFlag = false;
		}
		ExtensionDispatchInfoModel info = getSelectedDispatchInfo();
	
		if (info != null) {
			dispInfoChangingFlag = true;
			// The all-hosts entry is the source of defaults, so the checkbox is hidden and cleared
			// for it and for an empty host.
			if(info.host.equals(HOST_ALL) || info.host.equals("")) {
				defaultsCheckBox.setSelection(false);
				defaultsCheckBox.setVisible(false);
				info.useDefaultValues = false;
			} else {
				defaultsCheckBox.setSelection(info.useDefaultValues);
				defaultsCheckBox.setVisible(true);
			}
			// With defaults in use, every edit control is disabled. Disabling the startup and UI
			// tab composites also blocks their browse buttons; the lifecycle tab is not disabled
			// as a whole, so its controls are disabled one by one.
			if ( defaultsCheckBox.getSelection() ) {
				startupTab.setEnabled(false);
				uiTab.setEnabled(false);
				windowType.setEnabled(false);
				menuName.setEnabled(false);
				default_height.setEnabled(false);
				default_width.setEnabled(false);
				max_height.setEnabled(false);
				max_width.setEnabled(false);
				min_height.setEnabled(false);
				min_width.setEnabled(false);
				mainPath.setEnabled(false);
				scriptPath.setEnabled(false);
				normalIcon.setEnabled(false);
				darkNormalIcon.setEnabled(false);
				disabledIcon.setEnabled(false);
				rolloverIcon.setEnabled(false);
				darkRolloverIcon.setEnabled(false);
					
				autoVisibleCheckBox.setEnabled(false);
				addEventButton.setEnabled(false);
				removeEventButton.setEnabled(false);
			} else {
				startupTab.setEnabled(true);
				uiTab.setEnabled(true);
				windowType.setEnabled(true);
				menuName.setEnabled(true);
				default_height.setEnabled(true);
				default_width.setEnabled(true);
				max_height.setEnabled(true);
				max_width.setEnabled(true);
				min_height.setEnabled(true);
				min_width.setEnabled(true);
				mainPath.setEnabled(true);
				scriptPath.setEnabled(true);
				normalIcon.setEnabled(true);
				disabledIcon.setEnabled(true);
				rolloverIcon.setEnabled(true);
				// Dark icon controls are enabled only for 3.0 or 4.0 manifests, even when defaults
				// are off.
				darkNormalIcon.setEnabled(isManifest3dot0Or4dot0);
				darkNormalButton.setEnabled(isManifest3dot0Or4dot0);
				darkRolloverIcon.setEnabled(isManifest3dot0Or4dot0);
				darkRolloverButton.setEnabled(isManifest3dot0Or4dot0);
				
				autoVisibleCheckBox.setEnabled(true);
				addEventButton.setEnabled(true);
				removeEventButton.setEnabled(true);
			}
			
			mainPath.setText(getNotNull(info.mainPath));
			scriptPath.setText(getNotNull(info.scriptPath));
			normalIcon.setText(getNotNull(info.normalIcon));
			disabledIcon.setText(getNotNull(info.disabledIcon));
			rolloverIcon.setText(getNotNull(info.rolloverIcon));
			// For older manifests the dark icon fields are not refilled and keep whatever text
			// they had.
			if(isManifest3dot0Or4dot0) {
				darkNormalIcon.setText(getNotNull(info.darkNormalIcon));
				darkRolloverIcon.setText(getNotNull(info.darkRolloverIcon));
			}
			
			// An unknown stored type shows the first entry without changing the model, because the
			// combo listener is suppressed by the flag.
			int idx = getIndexOfString(WINDOW_TYPES, info.windowType);
			if(idx<0) {
				idx = 0;
			}
			windowType.select(idx);

			menuName.setText(getNotNull(info.getMenuName()));
			default_height.setText(getNotNull(info.sizeHeight));
			default_width.setText(getNotNull(info.sizeWidth));
			max_height.setText(getNotNull(info.maxHeight));
			max_width.setText(getNotNull(info.maxWidth));
			min_height.setText(getNotNull(info.minHeight));
			min_width.setText(getNotNull(info.minWidth));
			
			// Resetting the input points the table at the new dispatch info's own event list.
			startOnEventsViewer.setInput(getSelectedDispatchInfo().startOnEvents);
			startOnEventsViewer.refresh(true);
			autoVisibleCheckBox.setSelection(info.autoVisible);
			dispInfoChangingFlag = false;
		}
	}
	
	/**
	 * Needs a selected item, otherwise getSelection()[0] throws; returns null when the selected id
	 * is not a key of the map.
	 */
	private ExtensionModel getSelectedExtension() {
		String selectedID = extensionsList.getSelection()[0];
		return controller.model.getManifestModel().getExtensions().get(selectedID);
	}
	
	/**
	 * Returns the dispatch info of the selected extension for the selected host, translating the
	 * host label through HOST_LIST. A missing entry is created and stored on the spot, so simply
	 * selecting a host adds one. For example, a "PHXS" entry marked useDefaultValues gets its
	 * script path from the first listed extension and its menu name and sizes from this
	 * extension's all-hosts entry.
	 */
	private ExtensionDispatchInfoModel getSelectedDispatchInfo() {
		// The first list item at call time; the add handler instead uses the extension captured
		// when the list was built.
		String defExtensionId = extensionsList.getItem(0);
		final ExtensionModel defaultExtension = manifestModel.getExtensions().get(defExtensionId);
		
		ExtensionModel curExt = getSelectedExtension();
		String selHost = HOST_LIST.get(targetApplicationsList.getItem(targetApplicationsList.getSelectionIndex()));
		if (curExt != null) {
			ExtensionDispatchInfoModel curInfo = curExt.getDispatchInfo().get(selHost);
			if(curInfo == null) {
				curInfo = new ExtensionDispatchInfoModel();
				curInfo.host = selHost;
				curInfo.useDefaultValues = true;
				curInfo.scriptPath = defaultExtension.getDefaultDispatchInfoModel().getScriptPath();
				curInfo.setMenuName(curExt.getDispatchInfo().get(HOST_ALL).getMenuName());
				curInfo.sizeWidth = curExt.getDispatchInfo().get(HOST_ALL).sizeWidth;
				curInfo.sizeHeight = curExt.getDispatchInfo().get(HOST_ALL).sizeHeight;
				curExt.getDispatchInfo().put(selHost, curInfo);
			}
			return curInfo;
		} else {
			return null;
		}
	}
	
	/**
	 * Text.setText rejects null, so missing model values are shown as empty text.
	 */
	private String getNotNull(String input) {
		if(input==null) {
			return "";
		}
		return input;
	}
	
	@Override
	protected void setError(final String key, final String message, Control control)
	{
		super.setError(key, message, control);
		// While any error is recorded, switching extension or host and adding or removing
		// extensions are blocked, so an invalid value can't be left behind on an entry that is no
		// longer shown.
		extensionsList.setEnabled(false);
		targetApplicationsList.setEnabled(false);
		addExtensionButton.setEnabled(false);
		removeExtensionButton.setEnabled(false);
	}
	
	@Override
	protected void removeError(final String key, Control c)
	{
		super.removeError(key, c);
		// Controls are unlocked only once the base page's error map is empty, not when this
		// particular key is cleared.
		if (errors.size() == 0) {
			extensionsList.setEnabled(true);
			targetApplicationsList.setEnabled(true);
			addExtensionButton.setEnabled(true);
			removeExtensionButton.setEnabled(true);
		}
	}
	
	/**
	 * Walks viewer rows until getElementAt returns null past the end. An empty event or one
	 * failing isOptionalString triggers the error; the message names the last invalid event found,
	 * so if rows 1 and 3 are invalid it names row 3.
	 */
	private void checkStartOnEventsForErrors(){
		boolean needError = false;
		String invalidEvent = "";
		for(int i = 0;; i++){
			if(startOnEventsViewer.getElementAt(i) == null){
				break;
			}
			if(((String)startOnEventsViewer.getElementAt(i)).length() == 0
				|| !isOptionalString((String)startOnEventsViewer.getElementAt(i))){
				needError = true;
				invalidEvent = (String) startOnEventsViewer.getElementAt(i);
			}
		}
		String errKey = "startOnEventErrorString";
		if(needError){
			setError(errKey, Messages.bind(Messages.ExtensionBundlePage_startOnEventIllegalCharsError, invalidEvent), startOnEventsTable);
		} else {
			removeError(errKey, startOnEventsTable);
		}
	}
	
	@Override
	public String getTitle() {
		return Messages.BundleManifestEditor_extensionPage_title;
	}
	
	/**
	 * On activation, recomputes dark icon enablement: enabled only for 3.0/4.0 manifests when the
	 * defaults checkbox is not both visible and checked. The null checks cover activation before
	 * the widgets exist. updateUI then runs on both activation and deactivation, reloading every
	 * widget from the model.
	 */
	@Override
	public void setActive(boolean active) 
	{ 
		super.setActive(active); 
		boolean isManifest3dot0Or4dot0 = controller.model.getManifestModel().isManifest3dot0()
				|| controller.model.getManifestModel().isHas4_0Manifest(); 
		if( active) {
			boolean icons_override_enabled= defaultsCheckBox.getVisible() && defaultsCheckBox.getSelection();
			if( darkNormalIcon!=null) {
				if(isManifest3dot0Or4dot0 && !icons_override_enabled) {
					darkNormalIcon.setEnabled( true );
					darkNormalButton.setEnabled( true );
				} else {
					darkNormalIcon.setEnabled( false );
					darkNormalButton.setEnabled( false );				
				}
			}
			if( darkRolloverIcon!=null && darkRolloverButton!=null) {					
				if(isManifest3dot0Or4dot0 && !icons_override_enabled) {
					darkRolloverIcon.setEnabled( true );
					darkRolloverButton.setEnabled( true );
				} else {
					darkRolloverIcon.setEnabled( false );
					darkRolloverButton.setEnabled( false );
				}
			}
		}
		
		updateUI(); 
	}
	
}
