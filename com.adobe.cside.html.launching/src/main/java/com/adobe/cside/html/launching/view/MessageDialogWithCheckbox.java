/*
 * Adds an optional check box to a JFace MessageDialog, built in createDialogArea when the
 * constructor flag is set. The text comes from setCheckBoxLabel, which must be called before the
 * dialog opens. A selection listener mirrors the box into a field, so getCheckboxResult can report
 * it after closing, alongside the button index that open returns.
 */
package com.adobe.cside.html.launching.view;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class MessageDialogWithCheckbox extends MessageDialog{
	
	private Button fCheckbox;
	private String checkboxLabel;
	private boolean displayCheckbox;
	/**
	 * Defaults to false: the box starts unchecked, and the result stays false when displayCheckbox
	 * is false.
	 */
	private boolean checkboxSelection;
	
	public MessageDialogWithCheckbox(Shell parentShell, String dialogTitle, Image dialogTitleImage,
			String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex,boolean displayCheckbox)
	{
		 // Passes the other arguments straight to MessageDialog, where defaultIndex picks which
		 // entry of dialogButtonLabels is the default button.
		 super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType,dialogButtonLabels, defaultIndex);
		 this.displayCheckbox = displayCheckbox;
	}
	
	public void setCheckBoxLabel(String label) {
		this.checkboxLabel = label;		
	}
	
	public boolean getCheckboxResult() {
		return checkboxSelection;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		
		if(displayCheckbox) {
			fCheckbox = new Button(composite, SWT.CHECK );
			fCheckbox.setText(checkboxLabel);
			// Set from the field, so reopening the same instance shows the last recorded state.
			fCheckbox.setSelection(checkboxSelection);
			fCheckbox.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e) {
					checkboxSelection = fCheckbox.getSelection();					
				}


				// Default-selection events change nothing; the state is recorded only in
				// widgetSelected.
				public void widgetDefaultSelected(SelectionEvent e) {
					
				}
				
			});
		}
		
		return composite;
	}

}
