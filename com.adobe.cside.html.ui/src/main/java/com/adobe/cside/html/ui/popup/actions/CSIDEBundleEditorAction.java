/*
 * Opens the staged manifest of the project chosen in the context menu in the bundle manifest
 * editor. It relies on the project that the base class stored when the selection changed.
 */
package com.adobe.cside.html.ui.popup.actions;

import com.adobe.cside.html.ui.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The CSIDEBundleEditorAction opens the selected project's manifest in the
 * bundle manifest editor.
 *
 * @see IObjectActionDelegate
 */
public class CSIDEBundleEditorAction extends AbstractPopupAction {

	public CSIDEBundleEditorAction() {
		super();
	}


	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {

        // Nothing happens unless some earlier selection was exactly one project. A later selection
        // that is not a single project leaves the stored project unchanged, so the last single
        // project is used.
        if (selectedProject != null) {
            try {
                IFile file = getCSXSManifest(selectedProject);
                IWorkbenchPage page= PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                // The editor is looked up by this id, so the id must match a registered editor.
                // Any failure here, including having no active window or page, is logged and not
                // shown to the user.
                page.openEditor(new FileEditorInput(file), "com.adobe.cside.html.ui.editors.BundleManifestEditor");
            }
            catch(Exception any) {
                Activator.logError("Could not open the bundle manifest editor", any);
            }
        }
	}
}
