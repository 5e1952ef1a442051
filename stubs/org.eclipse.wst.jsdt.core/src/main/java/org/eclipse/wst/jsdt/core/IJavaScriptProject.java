/*
 * Stand-in for Eclipse WST JSDT's IJavaScriptProject (see JavaScriptCore).
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IJavaScriptProject {

	IIncludePathEntry[] getRawIncludepath() throws CoreException;

	void setRawIncludepath(IIncludePathEntry[] entries, IProgressMonitor monitor) throws CoreException;
}
