/*
 * Tooltips for a decorated, styled cell label come from the provider that draws the label, while
 * the label text and image are decorated by the superclass. The provider is stored when
 * constructed and read by each tooltip getter on every call; it is never replaced afterwards.
 * Nothing else is overridden, so label drawing and decoration work exactly as in
 * DecoratingStyledCellLabelProvider.
 */
package com.adobe.cside.html.libupdater.ui;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

@SuppressWarnings("restriction")
public class ToolTipDecoratingStyledCellLabelProvider extends DecoratingStyledCellLabelProvider {

    /**
     * The provider passed to the constructor; every tooltip getter below forwards to it.
     */
    private DelegatingStyledCellLabelProvider.IStyledLabelProvider fLabelProvider;

    /**
     * The same provider goes to the superclass, which draws the decorated label from it, and into
     * fLabelProvider for the tooltip getters. When it is a CellLabelProvider, the decorator and
     * decoration context take no part in its tooltips.
     */
    public ToolTipDecoratingStyledCellLabelProvider(DelegatingStyledCellLabelProvider.IStyledLabelProvider labelProvider, ILabelDecorator decorator, IDecorationContext decorationContext) {
        super(labelProvider, decorator, decorationContext);
        fLabelProvider = labelProvider;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Color getToolTipBackgroundColor(Object object) {
        // All tooltip getters follow the same rule. A CellLabelProvider answers for itself, and
        // any other provider gets the superclass result.
        if (fLabelProvider instanceof CellLabelProvider) {
            // The instanceof test above makes this cast hold. The element is passed on as given,
            // undecorated.
            return ((CellLabelProvider)fLabelProvider).getToolTipBackgroundColor(object);
        }
        // IStyledLabelProvider declares no tooltip methods, so for any other provider only the
        // superclass can answer.
        return super.getToolTipBackgroundColor(object);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Color getToolTipForegroundColor(Object object) {
        if (fLabelProvider instanceof CellLabelProvider) {
            return ((CellLabelProvider)fLabelProvider).getToolTipForegroundColor(object);
        }
        return super.getToolTipForegroundColor(object);

    }

    @SuppressWarnings("deprecation")
    @Override
    public int getToolTipDisplayDelayTime(Object object) {
        if (fLabelProvider instanceof CellLabelProvider) {
            // A delay in milliseconds before the tooltip shows, as the wrapped provider decides
            // for this element.
            return ((CellLabelProvider)fLabelProvider).getToolTipDisplayDelayTime(object);
        }
        return super.getToolTipDisplayDelayTime(object);

    }

    @SuppressWarnings("deprecation")
    @Override
    public Font getToolTipFont(Object object) {
        if (fLabelProvider instanceof CellLabelProvider) {
            return ((CellLabelProvider)fLabelProvider).getToolTipFont(object);
        }
        return super.getToolTipFont(object);

    }

    @SuppressWarnings("deprecation")
    @Override
    public Image getToolTipImage(Object object) {
        if (fLabelProvider instanceof CellLabelProvider) {
            return ((CellLabelProvider)fLabelProvider).getToolTipImage(object);
        }
        return super.getToolTipImage(object);

    }

    @SuppressWarnings("deprecation")
    @Override
    public Point getToolTipShift(Object object) {
        if (fLabelProvider instanceof CellLabelProvider) {
            // The offset of the tooltip from the mouse pointer, taken from the wrapped provider.
            return ((CellLabelProvider)fLabelProvider).getToolTipShift(object);
        }
        return super.getToolTipShift(object);

    }

    @SuppressWarnings("deprecation")
    @Override
    public int getToolTipStyle(Object object) {
        if (fLabelProvider instanceof CellLabelProvider) {
            return ((CellLabelProvider)fLabelProvider).getToolTipStyle(object);
        }
        return super.getToolTipStyle(object);

    }

    /**
     * ColumnViewerToolTipSupport asks this for the text. Null from the wrapped provider means that
     * element shows no tooltip.
     */
    @SuppressWarnings("deprecation")
    @Override
    public String getToolTipText(Object element) {
        if (fLabelProvider instanceof CellLabelProvider) {
            return ((CellLabelProvider)fLabelProvider).getToolTipText(element);
        }
        return super.getToolTipText(element);

    }

    @SuppressWarnings("deprecation")
    @Override
    public int getToolTipTimeDisplayed(Object object) {
        if (fLabelProvider instanceof CellLabelProvider) {
            // How long the tooltip stays up, in milliseconds, again from the wrapped provider.
            return ((CellLabelProvider)fLabelProvider).getToolTipTimeDisplayed(object);
        }
        return super.getToolTipTimeDisplayed(object);
    }

}
