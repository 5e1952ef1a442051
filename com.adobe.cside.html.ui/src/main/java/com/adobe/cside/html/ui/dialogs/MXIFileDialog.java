/*
 * createDialogArea lays out a three-column grid of label, field and Select button. Every edit to a
 * text or combo reruns validate, which rebuilds the element in file from all fields and sets the
 * error message and the Add button. validate does nothing until the Add button exists, so the
 * first real check is the call at the end of createButtonsForButtonBar. getFile hands back
 * whatever validate built last.
 */
package com.adobe.cside.html.ui.dialogs;

import com.adobe.cside.html.core.model.MXIFileElement;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

/**
 * Adds a resource to an MXI file: its source in the project, its destination (a path that may
 * start with a host's plug-in token), file type, platform and products. A resource already in the
 * list, or one MXIFileElement.validate finds fault with, cannot be added.
 */
public class MXIFileDialog extends TitleAreaDialog {

    /** The destination tokens of the host plug-in folders, as the host adapters use them. */
    private static final String[] DESTINATION_TOKENS = { "$plugin", "$automate" }; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Both the root the source picker browses and, through its location, the base path that
     * MXIFileElement.validate checks against.
     */
    private final IProject project;
    private final Collection<String> products;
    /**
     * Only read, with contains, so a duplicate is judged by MXIFileElement's equals.
     */
    private final ArrayList<MXIFileElement> existingFiles;

    private Text sourceText;
    private Text destinationText;
    private Combo fileTypeCombo;
    private Combo platformCombo;
    private Text productsText;
    /**
     * Null until the first validate runs; each later call replaces it.
     */
    private MXIFileElement file;

    public MXIFileDialog(Shell shell, IProject project, Collection<String> products, ArrayList<MXIFileElement> existingFiles) {
        super(shell);
        this.project = project;
        this.products = products;
        this.existingFiles = existingFiles;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        getShell().setText(Messages.MXIFileDialog_title);
        setTitle(Messages.MXIFileDialog_title);
        setMessage(Messages.MXIFileDialog_selectAdditionalResources);
        Composite area = (Composite) super.createDialogArea(parent);
        Composite fields = new Composite(area, SWT.NONE);
        fields.setLayout(new GridLayout(3, false));
        fields.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        sourceText = createText(fields, Messages.MXIFileDialog_source);
        // Only files in the project are offered. The chosen one is written as a project-relative
        // path such as "js/main.js", and setting the text fires validate.
        createSelectButton(fields, () -> {
            ResourceListSelectionDialog dialog = new ResourceListSelectionDialog(getShell(), project, IResource.FILE);
            dialog.setTitle(Messages.MXIFileDialog_selectResource);
            if (dialog.open() == Window.OK && dialog.getResult().length > 0)
                sourceText.setText(((IFile) dialog.getResult()[0]).getProjectRelativePath().toString());
        });
        destinationText = createText(fields, Messages.MXIFileDialog_destination);
        // The chosen token is put in front of what is already typed: "/lib/x.jsx" with "$plugin"
        // becomes "$plugin/lib/x.jsx".
        createSelectButton(fields, () -> {
            ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider());
            dialog.setTitle(Messages.MXIFileDialog_destinationDialog);
            dialog.setMessage(Messages.MXIFileDialog_selectToken);
            dialog.setElements(DESTINATION_TOKENS);
            if (dialog.open() == Window.OK && dialog.getFirstResult() != null)
                destinationText.setText(dialog.getFirstResult() + destinationText.getText());
        });
        fileTypeCombo = createCombo(fields, Messages.MXIFileDialog_fileType, MXIFileElement.FILE_TYPES);
        platformCombo = createCombo(fields, Messages.MXIFileDialog_platform, MXIFileElement.PLATFORMS);
        productsText = createText(fields, Messages.MXIFileDialog_products);
        createSelectButton(fields, () -> {
            ListSelectionDialog dialog = new ListSelectionDialog(getShell(), products, ArrayContentProvider.getInstance(),
                    new LabelProvider(), Messages.MXIFileDialog_productSelectionDialogText);
            dialog.setTitle(Messages.MXIFileDialog_productSelectionDialog);
            // The checked products are joined with commas, so A and B give "A,B". OK with none
            // checked clears the field. Earlier entries are not pre-checked.
            if (dialog.open() == Window.OK) {
                StringBuilder chosen = new StringBuilder();
                for (Object product : dialog.getResult())
                    chosen.append(chosen.length() > 0 ? "," : "").append(product); //$NON-NLS-1$ //$NON-NLS-2$
                productsText.setText(chosen.toString());
            }
        });
        return area;
    }

    private Text createText(Composite parent, String label) {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Every keystroke rebuilds the element and checks it again.
        text.addModifyListener(e -> validate());
        return text;
    }

    private void createSelectButton(Composite parent, Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(Messages.MXIFileDialog_select);
        button.addListener(SWT.Selection, e -> action.run());
    }

    private Combo createCombo(Composite parent, String label, String[] items) {
        new Label(parent, SWT.NONE).setText(label);
        Combo combo = new Combo(parent, SWT.READ_ONLY);
        combo.setItems(items);
        // The combo starts on its first item, before the listener is attached, so type and
        // platform always hold a value and creating it runs no check.
        combo.select(0);
        // Spans two columns because combo rows have no Select button, which keeps every row at
        // three cells.
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        combo.addModifyListener(e -> validate());
        return combo;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // As the default button, Add also answers Enter, but only while validate leaves it
        // enabled.
        createButton(parent, IDialogConstants.OK_ID, Messages.MXIFileDialog_add, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // validate returns early until the OK button exists, so this call sets the first message
        // and the Add state.
        validate();
    }

    /**
     * Builds the resource from the fields and shows its first fault; Add is enabled only without one.
     */
    private void validate() {
        Button add = getButton(IDialogConstants.OK_ID);
        if (add == null)
            return;
        file = new MXIFileElement(sourceText.getText().trim(), destinationText.getText().trim(), fileTypeCombo.getText(), platformCombo.getText());
        // Blank pieces are skipped: " A, ,B" adds A and B.
        for (String product : productsText.getText().split(",")) //$NON-NLS-1$
            if (!product.trim().isEmpty())
                file.addProduct(product.trim());
        ArrayList<String> errors = file.validate(project.getLocation().toOSString());
        // Put first so that the duplicate message is the one shown, even when validate found other
        // faults.
        if (existingFiles.contains(file))
            errors.add(0, Messages.MXIFileDialog_resourceAlreadyAddedError);
        // Only the first fault is shown. Null clears the error so the prompt set in
        // createDialogArea shows again.
        setErrorMessage(errors.isEmpty() ? null : errors.get(0));
        add.setEnabled(errors.isEmpty());
    }

    /**
     * The resource the dialog was confirmed with.
     */
    public MXIFileElement getFile() {
        // Any field change reruns validate, and Add is enabled only without a fault. So after Add
        // this matches the fields as confirmed.
        return file;
    }
}
