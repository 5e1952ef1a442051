/*
 * Tree content provider that reads roots from the Controller given as viewer input, and children,
 * parents and child tests from the controller passed to its constructor. It also registers as a
 * change listener on that controller.
 */
package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.vo.Controller;
import com.adobe.cside.html.libupdater.vo.IControllerChangeListener;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/*****************************************************************************************
 * 
 * 
 * 
 *        <p>
 *        This class provides the content for the tree of libraries. It relies on the
 *        {@link Controller} class for this.
 *        </p>
 * 
 */
public class MainTreeContentProvider implements ITreeContentProvider, IControllerChangeListener {

    private Controller fController;

    public MainTreeContentProvider(Controller controller) {
        fController = controller;
        fController.addControllerChangeListener(this);

    }

    public Object[] getChildren(Object parentElement) {
        return fController.treeItemGetChildren(parentElement);
    }

    
    public Object getParent(Object element) {
        return fController.treeItemGetParent(element);
    }

    
    public boolean hasChildren(Object element) {
        return fController.treeItemHasChildren(element);
    }

    
    public Object[] getElements(Object inputElement) {
        // The input must be a Controller, else the cast throws ClassCastException;
        // LibrarySelectionComposite passes the tab's controller.
        return ((Controller)inputElement).getRootElements();
    }

    
    public void dispose() {
    // no-op
    }

    
    /**
     * Ignored: child lookups keep using the constructor's controller even if the input changes.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    // no-op;

    }

    public void respondToControllerChange(Controller controller) {
        getElements(controller);

    }

    /**
     * Selection and focus changes need no new content, so both handlers do nothing.
     */
    public void respondToSelectionChange(Controller controller) {

    }

    public void respondToFocusChange(Controller controller) {

    }
}
