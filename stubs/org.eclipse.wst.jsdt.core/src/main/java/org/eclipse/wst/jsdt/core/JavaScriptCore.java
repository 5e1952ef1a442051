/*
 * Stand-in for Eclipse WST JSDT (org.eclipse.wst.jsdt.core), which no registry serves: only the
 * members the product calls. The include path of a project is kept in its file
 * .settings/.jsdtscope, one "<kind> <path>" line per entry.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public final class JavaScriptCore {

	private JavaScriptCore() {
	}

	public static IJavaScriptProject create(IProject project) {
		return project == null ? null : new JavaScriptProject(project);
	}

	/**
	 * Answers a package fragment root for a folder that is a source entry of its project's include
	 * path, null for any other folder.
	 */
	public static IJavaScriptElement create(IFolder folder) {
		try {
			for (IIncludePathEntry entry : create(folder.getProject()).getRawIncludepath()) {
				if (entry.getEntryKind() == IIncludePathEntry.CPE_SOURCE && entry.getPath().equals(folder.getFullPath()))
					return () -> IJavaScriptElement.PACKAGE_FRAGMENT_ROOT;
			}
		} catch (CoreException e) {
			// a closed project or an unreadable include path: not a JavaScript element
		}
		return null;
	}

	public static IIncludePathEntry newContainerEntry(IPath containerPath) {
		return new IncludePathEntry(IIncludePathEntry.CPE_CONTAINER, containerPath);
	}

	public static IIncludePathEntry newLibraryEntry(IPath path, IPath sourceAttachmentPath, IPath sourceAttachmentRootPath) {
		return new IncludePathEntry(IIncludePathEntry.CPE_LIBRARY, path);
	}

	public static IIncludePathEntry newSourceEntry(IPath path) {
		return new IncludePathEntry(IIncludePathEntry.CPE_SOURCE, path);
	}
}
