/*
 * Label decorator that adds a bracketed CS version name to the text of CS versioned library
 * elements; every image method returns null and no listeners are kept.
 */
package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.vo.VersionedLibrary;

import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelDecorator;
import org.eclipse.swt.graphics.Image;

/**
 * Appends the CS version to the label of CS versioned libraries.
 */
public class LibraryLabelDecorator extends LabelDecorator {

    public static final String SHOW_CSV = "SHOW_CSV"; //$NON-NLS-1$

    public String decorateText(String text, Object element, IDecorationContext context) {
        // Only VersionedLibrary elements are decorated; any other element gets null text back.
        if (element instanceof VersionedLibrary) {

            VersionedLibrary vl = (VersionedLibrary)element;
            String result = text;
            // Example: text "Lib" with a CS version named "V1" becomes "Lib [V1]"; a library that
            // is not CS versioned keeps its text unchanged.
            if (vl.isCSVersioned()) {
                result = result + " [" + vl.getCSVersion().getName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$

            }
            return result;
        } else {
            return null;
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
        // Returning false means no property change ever forces a relabel through this decorator.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {

    }

    @Override
    public Image decorateImage(Image image, Object element, IDecorationContext context) {
        return null;// do nothing as of now
    }

    @Override
    public String decorateText(String text, Object element) {
        // Delegates with a null context, which the three-argument form never reads.
        return decorateText(text, element, null);
    }

    @Override
    public boolean prepareDecoration(Object element, String originalText, IDecorationContext context) {
        return false;// do nothing as of now.
    }

    @Override
    public Image decorateImage(Image image, Object element) {
        return null;// do nothing as of now
    }

}
