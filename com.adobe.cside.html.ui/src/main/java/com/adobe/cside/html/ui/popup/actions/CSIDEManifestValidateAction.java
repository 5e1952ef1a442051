/*
 * Validates the selected project's staged manifest and reports the outcome in a dialog. A VALID
 * result shows an information dialog, any other result shows an error, and a missing manifest file
 * gives a separate error naming the project and the manifest's project-relative path. The usage
 * event is logged after every run that had a selected project, whether or not validation took
 * place.
 */
package com.adobe.cside.html.ui.popup.actions;

import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.project.ExtensionManifestValidator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;

/**
 * The CSIDEManifestValidateAction validates the selected project's manifest
 * and reports the result in a dialog.
 *
 * @see IObjectActionDelegate
 */
public class CSIDEManifestValidateAction extends AbstractPopupAction {

	public CSIDEManifestValidateAction() {
		super();
	}


	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {

        if (selectedProject != null) {

            IFile manifest = getCSXSManifest(selectedProject);

            // Only a manifest that exists is passed to the validator; a missing file goes to the
            // else branch below.
            if (manifest.exists()) {
                ExtensionManifestValidator manifestValidator = new ExtensionManifestValidator(manifest);
                
                ExtensionManifestValidator.ValidationResult result = manifestValidator.validate();

                // Every result other than VALID counts as invalid, whatever other values the
                // result type holds.
                if (ExtensionManifestValidator.ValidationResult.VALID == result) {
                    displayOKDialog(
                        Messages.CSIDEManifestValidateAction_validationComplete,
                        Messages.CSIDEManifestValidateAction_manifestValid
                    );
                }
                else {
                    displayErrorDialog(
                        Messages.CSIDEManifestValidateAction_validationComplete,
                        Messages.CSIDEManifestValidateAction_manifestInvalid
                    );
                }
            }
            else {
                // The message template receives the project name as its first argument and the
                // project-relative manifest path as its second.
                String errorMessage = Messages.bind(
                    Messages.CSIDEManifestValidateAction_errorLocatingManifest,
                    manifest.getProject().getName(),
                    manifest.getProjectRelativePath()
                );

                displayErrorDialog(
                    Messages.CSIDEManifestValidateAction_unableToValidate,
                    errorMessage
                );
            }

            HeadlightsUtils.UTLogEvent("UI", "context_menu", "validate_manifest", null, 0);
        }
	}
}
