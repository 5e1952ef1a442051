/*
 * Builds an editor page with three tabs (contact, abstract and legal), each pairing a one-line
 * field with a multi-line text area bound to a ManifestModel property. createFormContent creates
 * the tab folder and then calls createComposite once per tab, which picks the fields to wire by
 * comparing the tab title with the message constants. Each field is filled from the model before
 * its modify listener is attached, and each listener writes edits straight back to the model and
 * marks the editor dirty. The one-line fields are validated as an email address or a URI, with
 * errors kept in the page's message manager under a fixed key per field.
 */
package com.adobe.cside.html.ui.editors.pages;

import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.ui.editors.BundleManifestEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

@SuppressWarnings("restriction")
public class PackageBundlePage extends AbstractPage{
	
	/**
	 * Parent of every tab, so it must exist before createComposite runs, since each tab's
	 * composite and TabItem are created inside it.
	 */
	private TabFolder tabFolder;
	/**
	 * Reassigned on each createComposite call, so after createFormContent it refers to the legal
	 * tab's label.
	 */
	private Label label;
	private Text contactSmallTextInput;
	private Text contactLargeTextInput;
	private Text abstractSmallTextInput;
	private Text abstractLargeTextInput;
	private Text legalSmallTextInput;
	private Text legalLargeTextInput;
	
	public PackageBundlePage(BundleManifestEditor editor){
		super(editor);
	}
	
	protected void createFormContent(IManagedForm managedForm){
		messageManager = managedForm.getMessageManager();
	    // Passing null gives no prefix, so each message shows only its own text.
	    messageManager.setMessagePrefixProvider(null);
		
		Composite container = createParentComposite(managedForm, Messages.PackageBundlePage_title, 1, 300, 150);
		// FillLayout lets the single tab folder take the whole container area.
		container.setLayout(new FillLayout());
		
		tabFolder = new TabFolder(container, SWT.NONE);
		
		// Tabs appear in call order, so index 0 selected below is the contact tab.
		createComposite(managedForm, Messages.PackageBundlePage_contact);
		createComposite(managedForm, Messages.PackageBundlePage_abstract);
		createComposite(managedForm, Messages.PackageBundlePage_legal);

		tabFolder.setSelection(0);	
	}
	
	/**
	 * Builds one tab: a top row holding a label and a one-line field, over a multi-line area that
	 * fills the rest. The title decides which model properties the pair binds to. A title matching
	 * none of the three constants still gets a tab, but its fields stay empty, unbound and
	 * unlabelled.
	 */
	protected Composite createComposite(IManagedForm managedForm, String title){
		final ManifestModel manifestModel = controller.model.getManifestModel();
		FormToolkit toolkit = managedForm.getToolkit();
		
		final Composite comp = toolkit.createComposite(tabFolder);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite topComp = toolkit.createComposite(comp);
		topComp.setLayout(new GridLayout(2, false));
		// The top row stretches horizontally but keeps its natural height, leaving the vertical
		// space to the large text area.
		topComp.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		Display display = Display.getDefault();
		
		label = new Label(topComp, SWT.NULL);
		label.setBackground(new Color(display, 255, 255, 255));
		label.setLayoutData(new GridData());
		
		final Text smallTextInput = new Text(topComp, SWT.BORDER);
		smallTextInput.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		final Text largeTextInput = toolkit.createText(comp, "", SWT.MULTI | SWT.V_SCROLL | SWT.WRAP); //$NON-NLS-1$
		largeTextInput.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		if(title.equals(Messages.PackageBundlePage_contact)){
			contactSmallTextInput = smallTextInput;			
			// The text is set before the listener is added, so loading the model value does not
			// mark the editor dirty.
			contactSmallTextInput.setText(manifestModel.getContactMailTo());
			contactSmallTextInput.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					// An event whose text already equals the model value is ignored, so it neither
					// re-validates nor dirties the editor.
					if(manifestModel.getContactMailTo().equals(contactSmallTextInput.getText())){
						return;
					}
					String errorKey = "invalidEmailError"; //$NON-NLS-1$
					// An empty field is valid. For example, "abc" fails isEmail and raises the
					// error, and clearing the field removes it again through the same key.
					if(!contactSmallTextInput.getText().isEmpty() && !isEmail(contactSmallTextInput.getText())){
						setError(errorKey, Messages.PackageBundlePage_invalidEmailError, contactSmallTextInput);
					}else{
						removeError(errorKey, contactSmallTextInput );
					}
					// The model takes the text even when it is invalid; the error only flags it in
					// the form.
					manifestModel.setContactMailTo(contactSmallTextInput.getText());
					editor.setDirty();
				}
			});
			
			contactLargeTextInput = largeTextInput;
			contactLargeTextInput.setText(manifestModel.getContact());
			contactLargeTextInput.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(manifestModel.getContact().equals(contactLargeTextInput.getText())){
						return;
					}
					manifestModel.setContact(contactLargeTextInput.getText());
					editor.setDirty();
				}
			});
			label.setText(Messages.PackageBundlePage_mailTo);
		}else if(title.equals(Messages.PackageBundlePage_abstract)){

			abstractSmallTextInput = smallTextInput;			
			abstractSmallTextInput.setText(manifestModel.getAbstractHref());
			abstractSmallTextInput.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(manifestModel.getAbstractHref().equals(abstractSmallTextInput.getText())){
						return;
					}
					String errorKey = "abstractNotURIHref"; //$NON-NLS-1$
					// Same rule as the email field, but checked with isURI. Each href field has
					// its own key, so the abstract and legal errors are raised and cleared
					// independently.
					if(!abstractSmallTextInput.getText().isEmpty() && !isURI(abstractSmallTextInput.getText())){
						setError(errorKey, Messages.PackageBundlePage_invalidHrefError, abstractSmallTextInput);
					}else{
						removeError(errorKey, abstractSmallTextInput);
					}
					
					manifestModel.setAbstractHref(abstractSmallTextInput.getText());
					editor.setDirty();
				}
			});
			
			abstractLargeTextInput = largeTextInput;
			abstractLargeTextInput.setText(manifestModel.getAbstractText());
			abstractLargeTextInput.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(manifestModel.getAbstractText().equals(abstractLargeTextInput.getText())){
						return;
					}
					manifestModel.setAbstractText(abstractLargeTextInput.getText());
					editor.setDirty();
				}
			});
		    label.setText(Messages.PackageBundlePage_abstractHref);
		}else if(title.equals(Messages.PackageBundlePage_legal)){
			legalSmallTextInput = smallTextInput;			
			legalSmallTextInput.setText(manifestModel.getLegalHref());
			legalSmallTextInput.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(manifestModel.getLegalHref().equals(legalSmallTextInput.getText())){
						return;
					}
					String errorKey = "legalNotURIHref"; //$NON-NLS-1$
					if(!legalSmallTextInput.getText().isEmpty() && !isURI(legalSmallTextInput.getText())){
						setError(errorKey, Messages.PackageBundlePage_invalidHrefError, legalSmallTextInput);
					}else{
						removeError(errorKey, legalSmallTextInput);
					}
					
					manifestModel.setLegalHref(legalSmallTextInput.getText());
					editor.setDirty();
				}
			});
			
			legalLargeTextInput = largeTextInput;
			legalLargeTextInput.setText(manifestModel.getLegal());
			legalLargeTextInput.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					if(manifestModel.getLegal().equals(legalLargeTextInput.getText())){
						return;
					}
					manifestModel.setLegal(legalLargeTextInput.getText());
					editor.setDirty();
				}
			});
		    label.setText(Messages.PackageBundlePage_legalHref);
		}
	    
        // The TabItem is created last, so the tab shows the fully built composite.
        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(title);
        tabItem.setControl(comp);
        
        return comp;
	}

	@Override
	public String getTitle() {
		return Messages.BundleManifestEditor_packagingPage_title;
	}

	//Model class
	class TextSection
	{
		String text;
		public TextSection(String s){
			this.text = s;
		}
	}
}
