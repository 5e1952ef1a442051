package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.vo.Controller;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Gives the controller the focus of the first selected tree element, which sets its help context.
 */
public class MainTreeSelectionChangeListener implements ISelectionChangedListener {
    private Controller controller;

    public MainTreeSelectionChangeListener(Controller controller) {
        this.controller = controller;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        controller.setFocused(((IStructuredSelection) event.getSelection()).getFirstElement());
    }
}
