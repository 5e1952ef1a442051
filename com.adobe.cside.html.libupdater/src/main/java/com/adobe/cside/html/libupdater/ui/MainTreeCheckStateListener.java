/*
 * Forwards each user check or uncheck of a tree element to the controller, then refreshes the
 * viewer so the check and grey states the controller now reports are redrawn.
 */
package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.vo.Controller;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredViewer;

public class MainTreeCheckStateListener implements ICheckStateListener {
    private Controller controller;

    public MainTreeCheckStateListener(Controller controller) {
        this.controller = controller;
    }

    public void checkStateChanged(CheckStateChangedEvent event) {
        final Object element = event.getElement();
        final boolean checkboxSelection = event.getChecked();
        controller.setSelected(element, checkboxSelection);
        if (event.getCheckable() instanceof StructuredViewer) {
            StructuredViewer viewer = (StructuredViewer)event.getCheckable();
            // Refreshing is skipped when the event source is not a StructuredViewer.
            viewer.refresh();
        }
    }
}
