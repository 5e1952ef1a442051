/*
 * Stand-in for Eclipse WST JSDT (see JavaScriptCore): one entry of an include path.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IPath;

class IncludePathEntry implements IIncludePathEntry {

	private final int kind;
	private final IPath path;

	IncludePathEntry(int kind, IPath path) {
		this.kind = kind;
		this.path = path;
	}

	public int getEntryKind() {
		return kind;
	}

	public IPath getPath() {
		return path;
	}
}
