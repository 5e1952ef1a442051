/*
 * Adds a top-left overlay icon to workspace folders that the JavaScript tooling model resolves to
 * a package fragment root. The decorator keeps no state, so its listener, dispose and
 * label-property hooks do nothing.
 */
package com.adobe.cside.html.project.decorators;

import com.adobe.cside.html.project.Activator;

import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.wst.jsdt.core.IJavaScriptElement;
import org.eclipse.wst.jsdt.core.JavaScriptCore;

public class SourceFolderDecorator implements ILightweightLabelDecorator {

	public SourceFolderDecorator() {
	}

	@Override
	public void decorate(Object element, IDecoration decoration) {
		// The element is cast without a type check, so this decorator must only ever receive
		// IFolder elements.
		IFolder folder = (IFolder) element;
				
		IJavaScriptElement jsResource = JavaScriptCore.create(folder);

		// A null result or any other element type leaves the label unchanged; only a source root
		// gets the overlay.
		if (null != jsResource && IJavaScriptElement.PACKAGE_FRAGMENT_ROOT == jsResource.getElementType()) {
				decoration.addOverlay(
					Activator.imageDescriptorFromPlugin(
						Activator.PLUGIN_ID,
						"icons/source-folder.gif"  //$NON-NLS-1$
					),
					IDecoration.TOP_LEFT
			); 			
		}
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// No property change ever triggers a redecoration.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

}
