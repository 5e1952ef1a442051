/*
 * Multi-page form editor for an extension manifest. addPages creates one
 * ExtensionPropertyController for the input file's project, then five form pages built by
 * reflection, then a raw XML text page. All form pages share that controller. They report problems
 * through their own errors sets and through addInfo, addWarning and addError, which put workspace
 * problem markers on the CSXS manifest. Saving validates every page, writes the XML generated from
 * the controller's model into the text page, saves that document and then updates the MXI files.
 * As a workspace resource listener the editor closes itself when its project closes or is deleted,
 * and reloads the hybrid and ZXP MXI data when those files change.
 */
package com.adobe.cside.html.ui.editors;

import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.project.ProjectUtils;
import com.adobe.cside.html.properties.ExtensionPropertyController;
import com.adobe.cside.html.ui.editors.pages.AbstractPage;
import com.adobe.cside.html.ui.editors.pages.ExtensionBundlePage;
import com.adobe.cside.html.ui.editors.pages.HybridBundlePage;
import com.adobe.cside.html.ui.editors.pages.MainBundlePage;
import com.adobe.cside.html.ui.editors.pages.ManifestXMLTextEditor;
import com.adobe.cside.html.ui.editors.pages.PackageBundlePage;
import com.adobe.cside.html.ui.editors.pages.ZXPBundlePage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class BundleManifestEditor extends FormEditor implements IResourceChangeListener {
	/**
	 * Nested text page whose document is what doSave actually writes to disk.
	 */
	private TextEditor editor;
	/**
	 * Form pages in creation order, so entry i matches editor page i; the XML text page is not in
	 * this list.
	 */
	ArrayList<AbstractPage> pages = new ArrayList<AbstractPage>();
	public MainBundlePage		bundlePage;
	public ExtensionBundlePage extensionPage;
	public PackageBundlePage	packagingPage;
	public HybridBundlePage	hybridPage;
	public ZXPBundlePage zxpBundlePage;
	
	/**
	 * Set through setNeedtoRebuildLibraries; makes doSave ask a Yes/No/Cancel question first, and
	 * is reset only after a successful save.
	 */
	private boolean needToRebuildLibraries = false;

	//collecting manifest info, warning and error markers
	private ArrayList<IMarker> manifestInfos = new ArrayList<IMarker>();
	private ArrayList<IMarker> manifestWarnings = new ArrayList<IMarker>();
	private ArrayList<IMarker> manifestErrors = new ArrayList<IMarker>();

	/**
	 * The five form pages take indices 0 to 4, so the text editor added after them lands at 5,
	 * provided every createPage call added its page.
	 */
	private static final int TEXT_PAGE_INDEX = 5;
	public ExtensionPropertyController controller;
	/**
	 * The editor's own dirty flag, set by setDirty and cleared only at the end of a successful
	 * doSave; isDirty reports this rather than the nested editors' state.
	 */
	private boolean dirty;
	
	public Composite getCompositeContainer() {
		return getContainer();
	}
	
	public void setNeedtoRebuildLibraries() {
		this.needToRebuildLibraries = true;
	}

	/**
	 * The listener stays registered for the editor's whole lifetime and is removed in dispose.
	 */
	public BundleManifestEditor() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	/**
	 * Uses the first public constructor that has exactly one parameter whose type can hold this
	 * editor, such as FormEditor. Returns null without adding a page if there is no such
	 * constructor or if construction throws; the exception is only printed.
	 */
	@SuppressWarnings("rawtypes")
	AbstractPage createPage(Class<?> pageClass) throws PartInitException  {
		// find the constructor that takes this editor as its only argument
		AbstractPage p;
		try {
			Constructor constructor = null;
			Constructor[] constructors = pageClass.getConstructors();
			for( Constructor c : constructors ) {
				if( c.getParameterTypes().length == 1 &&
						c.getParameterTypes()[0].isAssignableFrom(this.getClass()) ) {
					constructor = c;
					break;
				}
			}
			if( constructor == null ) {
				return null;
			}

			// The page constructor runs here and copies editor.controller, so the controller must
			// exist before any page is created.
			p = (AbstractPage)constructor.newInstance(this );
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		int index = addPage(p);
		setPageText( index, p.getTitle());
		pages.add(p);
		return p;
	}

	/**
	 * Opens the manifest file itself in an XML text editor; if that fails, an error dialog is
	 * shown and no text page is added.
	 */
	void createManifestTextEditorPage() {
		try {
			editor = new ManifestXMLTextEditor();
			int index = addPage(editor, getEditorInput());
			setPageText(index, editor.getTitle());
		} catch (PartInitException e) {
			ErrorDialog.openError(getSite().getShell(), Messages.BundleManifestEditor_creatingNestedTextEditorError, null, e.getStatus());
		}
	}

	/**
	 * Removes the resource change listener before disposing the editor.
	 */
	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);		
		super.dispose();
	}

	/**
	 * Returns true as soon as any page has a non-empty errors set; null entries are skipped.
	 */
	private boolean hasErrors() {
		for( AbstractPage p : pages ) {
			if( p != null ) {
				if( p.errors.size() != 0 ) {
					return true;
				}
			}
		}
		return false;
	}

	private void deleteManifestMarkers() {
		manifestInfos.clear();
		manifestWarnings.clear();
		manifestErrors.clear();
		// Removes both the in-memory lists and this editor's markers on the manifest file, so each
		// validation starts with no old problems.
		ProjectUtils.deleteProblemMarkers(ProjectUtils.SourceID.MANIFEST_EDITOR, controller.getCSXSManifest());
	}

	/**
	 * validate the editor
	 * 
	 * - clear the manifest markers
	 * - for each page, do its own validation
	 * 
	 * @return true if no page has errors and no error markers were added
	 */
	private boolean validate() {
		deleteManifestMarkers();
		for( AbstractPage page : pages ) {
			// The boolean returned by validatePage is ignored; the result depends only on the
			// pages' errors sets and on markers added through addError after the clear.
			page.validatePage();
		}
		return !hasErrors() && manifestErrors.size() == 0;
	}

	/**
	 * Saves the multi-page editor's document. As a minimum, the contents of the
	 * currently active editor should be saved.
	 */
	public void doSave(IProgressMonitor monitor) {
		if(needToRebuildLibraries){
			MessageDialog dialog = new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					Messages.BundleManifestEditor_libraryChangeDialog_title, 
					null, 
					Messages.BundleManifestEditor_libraryChangeDialog_question, 
					MessageDialog.WARNING, new String[] {"Yes", "No", "Cancel"}, 0);
			int choice = dialog.open();
			// Button 2 is "Cancel"; "Yes" (0) and "No" (1) both go on with the save.
			if(choice == 2){
				return;
			}
		}

		// don't save an invalid manifest
		if( !validate() ) {
			return;
		}

		// handle the read only manifest.xml
		if( controller.getCSXSManifest().isReadOnly() ) {
			// If the user does not agree to clear the read-only state, the save stops and the
			// editor stays dirty.
			if( !controller.showRemoveReadOnlyDialog()) {
				return;
			}
		}

		// Taken before saving because updateMXIFromModel needs the project once the manifest is
		// written.
		IProject project = ((FileEditorInput) getEditorInput()).getFile().getProject();

		// update the text editor from the model
		updateTextEditorFromModel();

		// The text page was just filled from the model, so the generated manifest is saved and not
		// hand edits made in that page.
		try {
			IDocumentProvider provider = editor.getDocumentProvider();
			IDocument doc = provider.getDocument(editor.getEditorInput());
			provider.saveDocument(monitor, editor.getEditorInput(), doc, true);
		} catch (CoreException e) {
			// Nothing more is saved, and the editor stays dirty.
			e.printStackTrace();
			ErrorDialog.openError(getSite().getShell(), null, null, e.getStatus());
			return;
		}

		// The MXI files are updated only after the manifest saved without error.
		controller.updateMXIFromModel(project);

		needToRebuildLibraries = false;
		// The flag is cleared before the dirty-state notification so listeners read isDirty as
		// false.
		dirty = false;
		super.editorDirtyStateChanged();
		hybridPage.logHeadlightsData();
		zxpBundlePage.logHeadlightsData();
	}

	/**
	 * "Save As" is not allowed for multi-page editors.
	 * 
	 * @see IWorkbenchPart#doSaveAs
	 */
	public void doSaveAs() {}

	/**
	 * Activates the first page and moves to the given marker.
	 */
	public void gotoMarker(IMarker marker) {
		setActivePage(0);
		IDE.gotoMarker(getEditor(0), marker);
	}

	/**
	 * Checks that the input is an instance of <code>IFileEditorInput</code>.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput editorInput)
			throws PartInitException {
		if (!(editorInput instanceof IFileEditorInput))
			throw new PartInitException(Messages.BundleManifestEditor_initError);
		super.init(site, editorInput);
		// Records a usage event each time the editor opens.
		HeadlightsUtils.UTLogEvent("UI", 
				"bundle_manifest_editor", 
				"bme_opened", null, 
				0);
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Closes the editor when its project is closed or deleted and reloads the MXI files when they change.
	 */
	public void resourceChanged(IResourceChangeEvent event){
		// Resource events can arrive off the UI thread, so closing is posted to the display
		// thread.
		if(event.getType() == IResourceChangeEvent.PRE_CLOSE || event.getType() == IResourceChangeEvent.PRE_DELETE){
			Display.getDefault().asyncExec(new Runnable(){
				public void run(){
					
					IWorkbenchPage[] pages = getSite().getWorkbenchWindow().getPages();
					
					for (int i = 0; i < pages.length; i++) {
						// For PRE_CLOSE and PRE_DELETE the event resource is the project, so the
						// editor closes only when its own project is affected.
						if(((FileEditorInput)editor.getEditorInput()).getFile().getProject().equals(event.getResource())){
							IEditorPart editorPart = pages[i].findEditor(editor.getEditorInput());
							pages[i].closeEditor(editorPart,true);
						}
					}
				}            
			});
		}
		
        // PRE_CLOSE and PRE_DELETE events carry no delta, so after posting the close they stop at
        // the null check below.
        IResourceDelta rootDelta = event.getDelta();
        
        // Exit if controller is not instantiated yet or the event carries no delta
        if(controller ==  null || rootDelta == null){
        	return;
        }
        IProject currentProject = ((FileEditorInput)getEditorInput()).getFile().getProject();
        
        // Hybrid MXI
        IPath mxiPath = currentProject.getFullPath().append(controller.model.getManifestModel().getBundleID() + ".mxi");
        // findMember returns null when that file is not touched by this event, so reloading
        // happens only when the file changed.
        IResourceDelta delta = rootDelta.findMember(mxiPath);
       
        if (delta != null) {
            // The model reload and view refresh run on the UI thread because the page's widgets
            // are updated.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    controller.loadHybridMXIFile();
                    hybridPage.refreshView();
                }
            });
        	
        }
       
        // ZXP Plugin MXI
        mxiPath = currentProject.getFullPath().append(controller.getZXPBundleMXIName());
        delta = rootDelta.findMember(mxiPath);
        if (delta != null) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                	controller.loadZXPBundleMXIFile();
                	zxpBundlePage.refreshView();
                }
            });
        	
        }
	}
	/**
	 * Creates the pages of the multi-page editor.
	 */
	protected void addPages() {
		// Created first because each page constructor copies this controller.
		controller = new ExtensionPropertyController(((FileEditorInput) getEditorInput()).getFile().getProject());
		try {
			bundlePage = (MainBundlePage)createPage(MainBundlePage.class);
			extensionPage = (ExtensionBundlePage)createPage(ExtensionBundlePage.class);
			packagingPage = (PackageBundlePage)createPage(PackageBundlePage.class);
			hybridPage = (HybridBundlePage)createPage(HybridBundlePage.class);
			zxpBundlePage = (ZXPBundlePage)createPage(ZXPBundlePage.class);
			// Added last so the text page gets TEXT_PAGE_INDEX.
			createManifestTextEditorPage();
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		
	}

	public void setDirty() {
		dirty = true;
		super.editorDirtyStateChanged();
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	/**
	 * Replaces the whole text document with the manifest generated from the model; the file is not
	 * written until the provider saves it.
	 */
	private void updateTextEditorFromModel() {
		// generate new manifest
		String manifest = controller.updateManifest();
		editor.getDocumentProvider().getDocument(editor.getEditorInput()).set(manifest);
	}
	
	@Override
	protected void pageChange(int newPageIndex) {
		super.pageChange(newPageIndex);
		// The text page index has no entry in pages, so only form pages are looked up.
		if( newPageIndex < pages.size()) {
			logPageChange(pages.get(newPageIndex).shortTitle());
		}
		
		// The text page is regenerated only when there are unsaved form changes, so opening it
		// shows the current model.
		if( newPageIndex == TEXT_PAGE_INDEX) {
			if( isDirty() ) {
				updateTextEditorFromModel();
			}
		} else if( newPageIndex == 0 ) {
			bundlePage.setActive(true);
		}
	}
	
	private void logPageChange(String pageTitle) {
	}
	
	/**
	 * Plain messages are stored with warning severity.
	 */
	public void addMessage(String message) {
		addWarning( message);
	}

	public void addInfo(String message) {
		manifestInfos.add( ProjectUtils.createProblemMarker( ProjectUtils.SourceID.MANIFEST_EDITOR, controller.getCSXSManifest(), IMarker.SEVERITY_INFO, message));
	}
	
	public void addWarning(String message) {
		manifestWarnings.add( ProjectUtils.createProblemMarker( ProjectUtils.SourceID.MANIFEST_EDITOR, controller.getCSXSManifest(), IMarker.SEVERITY_WARNING, message));
	}

	/**
	 * Each call creates a marker on the manifest file at once; validate counts these error
	 * markers.
	 */
	public void addError(String message) {
		manifestErrors.add( ProjectUtils.createProblemMarker( ProjectUtils.SourceID.MANIFEST_EDITOR, controller.getCSXSManifest(), IMarker.SEVERITY_ERROR, message));
	}


}
