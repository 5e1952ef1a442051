/*
 * Base class for the manifest editor's form pages. Each page is tied to the BundleManifestEditor
 * and its shared ExtensionPropertyController, and gets helpers that build sections, composites,
 * labeled text fields, check boxes and a browse button, plus regular-expression checks for IDs,
 * versions, emails, URIs and paths. Errors are tracked by tag: setError shows a form message and
 * adds the tag to errors, and removeError undoes both. The editor refuses to save while any page's
 * errors set is non-empty. messageManager is not assigned in this class, so it must be non-null
 * before setError or removeError run.
 */
package com.adobe.cside.html.ui.editors.pages;

import com.adobe.cside.html.properties.ExtensionPropertyController;
import com.adobe.cside.html.ui.editors.BundleManifestEditor;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

abstract public class AbstractPage extends FormPage {

	/**
	 * The constructor casts to this type, so a page built for any other FormEditor throws
	 * ClassCastException.
	 */
	protected BundleManifestEditor editor;
	protected ExtensionPropertyController controller;
	protected IMessageManager messageManager;
	/**
	 * Tags of current errors; because it is a set, calling setError twice with one tag counts
	 * once.
	 */
	public HashSet<String> errors = new HashSet<String>();
	
	private static final int SECTION_STYLE = Section.TITLE_BAR;

	protected AbstractPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
		this.editor = (BundleManifestEditor)editor;	
		// Read once at construction, so the editor must create its controller before creating its
		// pages.
		this.controller = this.editor.controller;
	}

	protected AbstractPage(FormEditor editor) {
		this( editor,  "", "");
	}

	/**
	 * Lays out the form body in columns, between minColumns and maxColumns depending on the
	 * available width.
	 */
	protected ScrolledForm createForm(IManagedForm managedForm, String title, int minColumns, int maxColumns) {
		ScrolledForm form = managedForm.getForm();
		form.setText(title);
		
		ColumnLayout layout = new ColumnLayout();
		layout.topMargin = 0;
		layout.bottomMargin = 15;
		layout.leftMargin = 10;
		layout.rightMargin = 10;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 20;
		layout.maxNumColumns = maxColumns;
		layout.minNumColumns = minColumns;
		form.getBody().setLayout(layout);
		return form;
	}
	
	/**
	 * Builds one titled section holding a scrolled composite. Scroll bars appear once the area is
	 * smaller than mainW by mainH, and the returned grid composite is where the page adds its
	 * widgets.
	 */
	protected Composite createParentComposite(IManagedForm managedForm, String title, int numColumns, int mainW, int mainH) {
		ScrolledForm form = managedForm.getForm();
		form.setText(title);
		form.getBody().setLayout(new GridLayout(1, false));
		
		//section
		Section section = managedForm.getToolkit().createSection(form.getForm().getBody(), Section.TITLE_BAR);
		section.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().paintBordersFor(section);
		section.setText( Messages.PackageBundlePage_generalInformation);

		
		
		ScrolledComposite sc = new ScrolledComposite(section, SWT.V_SCROLL | SWT.H_SCROLL);
		sc.setMinSize(mainW,mainH);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);

		Composite mainComposite = new Composite(sc, SWT.NONE);
		sc.setContent(mainComposite);

		GridLayout gridLayout = new GridLayout(numColumns, false);
		mainComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		mainComposite.setLayout(gridLayout);
		managedForm.getToolkit().adapt(mainComposite);
		section.setClient(sc);
		return mainComposite;
	}


	/**
	 * Returns a plain grid composite with 5-pixel margins and numColumns columns inside
	 * parentComposite.
	 */
	protected Composite createComposite(IManagedForm managedForm, String title, int numColumns, Composite parentComposite) {
		Composite composite = managedForm.getToolkit().createComposite(parentComposite);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.numColumns = numColumns;
		composite.setLayout(layout);
		return composite;
	}

	/**
	 * Creates a section with the given style, title and description, and returns its grid client
	 * composite for the caller to fill.
	 */
	protected Composite createSection(IManagedForm managedForm, String title, String description, int numColumns, int style, Composite parentComposite) {
		ScrolledForm form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();
		Section section =
				toolkit.createSection(parentComposite, style);
		section.setText(title);
		section.setDescription(description);
		Composite client = toolkit.createComposite(section);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.numColumns = numColumns;
		client.setLayout(layout);
		section.setClient(client);
		// Without a reflow, the form would keep its old layout after a section expands or
		// collapses.
		section.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(false);
			}
		});
		return client;
	}

	protected Composite createSection(IManagedForm managedForm, String title, String description, int numColumns, Composite parentComposite) {
		return createSection(managedForm, title, description, numColumns, SECTION_STYLE, parentComposite);
	}

	protected Composite createSection(IManagedForm managedForm, String title, String description, int numColumns) {
		return createSection(managedForm, title, description, numColumns, SECTION_STYLE, managedForm.getForm().getBody());
	}
	
	protected Button createCheckBoxAndImage(IManagedForm managedForm, Composite parent, String title, Image icon) {
		Button b = managedForm.getToolkit().createButton(parent, title, SWT.CHECK);
		if( icon != null ) {
			b.setImage(icon);
		}
		return b;
	}
	
	protected Text createLabelAndTextField(Composite parent, String label, String initialValue, boolean bFillHorizontally) {
		return createLabelAndTextField( parent, label,  initialValue, null, bFillHorizontally);
	}
	
	protected Text createLabelAndTextField(Composite parent, String label, String initialValue, String toolTip, boolean bFillHorizontally) {
		Label l = new Label(parent, SWT.NONE);
		// A white background gives the label a plain white look instead of the parent's background
		// color.
		l.setBackground(new Color(Display.getDefault(), 255, 255, 255));
		l.setText(label);
		Text t = new Text(parent, SWT.BORDER);
		t.setText(initialValue);
		// Tooltips are set only for a non-empty toolTip, on both the label and the field.
		if( toolTip != null && toolTip.length() > 0 ) {
			l.setToolTipText(toolTip);
			t.setToolTipText(toolTip);
		}
		if( bFillHorizontally ) {
			t.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		}
		return t;
	}
	
	protected Button createFileBrowseButton( Composite parent, IManagedForm form) {
		return form.getToolkit().createButton(parent, Messages.AbstractPage_browseDialogButton, SWT.PUSH);
	}
	
	/**
	 * Returns the chosen file only if it exists as a regular file; cancel, a directory or a
	 * missing path gives null.
	 */
	protected File getFileSelection(Composite comp, String destFolder) {
		FileDialog dialog = new FileDialog(comp.getShell(), SWT.NONE);			
		dialog.setFilterPath(destFolder);
		String[] filterNames = new String[] { Messages.AbstractPage_iconFileInstruction };
		String[] filterExtensions = new String[] { Messages.AbstractPage_iconFileExtensions };
		dialog.setFilterNames(filterNames);
		dialog.setFilterExtensions(filterExtensions);
		
		String result = dialog.open();
		if( result != null ) {
			File imgFile = new File(result);
			if( imgFile.isFile() ) {
				return imgFile;
			}
		}		
		return null;
	}
	
	protected void setError( String tag, String message, Control control) {
		// The tag links the message to its control, so removeError with the same tag and control
		// removes it.
		messageManager.addMessage( tag, message, null, IMessageProvider.ERROR, control);
		errors.add( tag );
	}
	
	protected void removeError( String tag, Control control) {
		messageManager.removeMessage( tag, control);
		errors.remove( tag);
	}
	
	protected boolean isID(String val) {
		return isRequiredString(val);
	}
	
	protected boolean isEmail( String val ) {
		// Example "a.b@x-y.com": the local part "a" then ".b", then "@", the domain "x-y", then
		// ".com" as a 2- to 6-letter ending.
		return Pattern.matches("^([a-zA-Z0-9]+([\\.+_-][a-zA-Z0-9]+)*)@(([a-zA-Z0-9]+((\\.|[-]{1,2})[a-zA-Z0-9]+)*)\\.[a-zA-Z]{2,6})$",val);	
	}
	
	protected boolean isURI( String val ) {
		try {
			new URI(val);
			
			return Pattern.matches("^(https?://)?([\\da-z\\.-]+)\\.([a-z\\.]{2,6})([\\/\\w \\.-]*)\\/?$", val);
		} catch (URISyntaxException e) {
			return false;
		}
	}
	
	protected boolean isInteger( String val ) {
		return Pattern.matches("^\\d+$", val);
	}
	
	protected boolean isOptionalString( String val ) {
		return isRequiredString( val );
	}
	
	protected boolean isRequiredString( String val ) {
		// The whole value must be one or more letters, digits, '.', '_' or '-'; the empty string
		// and spaces fail.
		return Pattern.matches("[A-Za-z0-9._\\-]+",val);
	}
	
	protected boolean isRequiredStringAllowEmpty( String val ) {
		// Null or empty counts as valid; otherwise only the same characters as isRequiredString
		// are allowed.
		return (val == null || val.length() == 0 ) ? true : Pattern.matches("^[A-Za-z0-9._\\-]*",val);
	}

	protected boolean isRequiredStringAllowSpaces( String val ) {
		// Only the first character is restricted; "My App" passes because "M" matches and ".*"
		// takes the rest.
		return Pattern.matches("^[A-Za-z0-9._\\-]+.*",val);
	}
	
	protected boolean isVersion( String val ) {
		// One to four dot-separated parts; the first three are numbers of up to 9 digits and the
		// fourth is word characters or '-', e.g. "1.2.3.beta-1" matches and "1.2.3.4.5" does not.
		return Pattern.matches("\\d{1,9}(\\.\\d{1,9}(\\.\\d{1,9}(\\.(\\w|_|-)+)?)?)?", val);
	}
	
	protected boolean isManifestVersion( String val ) {
		// Only the exact strings "2.0", "3.0" and "4.0" are accepted.
		return  val.equals("2.0") ||  val.equals("3.0") ||  val.equals("4.0");
	}
	
	protected boolean isRangedVersion( String val ) {
		// Either a plain version, or a range opened by '(' or '[' and closed by ')' or ']', e.g.
		// "[1.0,2.0)" matches; a missing lower bound such as "[,2.0]" fails.
		return  Pattern.matches("(\\d{1,9}(\\.\\d{1,9}(\\.\\d{1,9}(\\.(\\w|_|-)+)?)?)?)|([(\\[]\\d{1,9}(\\.\\d{1,9}(\\.\\d{1,9}(\\..+)?)?)?,?\\d{1,9}(\\.\\d{1,9}(\\.\\d{1,9}(\\.(\\w|_|-)+)?)?)?[)\\]])", val);
	}
	
	protected boolean isRelativePath( String val ) {
		// Requires "./" and at least one more character: "./img/icon.png" passes, "img/icon.png"
		// fails.
		return Pattern.matches("^\\./.+",val);
	}
	
	protected boolean isLocalised( String value ) {
		// After trimming, the value must be '%' followed by word characters, e.g. "%title" is true
		// while "title" and "%" are false.
		if (value == null || !value.trim().matches("^%([\\w\\d_]+)")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Default passes; subclasses override it to run their checks and fill errors.
	 */
	public boolean validatePage() {
		return true;
	}
	
	abstract public String getTitle();
	public String shortTitle() {
		// Used by the editor's pageChange as the page name for logging.
		return getClass().getSimpleName();
	}
}
