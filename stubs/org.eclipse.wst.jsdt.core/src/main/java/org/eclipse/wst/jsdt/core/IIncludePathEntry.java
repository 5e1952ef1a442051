/*
 * Stand-in for Eclipse WST JSDT's IIncludePathEntry (see JavaScriptCore).
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IPath;

public interface IIncludePathEntry {

	int CPE_LIBRARY = 1;

	int CPE_SOURCE = 3;

	int CPE_CONTAINER = 5;

	int getEntryKind();

	IPath getPath();
}
