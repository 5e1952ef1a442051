/*
 * Supplies text, images, tooltips and styled text for the library tree's Library, VersionedLibrary
 * and Category elements. Styled text asks the Controller whether a library has been replaced and,
 * if so, draws it in a grey colour kept in the shared JFace colour registry under a fixed key,
 * which the constructor registers if it is absent.
 */
package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.libupdater.Util;
import com.adobe.cside.html.libupdater.vo.Category;
import com.adobe.cside.html.libupdater.vo.Controller;
import com.adobe.cside.html.libupdater.vo.Library;
import com.adobe.cside.html.libupdater.vo.VersionedLibrary;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/*****************************************************************************************
 * 
 * Label Provider for the tree of libraries. It returns the name of the library from its
 * corresponding {@link Library} object. The image returned is from the
 * {@link Util} class or, for some categories, from {@link CorePluginActivator}.
 * 
 */
public class LibraryLabelProvider extends ColumnLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {
    /**
     * Consulted only by getStyledText to decide which libraries are drawn grey.
     */
    private Controller fController;
    private static final String GRAY_FOREGROUND = "cside.gray";
    /**
     * Static so every provider reuses the same registry reference; filled lazily by putGray.
     */
    private static ColorRegistry fColorReg= null;


    public LibraryLabelProvider(Controller controller) {
        fController = controller;
        // Registers the grey colour before any styled text refers to its key.
        putGray();
    }
    
    @Override
    public Image getImage(Object element) {
        
        // Categories have no image.
        if (element instanceof Category) {
            return null;
        }
        // Any element that is neither a Category nor a VersionedLibrary is cast to Library, so the
        // tree must hold only these three kinds.
        Library lib = null;
        if (element instanceof VersionedLibrary) {
            lib = ((VersionedLibrary)element).getLibrary();
        } else {
            lib = (Library)element;
        }
        // Libraries in the two named categories take their icon from CorePluginActivator; if the
        // lookup throws, the trace is printed and the Util image below is used instead.
        try {// first check if we are in creative cloud category.
            if (lib.getCategory().getName().equals("Creative Cloud") || lib.getCategory().getName().equals("Host Adapters"))
                return CorePluginActivator.getImage(lib.getIconKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Util icons are looked up by the library's icon key with LIB_IMG_PREFIX in front.
        return Util.getImageForKey(Util.LIB_IMG_PREFIX + lib.getIconKey());
        
    }

    @Override
    public String getText(Object element) {
        if (element instanceof Library) {
            Library lib = (Library)element;
            return lib.getName();
        }
        if(element instanceof VersionedLibrary){
            VersionedLibrary vLib = (VersionedLibrary)element;
            return vLib.getLabel();
        }
        if (element instanceof Category) {
            return ((Category)element).getName();
        }
        return null;
    }

    /**
     * VersionedLibrary elements get no tooltip, since only Library and Category are matched.
     */
    @Override
    public String getToolTipText(Object element) {
        if (element instanceof Library) {
            return ((Library)element).getDescription();
        }

        if (element instanceof Category) {
            return ((Category)element).getDescription();
        }
        return null;
    }

    /**
     * A VersionedLibrary is grey when its underlying Library is replaced, and keeps its own label
     * either way.
     */
    public StyledString getStyledText(Object element) {
        StyledString str = null;
        if (element instanceof Library) {
            // If the library is replaced by some other library, we make it grey.
            if (fController.isReplaced((Library)element)) {
                str = makeGray(((Library)element).getName());
            } else {
                str = new StyledString(getText(element));
            }
        } else if (element instanceof VersionedLibrary) {
            if (fController.isReplaced(((VersionedLibrary)element).getLibrary())) {
                str = makeGray(((VersionedLibrary)element).getLabel());
            } else {
                str = new StyledString(getText(element));
            }
            
        } else {
            str = new StyledString(getText(element));
        }
        return str;
    }
    
    private StyledString makeGray(String text) {
        return new StyledString(text, StyledString.createColorRegistryStyler(GRAY_FOREGROUND, null));       
    }
    
    /**
     * Writes the colour only when the key is absent, so later constructions leave an existing
     * entry untouched.
     */
    private static void putGray(){
        if(fColorReg == null){
            fColorReg = JFaceResources.getColorRegistry();
        }
        if(fColorReg.hasValueFor(GRAY_FOREGROUND)){
            return;
        }
        fColorReg.put(GRAY_FOREGROUND, new RGB(169,169,169));
    }
}
