/*
 * Builds the form page of the bundle manifest editor that edits the manifest's general fields, its
 * locale list and the target host applications. Each text field starts from the manifest model,
 * and its modify listener writes the new text back, marks the editor dirty and sets or clears an
 * error under a fixed key for that field. The target check boxes switch host models on or off and
 * make the extension page rebuild its target list. The locale field can only be changed through a
 * selection dialog whose list is read from a resource file in the UI plug-in. validatePage adds
 * editor-level warnings and errors before returning the superclass result.
 */
package com.adobe.cside.html.ui.editors.pages;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostInterface;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.ui.Activator;
import com.adobe.cside.html.ui.editors.BundleManifestEditor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.internal.dialogs.PropertyDialog;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Bundle page of the bundle.manifest editor
 */
public class MainBundlePage extends AbstractPage {

    public Combo minVersionCombo;
    public Combo maxVersionCombo;

    /**
     * Kept as a field because its own modify listener reads the current text back from it.
     */
    private Text bundleID;
    /**
     * Kept as a field so the manifest version listener can enable or disable it.
     */
    private Text bundleName;

    /**
     * Set by createGeneralInformationSection to the lowest minimum and highest maximum version
     * among the enabled hosts.
     */
    private CSVersionEnum minCSVersion;
    private CSVersionEnum maxCSVersion;

    /**
     * Resource inside the UI plug-in bundle; each line used is "name;code", and lines starting
     * with "//" are skipped.
     */
    private static final String LOCALE_CODES_PATH = "resources/locales.txt"; //$NON-NLS-1$

    public MainBundlePage(BundleManifestEditor editor) {
        super(editor);

        // Opens the property page with the given id for the project of the edited file, and
        // returns only after the dialog is closed.
        HyperlinkAdapter minVersionHyperlinkListener = new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent e) {

                Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                // The cast means this page expects an editor input backed by a workspace file.
                IProject project = ((FileEditorInput) getEditorInput()).getFile().getProject();

                PropertyDialog propertyDlg =
                        PropertyDialog.createDialogOn(shell, "com.adobe.cside.html.libupdater.libUpdaterPage", project); //$NON-NLS-1$

                propertyDlg.setBlockOnOpen(true);
                propertyDlg.open();
            }
        };
    }

    @Override
    protected void createFormContent(IManagedForm mform) {
        createForm(mform, Messages.MainBundlePage_title, 1, 4);

        createGeneralInformationSection(mform);

        createTargetAppSection(mform);

        // Setting a null prefix provider shows form messages without a prefix taken from the
        // control's label.
        messageManager = mform.getMessageManager();
        messageManager.setMessagePrefixProvider(null);

    }

    @Override
    public void setActive(final boolean active) {
        super.setActive(active);
    }

    /**
     * Adds one check box per HostApplication constant, in declaration order, each with the host's
     * formal name and the image for its four-character id.
     */
    private void createTargetAppSection(final IManagedForm mform) {

        Composite client = createSection(mform, Messages.MainBundlePage_targetApplications, " ", 1); //$NON-NLS-1$
        for (HostApplication app : HostApplication.values()) {
            HostModel hostModel = HostInterface.getHostModel(app);

            final Button btn =
                    createCheckBoxAndImage(mform, client, hostModel.getFormalName(),
                            CorePluginActivator.getImage(hostModel.getFourCharacterID()));

            // The button stores its HostApplication so the shared listener code can find the
            // matching host model.
            btn.setData(app);
            btn.setSelection(controller.projectModel.isHostApplicationEnabled(app));
            btn.addSelectionListener(new AppSelectionListener() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (e.widget instanceof Button) {
                        boolean selected = ((Button) e.widget).getSelection();
                        // hosts is keyed by HostApplication, so this enables or disables exactly
                        // the host whose box changed.
                        controller.projectModel.hosts.get((HostApplication) e.widget.getData()).setEnabled(selected);
                    }
                    // The model is updated first, then the extension page list is rebuilt, the
                    // editor is marked dirty and the libraries are flagged for a rebuild.
                    editor.extensionPage.populateTargetApplicationsList();

                    editor.setDirty();
                    editor.setNeedtoRebuildLibraries();
                    String NO_TARGET_APP_ID = "NoTargetApplicationError"; //$NON-NLS-1$
                    // The error is keyed on the parent composite, so the whole group has one
                    // message, and it is cleared as soon as any box is checked again.
                    if (!isTargetApplicationsSelected(btn))
                        setError(NO_TARGET_APP_ID, Messages.MainBundlePage_noTargetApplicationError, btn.getParent());
                    else
                        removeError(NO_TARGET_APP_ID, btn.getParent());
                }

            });
        }

    }

    /***
     * This method ensures that at least one checkbox is checked
     * 
     * @param targetControl
     * @return Boolean indicating if at least one checkbox is checked
     */
    private boolean isTargetApplicationsSelected(Control targetControl) {
        // Checks the target and its siblings, which are all children of its parent, and stops at
        // the first selected one. Every child is cast to Button, so the parent is expected to hold
        // only buttons.
        boolean ischecked = false;
        Control controls[] = targetControl.getParent().getChildren();
        for (int i = 0; i < controls.length; i++) {
            if (((Button) controls[i]).getSelection()) {
                ischecked = true;
                break;
            }
        }
        return ischecked;
    }

    private void createGeneralInformationSection(final IManagedForm mform) {

        final ManifestModel manifestModel = controller.model.getManifestModel();

        Composite client = createSection(mform, Messages.MainBundlePage_generalInformation, " ", 2); //$NON-NLS-1$

        bundleID =
                createLabelAndTextField(client, Messages.MainBundlePage_bundleID, controller.model.getManifestModel()
                        .getBundleID(), true);
        bundleID.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // Returning when the text already matches the model keeps an unchanged value from
                // marking the editor dirty or being validated again.
                if (bundleID.getText()
                        .equals(controller.model.getManifestModel().getBundleID()))
                    return;

                editor.setDirty();
                // The model takes the text even when it is invalid; the error only flags it.
                controller.model.getManifestModel().setBundleID(bundleID.getText());

                String MANIFEST_BUNDLE_ID = "bundleIdTextContainsIllegalCharacters"; //$NON-NLS-1$
                if (!isRequiredString(bundleID.getText())) {
                    setError(MANIFEST_BUNDLE_ID, Messages.MainBundlePage_bundleIDIllegalCharactersError, bundleID);
                } else
                    removeError(MANIFEST_BUNDLE_ID, bundleID);
            }
        });

        bundleName =
                createLabelAndTextField(client, Messages.MainBundlePage_bundleName, controller.model
                        .getManifestModel().getBundleName(), true);
        // The bundle name is editable only for a 3.0 or 4.0 manifest.
        bundleName.setEnabled(manifestModel.isManifest3dot0() || manifestModel.isHas4_0Manifest());
        bundleName.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (bundleName.getText().equals(
                        controller.model.getManifestModel().getBundleName()))
                    return;

                editor.setDirty();
                controller.model.getManifestModel().setBundleName(bundleName.getText());

                String BUNDLE_NAME = "bundleNameTextContainsIllegalCharacters"; //$NON-NLS-1$
                // Unlike the bundle ID, an empty bundle name passes this check.
                if (!isRequiredStringAllowEmpty(bundleName.getText())) {
                    setError(BUNDLE_NAME, Messages.MainBundlePage_bundleNameNotValidError, bundleName);
                } else
                    removeError(BUNDLE_NAME, bundleName);
            }
        });

        final Text bundleVersion =
                createLabelAndTextField(client, Messages.MainBundlePage_bundleVersion, controller.model
                        .getManifestModel().getBundleVersion(), true);
        bundleVersion.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (controller.model.getManifestModel().getBundleVersion().equals(bundleVersion.getText()))
                    return;

                controller.model.getManifestModel().setBundleVersion(bundleVersion.getText());
                editor.setDirty();

                String BUNDLE_VERSION = "bundleVersionTextContainsIllegalCharacters"; //$NON-NLS-1$
                if (!isVersion(bundleVersion.getText())) {
                    setError(BUNDLE_VERSION, Messages.MainBundlePage_bundleVersionNotValidError, bundleVersion);
                } else
                    removeError(BUNDLE_VERSION, bundleVersion);
            }
        });

        final Text manifestVersion =
                createLabelAndTextField(client, Messages.MainBundlePage_manifestVersion,
                        manifestModel.getManifestVersion(), Messages.BundleManifestEditor_CSXSEntryTooltip, true);
        manifestVersion.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (manifestModel.getManifestVersion().equals(manifestVersion.getText()))
                    return;

                // The model is updated before the check so that isManifest3dot0 and
                // isHas4_0Manifest below see the new version.
                manifestModel.setManifestVersion(manifestVersion.getText());
                editor.setDirty();
                String MANIFEST_VERSION = "manifestVersionTextContainsIllegalCharacters"; //$NON-NLS-1$
                // An invalid version always disables the bundle name; a valid one enables it again
                // only for a 3.0 or 4.0 manifest.
                if (!isManifestVersion(manifestVersion.getText())) {
                    bundleName.setEnabled(false);
                    setError(MANIFEST_VERSION, Messages.MainBundlePage_manifestVersionNotValidError, manifestVersion);
                } else {
                    bundleName.setEnabled(manifestModel.isManifest3dot0() || manifestModel.isHas4_0Manifest());
                    removeError(MANIFEST_VERSION, manifestVersion);
                }
            }
        });

        final Text author =
                createLabelAndTextField(client, Messages.MainBundlePage_author, manifestModel.getAuthor(), true);
        author.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (manifestModel.getAuthor().equals(author.getText()))
                    return;

                manifestModel.setAuthor(author.getText());
                editor.setDirty();
                String AUTHOR = "authorTextContainsIllegalCharacters"; //$NON-NLS-1$
                // Empty text is accepted; any double or single quote is an error, so "O'Neil" is
                // flagged.
                if ((author.getText().length() > 0)
                        && ((author.getText().indexOf("\"") != -1) || (author.getText().indexOf("'") != -1))) //$NON-NLS-1$ //$NON-NLS-2$
                    setError(AUTHOR, Messages.MainBundlePage_authorIllegalCharactersError, author);
                else
                    removeError(AUTHOR, author);
            }
        });

        // Reset before the loop so a second call starts from nothing.
        minCSVersion = null;
        maxCSVersion = null;

        // Get the smallest minimum version and the biggest maximum version for the enabled targets
        for (HostModel target : controller.model.getProjectModel().hosts.values()) {

            if (target.isEnabled()) {
                CSVersionEnum minVersion = target.getMinimumCSVersion();
                CSVersionEnum maxVersion = target.getMaximumCSVersion();

                // Enum compareTo follows declaration order. The first enabled host seeds each
                // bound even when its version is null, and a null bound is replaced by any later
                // host's value. After that, a non-null minimum replaces the bound only if it is
                // declared earlier, and a non-null maximum only if it is declared later.
                if (minCSVersion == null || (minVersion != null && minVersion.compareTo(minCSVersion) < 0))
                    minCSVersion = minVersion;

                if (maxCSVersion == null || (maxVersion != null && maxVersion.compareTo(maxCSVersion) > 0))
                    maxCSVersion = maxVersion;
            }
        }

        // Adding a text field to display the selected locales
        Label label = new Label(client, SWT.NONE);
        label.setText(Messages.MainBundlePage_locales_text);

        // Two columns with no margins or spacing put the read-only text and its button on one row,
        // in line with the other fields.
        Composite localesEditComposite = new Composite(client, SWT.FILL);
        GridData localesEditCompositeData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        GridLayout localesEditCompositeLayout = new GridLayout(2, false);
        localesEditCompositeLayout.horizontalSpacing = 0;
        localesEditCompositeLayout.verticalSpacing = 0;
        localesEditCompositeLayout.marginTop = 0;
        localesEditCompositeLayout.marginLeft = 0;
        localesEditCompositeLayout.marginWidth = 0;
        localesEditCompositeLayout.marginHeight = 0;
        localesEditComposite.setLayoutData(localesEditCompositeData);
        localesEditComposite.setLayout(localesEditCompositeLayout);

        final Text localesText = new Text(localesEditComposite, SWT.BORDER);
        // Read-only: the value changes only through the locale dialog below.
        localesText.setEditable(false);
        GridData data = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        localesText.setLayoutData(data);
        localesText.setText(hashToString(manifestModel.getLocales()));

        Button browseButton =
                mform.getToolkit()
                        .createButton(localesEditComposite, Messages.AbstractPage_addDialogButton, SWT.PUSH);
        browseButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // locales holds every display string from the file; preselectedLocales holds those
                // whose code is already in the model, or all of them when the model holds "All".
                ArrayList<String> locales = new ArrayList<String>();
                ArrayList<String> preselectedLocales = new ArrayList<String>();
                try {
                    InputStream is = Activator.getDefault().getBundle().getEntry(LOCALE_CODES_PATH).openStream();

                    BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8")); //$NON-NLS-1$
                    String line = br.readLine();
                    // Reading stops at end of file or at the first empty line. Lines that do not
                    // split into exactly two fields are ignored.
                    while (line != null && line.length() > 0) {

                        if (!line.startsWith("//")) { //$NON-NLS-1$
                            String[] fields = line.split(";"); //$NON-NLS-1$

                            if (fields.length == 2) {

                                // For example, the line "Name;xx_YY" becomes "Name (xx_YY)".
                                String s = fields[0] + " (" + fields[1] + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                locales.add(s);

                                // containsValue works here because the model stores each code as
                                // both key and value.
                                if (manifestModel.getLocales().containsValue("All") //$NON-NLS-1$
                                        || manifestModel.getLocales().containsValue(fields[1])) {
                                    preselectedLocales.add(s);
                                }
                            }
                        }
                        line = br.readLine();
                    }
                    br.close();

                } catch (IOException e1) {

                }

                // If reading fails, the dialog still opens with the entries read before the
                // failure.
                LocaleSelectionDialog dialog =
                        new LocaleSelectionDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                locales.toArray(new String[locales.size()]), new ArrayContentProvider(),
                                new LabelProvider(), Messages.MainBundlePage_localeDialog_title);

                dialog.setInitialSelections(preselectedLocales.toArray());
                if (dialog.open() == Window.OK) {

                    // A fresh map replaces the old one, so deselected locales are dropped.
                    manifestModel.setLocales(new HashMap<String, String>());

                    // The old text is kept so the editor is marked dirty only when the displayed
                    // result changes.
                    String oldLoc = localesText.getText();
                    Object[] selection = dialog.getResult();

                    // Selecting every listed locale stores the single entry "All" in place of each
                    // code. For example, 40 of 40 selected gives {"All": "All"}, shown as "All".
                    if (locales.size() == selection.length) {
                        manifestModel.getLocales().put("All", "All"); //$NON-NLS-1$ //$NON-NLS-2$
                    } else

                        for (int i = 0; i < selection.length; i++) {
                            // Takes the text between the last "(" and the last ")", so "Name
                            // (xx_YY)" gives "xx_YY".
                            String s =
                                    selection[i].toString()
                                            .substring(selection[i].toString().lastIndexOf("(") + 1, //$NON-NLS-1$
                                                    selection[i].toString().lastIndexOf(")")); //$NON-NLS-1$

                            manifestModel.getLocales().put(s, s);
                        }

                    String s = hashToString(manifestModel.getLocales());
                    if (!oldLoc.equals(s)) {
                        editor.setDirty();
                    }
                    localesText.setText(s);
                }

            }
        });
    }

    /**
     * Sorts the keys and joins them with ", ". For example, {fr_FR, de_DE} gives "de_DE, fr_FR",
     * and an empty map gives "".
     */
    private String hashToString(HashMap<String, String> locales) {

        String s = ""; //$NON-NLS-1$
        String keys[] = locales.keySet().toArray(new String[0]);
        Arrays.sort(keys);

        for (int i = 0; i < keys.length; i++) {
            if (i != 0) {
                s += ", "; //$NON-NLS-1$
            }
            s += keys[i];
        }
        return s;
    }

    @Override
    public String getTitle() {
        return Messages.BundleManifestEditor_bundlePage_title;
    }

    @Override
    public boolean validatePage() {
        // This local reads the model's minimum version, not the field computed in
        // createGeneralInformationSection.
        CSVersionEnum minCSVersion = controller.model.getMinCSVersion();
        boolean isManifest3dot0Or4dot0 = (controller.model.getManifestModel().isManifest3dot0() || controller.model
                .getManifestModel().isManifest4dot0());

        // A 3.0 or 4.0 manifest with a minimum of CS5 or CS5point5 produces a warning, not an
        // error.
        if (isManifest3dot0Or4dot0 && minCSVersion != null
                && (minCSVersion.equals(CSVersionEnum.CS5) || minCSVersion.equals(CSVersionEnum.CS5point5))) {
            editor.addWarning(Messages.MainBundlePage_manifest3_0VersionError);
        }
        // Having no enabled host in the manifest model is an error.
        if (controller.model.getManifestModel().getEnabledHosts().size() <= 0) {
            editor.addError(Messages.MainBundlePage_noTargetsSelected);
        }
        return super.validatePage();
    }

    /**
     * Gives an empty widgetDefaultSelected so the target listeners only implement widgetSelected.
     */
    public abstract class AppSelectionListener implements SelectionListener {
        @Override
        public void widgetDefaultSelected(SelectionEvent e) {}
    }

    /**
     * A list selection dialog that will not close through OK while nothing is checked.
     */
    private class LocaleSelectionDialog extends ListSelectionDialog {
        public LocaleSelectionDialog(Shell parentShell, Object input, IStructuredContentProvider contentProvider,
                ILabelProvider labelProvider, String message) {
            super(parentShell, input, contentProvider, labelProvider, message);
        }

        @Override
        protected void okPressed() {

            // When nothing is checked, the dialog shows an error and stays open. So after OK the
            // result holds at least one locale, and the manifest never gets an empty locale map
            // from this dialog.
            if (this.getViewer().getCheckedElements().length == 0) {

                MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        Messages.MainBundlePage_localeDialog_error_title,
                        Messages.MainBundlePage_localeDialog_error_description);

            } else {
                super.okPressed();
            }
        }

    }
}
