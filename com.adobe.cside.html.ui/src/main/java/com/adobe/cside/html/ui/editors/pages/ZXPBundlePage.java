/*
 * Provides the ZXP bundle page of the manifest editor, reusing MXIEditorPage's form but replacing
 * the resource table with a checkbox tree that lists every CSIDE project in the workspace as a
 * ZXPBundleElement. A row's check state is computed from whether the editor's project references
 * that project, and the editor's own project is shown grayed. Checking or unchecking a row adds or
 * removes that element in the bundle model held in mxiInfo and marks the editor dirty. The tree,
 * like the inherited widgets, is enabled or disabled according to the model's enabled flag.
 */
package com.adobe.cside.html.ui.editors.pages;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.ZXPBundleElement;
import com.adobe.cside.html.project.HTMLProjectHelper;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;

public class ZXPBundlePage extends MXIEditorPage {
	
	/**
	 * Null until createFilesView runs, so code using it must check for that.
	 */
	CheckboxTreeViewer checkboxView;
	
	/**
     * Creates an instance of bundle page.
     * 
     * @param editor
     *            reference to the editor.
     */
	public ZXPBundlePage(FormEditor editor) {		
		super(editor);
        // mxiInfo must be set here, before createFormContent, because the tree input and the
        // enable state applied there both read it.
        mxiInfo = controller.model.getZXPBundleModel();
	}
	
    protected void createFormContent(IManagedForm managedForm) {
        super.createFormContent(managedForm);        
        // Applied after super builds the widgets, so the tree exists when its enabled state is
        // set.
        updateWidgetsEnableState(mxiInfo.isEnabled());
    }
    
	@Override
	protected String getPageTitle() {
		return Messages.BundleManifestEditor_zxpBundlePage_title;
	}

	@Override
	protected String getResourcesTitle() {
		return Messages.ZXPBundlePage_resourcesInformation;
	}

	@Override
	protected String getResourcesDescription() {
		return Messages.ZXPBundlePage_resourcesInformationDesc;
	}

	@Override
	protected String getGeneralInformationTitle() {
		return Messages.ZXPBundlePage_generalInformation;
	}

	@Override
	protected String getNameLabel() {
		return Messages.ZXPBundlePage_generalInformationMXIName;
	}
	
	@Override
	protected String getEnableCheckboxLabel() {
		return Messages.ZXPBundlePage_generalInformationMXICheckText;
	}

	@Override
	protected String getInvalidMXIText() {
		return Messages.ZXPBundlePage_extensionNameNotValidError;
	}

	@Override
	protected String[] getTableColumnNames() {
		return new String[] {Messages.ZXPBundlePage_resourcesSource};
	}

	@Override
	protected Button createResourcesAddButton(IManagedForm managedForm, Composite buttonComp) {
		// Returns no button, like the remove and edit variants below; bundle membership changes
		// only through the check boxes.
		return null;
	}

	@Override
	protected Button createResourcesRemoveButton(IManagedForm managedForm, Composite buttonComp) {	
		return null;
	}

	@Override
	protected Button createResourcesEditButton(IManagedForm managedForm, Composite buttonComp) {		
		return null;
	}
	
	@Override
	protected StructuredViewer createFilesView(Composite comp){
		checkboxView = new CheckboxTreeViewer(comp);				
		checkboxView.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		checkboxView.setLabelProvider(getTableLabelProvider());
		checkboxView.setContentProvider(new ZXPBundleTreeContentProvider());
		checkboxView.addCheckStateListener(new ZXPBundleCheckStateListener());
		checkboxView.setCheckStateProvider(new ZXPBundleCheckStateProvider());
		// Providers are installed before setInput so the first fill already has labels and check
		// states. The content provider ignores this input and lists workspace projects.
		checkboxView.setInput(mxiInfo);
		
		return checkboxView;
	}
	
	@Override
	protected boolean showEnabledCheckbox(){
		return true;
	}
	
	@Override
	protected ILabelProvider getTableLabelProvider(){
		return new ZXPBundleFilesLabelProvider();
	}
	
	@Override
	protected void updateWidgetsEnableState(boolean enabled){		
		super.updateWidgetsEnableState(enabled);
		// The null guard covers a call made before createFilesView has built the tree.
		if(checkboxView != null){
			checkboxView.getTree().setEnabled(enabled);
		}	
	}
	
	class ZXPBundleCheckStateProvider implements ICheckStateProvider{
		@Override
		public boolean isGrayed(Object element) {
			IProject project = ((ZXPBundleElement)element).getProjectReference();
			// Only the row for the editor's own project is grayed; every other row returns false.
			if(project.equals(ZXPBundlePage.this.controller.getProject())){
				return true;
			}else{
				return false;
			}
		}

		@Override
		public boolean isChecked(Object element) {
			// A null mxiInfo shows every row unchecked.
			if(mxiInfo == null){
				return false;
			}
			
			IProject resourceProj = ((ZXPBundleElement)element).getProjectReference();
			try {
				// A row is checked when the editor's project lists that row's project among its
				// referenced projects. If reading them throws, the trace is printed and the row
				// stays unchecked.
				IProject[]  referencedProjects = ZXPBundlePage.this.controller.getProject().getReferencedProjects();
				for(IProject proj : referencedProjects){
					if(proj.equals(resourceProj)){
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}		
	}
	
	class ZXPBundleFilesTableContentProvider implements IStructuredContentProvider{

		private IProject owner;
		
		public ZXPBundleFilesTableContentProvider(IProject project){
			owner = project;
		}
		
		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {			
		}

		@Override
		public Object[] getElements(Object inputElement) {
			try {
				// Returns the JS projects reported for the owner project; on CoreException the
				// trace is printed and null is returned.
				return HTMLProjectHelper.GetAllJSProjects(owner);
			} catch (CoreException e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
		
	class ZXPBundleFilesLabelProvider extends LabelProvider {
		
		public Image getImage(Object obj){
			// Every row shows the same icon regardless of the element.
			return CorePluginActivator.getImage("resources/icons/CSIDE_16x16_N.png"); //$NON-NLS-1$
		}
		
		public String getText(Object obj){
			ZXPBundleElement bundleElement = (ZXPBundleElement)obj;
			// A null element gives an empty label instead of throwing a NullPointerException.
			if(bundleElement != null){				
				return bundleElement.getSource();
			}
			return ""; //$NON-NLS-1$
		}
		
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			ZXPBundleElement bundleElement = (ZXPBundleElement)element;
			String text = ""; //$NON-NLS-1$
			// Only column 0 has text. For example, columnIndex 1 falls to default and yields "".
			switch (columnIndex) {
			case 0 :
				text = bundleElement.getSource();				
				break;
			default :
				break;
			}		 
			return text;
		}		
	}
	
	class ZXPBundleTreeContentProvider implements ITreeContentProvider{

		@Override
		public void dispose() {			
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			ArrayList<ZXPBundleElement> result = new ArrayList<ZXPBundleElement>();
			try {
				// A CoreException prints its trace before any element is added, so the result
				// stays empty and the tree shows no rows.
				IProject[] projects = HTMLProjectHelper.GetAllCSIDEProjects(null); // the editor's own project too, grayed		
				for(IProject proj:projects){
					result.add(new ZXPBundleElement(proj));
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
			return result.toArray();
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			return null;
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {			
			return false;
		}
		
	}
	
	class ZXPBundleCheckStateListener implements ICheckStateListener{

		@Override
		public void checkStateChanged(CheckStateChangedEvent event) {
			ZXPBundleElement resource = (ZXPBundleElement)event.getElement();
			// A null element is ignored and the editor is not dirtied.
			if(resource == null){
				return;
			}
			if(event.getChecked()){
				mxiInfo.addFile(resource);
			}else{
				mxiInfo.removeFile(resource);
			}
			// Reached after both adding and removing, so either change marks the editor dirty.
			editor.setDirty();
		}		
	}
}
