package com.adobe.cside.html.ui.startpage.actions;

import com.adobe.cside.html.ui.Activator;
import com.adobe.cside.html.ui.startpage.CSStartPage;
import com.adobe.cside.html.ui.startpage.CSStartPageEditorInput;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.osgi.framework.Bundle;

public class StartupPageAction implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;
	private final static String URL_HTML_PAGE = "/resources/welcome.html";
	private static final String START_PAGE_EDITOR_ID = "com.adobe.cside.html.ui.startpage.CSStartPage";
	
	/**
	 * The constructor.
	 */
	public StartupPageAction() {
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		try {
			URL fileUrl = Activator.getAbsoluteUrl(URL_HTML_PAGE);
			// Turns the bundle URL into a file: URL, so the page is loaded from a real file on
			// disk.
			fileUrl = FileLocator.toFileURL(fileUrl);
			String url = fileUrl.toExternalForm();
			// On Mac OS X, spaces are escaped as %20 before the URL becomes a URI, because
			// URL.toURI rejects a raw space. For example, "file:/Users/a b/welcome.html" becomes
			// "file:/Users/a%20b/welcome.html".
			if (Platform.OS_MACOSX.equals(Platform.getOS())){
				StringBuffer buffer = new StringBuffer();
				for (int i =0; i < url.length(); i++){
					char c = url.charAt(i);
					if (c == ' '){
						buffer.append("%20");
					}else{
						buffer.append(c);
					}
				}
				url = new URL(buffer.toString()).toURI().toASCIIString();
			}
			IWorkbenchPage activePage = window.getActivePage();
			IEditorReference editorRefs[] = activePage.getEditorReferences();
			boolean found = false;
			// An already open start page editor is reused instead of opening a second one. Only
			// the first one with a matching id is used, and references with no id are skipped.
			for (int i =0; i < editorRefs.length; i++){
				IEditorReference ref = editorRefs[i];
				String id = ref.getId();
				if (id == null){
					continue;
				}
				if (id.equals(START_PAGE_EDITOR_ID)) {
					// Passing true restores the editor part if it has not been created yet.
					IEditorPart editor = ref.getEditor(true);
					if (editor instanceof CSStartPage){
						((CSStartPage)editor).openUrl(url);
					}
					// The editor is brought to the front even if it is not a CSStartPage.
					activePage.activate(editor);
					found = true;
					break;
				}
			}
			if (!found){
				// A new editor gets fileUrl itself. The Mac-escaped string is only passed to an
				// editor that is already open.
				activePage.openEditor(new CSStartPageEditorInput(fileUrl, 20, getStartPageIcon()), START_PAGE_EDITOR_ID);
			}
		} catch (PartInitException e) {
			Activator.logError("run failed", e);
		} catch (IOException e) {
			Activator.logError("run failed", e);
		} catch (URISyntaxException e) {
			Activator.logError("run failed", e);
		}
	}
	
	/**
	 * Returns the icon declared for START_PAGE_EDITOR_ID in the org.eclipse.ui.editors extensions,
	 * as a file URL. If no such editor or icon attribute exists, or the conversion fails, it falls
	 * back to icons/cside.gif in this bundle.
	 */
	private URL getStartPageIcon() throws MalformedURLException {
		String image = null;
		IExtensionRegistry registry = Platform.getExtensionRegistry();
	    IExtensionPoint point = registry.getExtensionPoint("org.eclipse.ui.editors");
	    if (point != null) {
	        IExtension[] extensions = point.getExtensions();
	        int size = extensions.length;
	        for (int i = 0; i < size; i++) {
	            IExtension extension = extensions[i];
	            IConfigurationElement[] elements = extension.getConfigurationElements();
	            for (IConfigurationElement element : elements) {
					String startPageId = element.getAttribute("id");
					if (START_PAGE_EDITOR_ID.equals(startPageId)){
						image = element.getAttribute("icon");
						if (image != null){
							URL iconImageURL = Activator.getAbsoluteUrl(image);
							try {
								return FileLocator.toFileURL(iconImageURL);
							} catch (IOException e) {
								// The failure is logged and the search goes on with the remaining
								// elements.
								Activator.logError("getStartPageIcon failed", e);
							}
						}
					}
				}
	        }
	    }
	    
		// This is reached only when no declared icon could be resolved, so it is logged without an
		// exception.
		Activator.logError("getStartPageIcon failed", null);
		String iconsDir = "icons";
		String fileName = "cside.gif";
		return getImageURL(iconsDir, fileName);
	}

	/**
	 * Returns the URL of a file inside the plug-in bundle, given a
	 * folder prefix and a file name.
	 */
	public URL getImageURL(String aPrefix, String aFileName)
			throws MalformedURLException {
		Bundle libBundle = Activator.getDefault().getBundle();
		IPath path = new Path(aPrefix).append(aFileName);
		// FileLocator.find gives null when the file is not in the bundle, and that case is
		// reported as a MalformedURLException.
		URL imageURL = FileLocator.find(libBundle, path, null);
		if (imageURL != null)
			return imageURL;
		else
			throw new MalformedURLException();
	}

	/**
	 * Selection in the workbench has been changed. We 
	 * can change the state of the 'real' action here
	 * if we want, but this can only happen after 
	 * the delegate has been created.
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * We can use this method to dispose of any system
	 * resources we previously allocated.
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * We will cache window object in order to
	 * be able to reach its active page when the action runs.
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		// run reads the active page from this window, so init must come before run.
		this.window = window;
	}
}
