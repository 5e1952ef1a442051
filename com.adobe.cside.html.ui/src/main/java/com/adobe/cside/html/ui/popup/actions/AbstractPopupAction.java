package com.adobe.cside.html.ui.popup.actions;

import com.adobe.cside.html.core.preferences.IConstants;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Abstract popup menu action that provides common funcionality used by derived
 * actions.
 *
 * @see IActionDelegate
 */
public abstract class AbstractPopupAction implements IObjectActionDelegate {

    protected IProject selectedProject;
    

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

    /**
     * Helper method that retrieves the project's CEP manifest.
     *
     * @param project The project for which the manifest is being requested.
     *
     * @returns The IFile containing the manifest.
     */
    protected IFile getCSXSManifest(IProject project) {
    
        return project.getFolder(IConstants.CSXS_STAGED_EXTENSION).getFile("manifest.xml");
    }

    /**
     * Called when selection is changed for this action. 
     *
     * In this implementions, it is used to maitain a reference to the
     * project represented by the current selection.
     *
     * @param action The action whose state should be updated.
     */
	public void selectionChanged(IAction action, ISelection selection) {
	
	    if (selection instanceof StructuredSelection) {
	        Object[] selections = ((StructuredSelection)selection).toArray();
	        
	        if (selections.length == 1 && selections[0] instanceof IProject) {
	            selectedProject = (IProject)selections[0];
	        }
	    }
	}

    /**
     * Helper method used to display an OK dialog.
     *
     * @param title The title of the dialog.
     * @param message The dialog's message.
     */
    protected static void displayOKDialog(String title, String message) {
    
        MessageDialog.openInformation(
            Display.getCurrent().getActiveShell(),
            title,
            message
        );
    }
    
    /**
     * Helper method used to display an Error dialog.
     *
     * @param title The title of the dialog.
     * @param message The dialog's message.
     */
    protected static void displayErrorDialog(String title, String message) {
    
        MessageDialog.openError(
            Display.getCurrent().getActiveShell(),
            title,
            message
        );
    }
}
