/*
 * Stand-in for Eclipse WST JSDT's IJavaScriptElement (see JavaScriptCore).
 */
package org.eclipse.wst.jsdt.core;

public interface IJavaScriptElement {

	int PACKAGE_FRAGMENT_ROOT = 3;

	int getElementType();
}
