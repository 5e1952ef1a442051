/*
 * Removes a project's deployed extension from the user service manager folder of each host version
 * the project declares, from its minimum to its maximum inclusive. A run needs a stored project
 * with an existing staged manifest. It then reads the bundle id and the version range through the
 * property controller and deletes <manager dir>/extensions/<bundle id> for each version where that
 * folder exists. Any exception ends the run with an error dialog naming the project, and the usage
 * event is logged in both cases.
 */
package com.adobe.cside.html.ui.popup.actions;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.core.utils.Utils;
import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.properties.HTMLExtensionPropertyController;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;

/**
 * The CleanDeployedExtensionAction deletes the selected project's deployed
 * extension from each applicable user service manager directory.
 *
 * @see IObjectActionDelegate
 * 
 */
public class CleanDeployedExtensionAction extends AbstractPopupAction 
{
	public CleanDeployedExtensionAction() 
	{
		super();
	}


	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {

        if (selectedProject != null) {
            
            try {
                IFile csxsManifest = getCSXSManifest(selectedProject);

                // Projects without a staged manifest are skipped silently, with no dialog.
                if (csxsManifest.exists()) {
                    deleteDeployedExtensions(selectedProject);
                }
            }
            catch(Exception any) {
                // The dialog is opened with a null title. Folders deleted before the failure stay
                // deleted.
                displayErrorDialog(
                    null,
                    Messages.bind(Messages.CleanDeployedExtensionAction_errorDeletingBundle, selectedProject.getName())
                );
            }
 
            // Pass along feature used information to Headlights
            HeadlightsUtils.UTLogEvent("UI", "context_menu", "clean_deployed_extension", null, 0);
        }
	}

	
    private void deleteDeployedExtensions(IProject project) 
    {
        HTMLExtensionPropertyController propController = new HTMLExtensionPropertyController(project);
        String bundleId = propController.model.getManifestModel().getBundleID();

        // delete the deployed bundle directory for each applicable version
        for (CSVersionEnum csVer : getCSVersions(propController)) {
        	File csUserServiceMgrDir = new File(CSIDEHTMLPreferences.getUserServiceManagerPath(csVer));
            // The path is built under each version's own manager directory. A range of three
            // versions can therefore remove up to three copies of the same bundle.
            File bundleDir = new File(csUserServiceMgrDir, "extensions/" + bundleId);
            if (bundleDir.exists()) {
            	Utils.deleteDir(bundleDir);
            }
        }
    }


	/**
	 * Both ends of the range come from the project's model and are included in the result.
	 */
	private CSVersionEnum[] getCSVersions(HTMLExtensionPropertyController propController) {
		CSVersionEnum maxHostVersion = propController.model.getMaxCSVersion();
        CSVersionEnum minHostVersion = propController.model.getMinCSVersion();
        return CSVersionEnum.getVersionRangeInclusive(minHostVersion, maxHostVersion);
	}
}
