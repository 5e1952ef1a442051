/*
 * Extends the workbench ListDialog with an optional check box below the list. The constructor flag
 * decides whether the box appears, and setCheckBoxLabel gives its text. A selection listener
 * copies each toggle into a field that getCheckboxResult reads after the dialog closes. The label
 * must be set before the dialog area is built, because createDialogArea reads it only once.
 */
package com.adobe.cside.html.launching.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

public class ListDialogAndCheckbox extends ListDialog{
	private Button fCheckbox;
	private String checkboxLabel;
	private boolean displayCheckbox;
	/**
	 * Starts false, so the box first shows unchecked. The result stays false if the user never
	 * toggles it or it is never shown.
	 */
	private boolean checkboxSelection;
	/**
	 * Leaves displayCheckbox false, so no check box is created.
	 */
	public ListDialogAndCheckbox(Shell parentShell) {
		super(parentShell);
	}
	public ListDialogAndCheckbox(Shell parentShell,boolean displayCheckbox) {
		 super(parentShell);
		 this.displayCheckbox = displayCheckbox;
	}
	
	public void setCheckBoxLabel(String label)
	{
		this.checkboxLabel = label;
	}
	
	public boolean getCheckboxResult() {
		return checkboxSelection;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		if(displayCheckbox)
		{
			fCheckbox = new Button(composite, SWT.CHECK );
			fCheckbox.setText(checkboxLabel);
			fCheckbox.setSelection(checkboxSelection);
			fCheckbox.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e) {
					// Keeps the state in a field because SWT disposes the button when the dialog
					// closes, so it can't be queried afterwards.
					checkboxSelection = fCheckbox.getSelection();					
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
				
			});
		}
		return composite;
	}
}
