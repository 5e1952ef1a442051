/*
 * Stand-in for Eclipse WST JSDT (see JavaScriptCore): the include path of a project, stored in
 * its .settings/.jsdtscope file.
 */
package org.eclipse.wst.jsdt.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

class JavaScriptProject implements IJavaScriptProject {

	private final IProject project;

	JavaScriptProject(IProject project) {
		this.project = project;
	}

	/**
	 * Here the include path is stored in .settings/.jsdtscope as plain "<kind> <path>" lines,
	 * unlike real JSDT, whose .jsdtscope holds XML classpathentry elements, so a file written by
	 * either one cannot be read by the other.
	 */
	private IFile scopeFile() {
		return project.getFolder(".settings").getFile(".jsdtscope");
	}

	public IIncludePathEntry[] getRawIncludepath() throws CoreException {
		IFile file = scopeFile();
		List<IIncludePathEntry> entries = new ArrayList<IIncludePathEntry>();
		if (file.exists()) {
			try (InputStream in = file.getContents(true)) {
				for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
					int space = line.indexOf(' ');
					if (space > 0)
						entries.add(new IncludePathEntry(Integer.parseInt(line.substring(0, space)), new Path(line.substring(space + 1))));
				}
			} catch (IOException | NumberFormatException e) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.wst.jsdt.core", "Cannot read " + file.getFullPath(), e));
			}
		}
		return entries.toArray(new IIncludePathEntry[entries.size()]);
	}

	public void setRawIncludepath(IIncludePathEntry[] entries, IProgressMonitor monitor) throws CoreException {
		StringBuilder text = new StringBuilder();
		for (IIncludePathEntry entry : entries)
			text.append(entry.getEntryKind()).append(' ').append(entry.getPath().toPortableString()).append('\n');
		IFile file = scopeFile();
		ByteArrayInputStream content = new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(content, IResource.FORCE, monitor);
		} else {
			IFolder folder = (IFolder) file.getParent();
			if (!folder.exists())
				folder.create(true, true, monitor);
			file.create(content, true, monitor);
		}
	}
}
