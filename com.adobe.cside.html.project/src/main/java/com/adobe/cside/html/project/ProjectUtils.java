/*
 * Tags problem markers with a sourceId attribute taken from SourceID. Each producer can then
 * create its own markers and later delete only those, leaving other producers' markers alone.
 * Creating a marker also brings the Problems view forward when a workbench page is active. Errors
 * go to the plug-in log through logError.
 */
package com.adobe.cside.html.project;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class exposes functionality required
 * by different components, mostly builders
 * and manifest editors.
 */
public class ProjectUtils {

	private static final String PROBLEM_VIEW_ID = "org.eclipse.ui.views.ProblemView"; //$NON-NLS-1$

	/**
	 * Searches elem and all its descendants. Markers without a sourceId compare as
	 * "SourceIDUndefined" and are never removed. A null sourceId does nothing.
	 */
	public static void deleteProblemMarkers(SourceID sourceId, IResource elem) {
		if (sourceId == null)
			return;

		try {
			IMarker[] markers = elem.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
			for (IMarker marker : markers)
				if (sourceId.toString().equals(marker.getAttribute("sourceId", "SourceIDUndefined"))) //$NON-NLS-1$ //$NON-NLS-2$
					marker.delete();
		} catch (CoreException e) {
			logError(e);
		} catch (NullPointerException e){
			logError(e);
		}
	}

	public static IMarker createProblemMarker(SourceID sourceId, IResource elem, int severity, String message) {
		// Passes -1 as the lineNumber attribute.
		return createProblemMarker(sourceId, elem, severity, message, -1);
	}

	public static IMarker createProblemMarker(SourceID sourceId, IResource elem, int severity, String message, int lineNumber) {
		if (sourceId == null)
			return null;

		// If createMarker itself fails, the error is logged and null is returned. If a later step
		// fails, the partly set marker is returned.
		IMarker marker = null;
		try {
			marker = elem.createMarker(IMarker.PROBLEM);
			marker.setAttribute("sourceId", sourceId.toString()); //$NON-NLS-1$
			marker.setAttribute("message", message); //$NON-NLS-1$
			marker.setAttribute("severity", severity); //$NON-NLS-1$
			marker.setAttribute("priority", IMarker.PRIORITY_HIGH); //$NON-NLS-1$
			marker.setAttribute("lineNumber", lineNumber); //$NON-NLS-1$

			// The Problems view is shown only when both a window and a page are active. The marker
			// is returned either way.
			IWorkbenchWindow workbenchWin = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (workbenchWin == null
					|| workbenchWin.getActivePage() == null)
				return marker;
			workbenchWin.getActivePage().showView(PROBLEM_VIEW_ID);
		} catch (CoreException e) {
			logError(e);
		}
		return marker;
	}

	public static void logError(Throwable e) {
		logError(e, ""); //$NON-NLS-1$
	}

	/**
	 * Logs against this plug-in's ID with code 0. The one-argument form logs an empty message.
	 */
	public static void logError(Throwable e, String message) {
		Status status = new Status(IStatus.ERROR, Activator.PLUGIN_ID, 0, message, e);
		Activator.getDefault().getLog().log(status);
	}

	/**
	 * Forces deletion with no progress monitor. If the workspace refuses, it prints the stack
	 * trace and returns false.
	 */
	public static boolean deleteFile(IFile file)
	{
		try
		{
			file.delete(true, null);
			return true;
		}
		catch (CoreException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each constant's toString is the tag stored in a marker's sourceId attribute. Changing a tag
	 * stops deleteProblemMarkers from matching markers created under the old one.
	 */
	public static enum SourceID {
		APEBUILDER("APEBuilder"),  //$NON-NLS-1$
		MANIFEST_EDITOR("ManifestEditor"), //$NON-NLS-1$
		MANIFEST_VALIDATOR("ManifestValidator"), //$NON-NLS-1$
		MXI_VALIDATOR("MXIValidator"), //$NON-NLS-1$
		XMP("XMP");	 //$NON-NLS-1$

		private final String id;

		private SourceID(String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return id;
		}
	}
}
