/*
 * Lists the model's libraries that have at least one WebVLibrary version as sorted roots, and
 * keeps selection and gray state in the Model consistent as items are checked. Checking a Library
 * pushes its state down to its children or versions. Checking a VersionedLibrary works the other
 * way: it recomputes its library's state from the sibling versions, then the parent's state from
 * its children. selectAll runs the downward path for every root. The listener list lives here and
 * is handed to the Controller superclass through getControllerChangeListeners.
 */
package com.adobe.cside.html.libupdater.vo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * This is the controller that controls the application. It keeps the model updated and manages
 * state according to user interaction.
 */
public class UpdateController extends Controller {

    private Model fModel;
    /**
     * Starts empty and is returned directly, not as a copy, so changes made through the returned
     * collection change this list.
     */
    private ArrayList<IControllerChangeListener> listenerList;

    public UpdateController(Model model) {
        fModel = model;
        listenerList = new ArrayList<IControllerChangeListener>();
    }

    @Override
    public Object[] getRootElements() {
        // Collections.sort needs the Library objects to be mutually Comparable. The result is
        // typed Library[] so selectAll can copy it into a Library array.
        ArrayList roots = new ArrayList();
        for (int i = 0; i < fModel.getLibraries().length; i++) {
            if (areInterestedIn(fModel.getLibraries()[i])) {
                roots.add(fModel.getLibraries()[i]);
            }
        }
        Collections.sort(roots);
        return roots.toArray(new Library[roots.size()]);
    }

    /**
     * A library is kept only if hasVersions is true and at least one of its own versions is a
     * WebVLibrary.
     */
    private boolean areInterestedIn(Library root) {
        // only libraries that have at least one Web version are of interest
        if (!root.hasVersions()) {
            return false;
        }
        for (int i = 0; i < root.getVersions().length; i++) {
            if (root.getVersions()[i] instanceof WebVLibrary) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Model getModel() {
        return fModel;
    }

    @Override
    public void setSelected(Object o, boolean selected) {
        // Objects of any other type are ignored without error.
        if (o instanceof Library) {
            setSelected((Library) o, selected);
        } else if (o instanceof VersionedLibrary) {
            setSelected((VersionedLibrary) o, selected);
        }
    }

    /**
     * A parent passes the state down to each child. A leaf applies it to all of its versions. The
     * library itself is set last, and is no longer grayed.
     */
    private void setSelected(Library lib, boolean selected) {
        if (lib.isParent()) {
            for (int i = 0; i < lib.getChildren().length; i++) {
                setSelected(lib.getChildren()[i], selected);
            }
        } else {
            if (lib.hasVersions()) {
                for (int i = 0; i < lib.getVersions().length; i++) {
                    fModel.setSelected(lib.getVersions()[i], selected);
                }
            }
        }
        // The library's own flag is written after its descendants. Grayed is cleared because every
        // descendant now shares one state.
        fModel.setSelected(lib, selected);
        fModel.setGrayed(lib, false);
    }

    /**
     * Example: a library with 3 versions where 2 are selected becomes selected and grayed. With
     * all 3 selected it is selected and not grayed. With 0 selected it is unselected and not
     * grayed.
     */
    private void setSelected(VersionedLibrary v, boolean selected) {
        fModel.setSelected(v, selected);
        Library lib = v.getLibrary();
        int numVersions = lib.getVersions().length;
        int numSelected = 0;
        for (int i = 0; i < numVersions; i++) {
            if (fModel.getSelected(lib.getVersions()[i])) {
                numSelected++;
            }
        }
        if (numSelected > 0) {
            fModel.setSelected(lib, true);
            if (numSelected < numVersions) {
                fModel.setGrayed(lib, true);
            } else {
                fModel.setGrayed(lib, false);
            }
        } else {
            fModel.setSelected(lib, false);
            fModel.setGrayed(lib, false);
        }
        // Only one level upward is recomputed, and a grandparent is left unchanged. A grayed child
        // still counts as checked because only its selected flag is read.
        if (lib.isChild()) {
            Library parent = lib.getParent();
            int numChildren = parent.getChildren().length;
            int numChecked = 0;
            for (int i = 0; i < numChildren; i++) {
                if (fModel.getSelected(parent.getChildren()[i])) {
                    numChecked++;
                }
            }
            if (numChecked > 0) {
                fModel.setSelected(parent, true);
                if (numChecked < numChildren) {
                    fModel.setGrayed(parent, true);
                } else {
                    fModel.setGrayed(parent, false);
                }
            } else {
                fModel.setSelected(parent, false);
                fModel.setGrayed(parent, false);
            }
        }
    }

    public void selectAll(boolean selected) {
        // getRootElements runs twice, and each call repeats the filtering and sorting.
        Library[] roots = new Library[getRootElements().length];
        System.arraycopy(getRootElements(), 0, roots, 0, roots.length);
        for (int i = 0; i < roots.length; i++) {
            setSelected(roots[i], selected);
        }
    }

    @Override
    protected Collection<IControllerChangeListener> getControllerChangeListeners() {
        return listenerList;
    }
}
