/*
 * Handles a launch error status in two steps: it first removes the launch carried by the status,
 * if any, from the launch manager. It then shows the status in an error dialog on the UI thread
 * and returns null.
 */
package com.adobe.cside.html.launching;

import com.adobe.cside.html.libsinstaller.CSIDEErrorStatus;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class HTMLLaunchErrorStatusHandler implements IStatusHandler {

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.IStatusHandler#handleStatus(org.eclipse.core.runtime.IStatus, java.lang.Object)
	 */
	public Object handleStatus(final IStatus status, Object source)
			throws CoreException {
	    // Only a CSIDEErrorStatus, such as one built by Activator.createStatusError, carries a
	    // launch; any other status goes straight to the dialog.
	    if (status instanceof CSIDEErrorStatus)
	    {
    	    CSIDEErrorStatus errorStatus = (CSIDEErrorStatus)status;
    	    ILaunch launch = errorStatus.launch;
    	    if(launch != null)
    	    {
    	        DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
    	    }
	    }
		// asyncExec queues the dialog on the UI thread, since SWT widgets may only be created
		// there. The dialog therefore opens after this method has already returned.
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.asyncExec(new Runnable() {
	
			/* (non-Javadoc)
			 * @see java.lang.Runnable#run()
			 */
			public void run() {
				ErrorDialog.openError(display.getActiveShell(), 
								Messages.LaunchErrorStatusHandler_launchError_title, 
								Messages.LaunchErrorStatusHandler_launchError_desc, status);
	
			}
		});
		return null;
	}

}
