/*
 * Answers the tree viewer's check and grey state for each element by asking the controller, so the
 * controller alone holds which elements are checked.
 */
package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.vo.Controller;

import org.eclipse.jface.viewers.ICheckStateProvider;

public class MainTreeCheckStateProvider implements ICheckStateProvider {
    private Controller controller;

    public MainTreeCheckStateProvider(Controller controller) {
        this.controller = controller;
    }

    public boolean isChecked(Object element) {
        return controller.getSelected(element);
    }

    public boolean isGrayed(Object element) {
        return controller.getGrayed(element);
    }
}
