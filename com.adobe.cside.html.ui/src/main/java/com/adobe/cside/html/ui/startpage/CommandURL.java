/*
 * Holds one parsed start-page command, an action name plus query parameters, and runs it under a
 * busy cursor. doExecute picks a branch by exact action name. The branches show a help topic by
 * id, open a URL in the external browser, create and run an IIntroAction from a named bundle and
 * class, open a folder resolved from an alias registry, or close the open start page editors. An
 * unknown action does nothing and returns false. Failures in opening the browser, running the
 * action or loading the class are logged rather than thrown.
 */
package com.adobe.cside.html.ui.startpage;

import com.adobe.cside.html.core.utils.Utils;
import com.adobe.cside.html.ui.Activator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.config.IIntroAction;
import org.eclipse.ui.intro.config.IIntroURL;
import org.osgi.framework.Bundle;

/**
 * Command URL. Possible actions: showHelpTopic, openBrowser, runAction,
 * openFolder, close
 * 
 * Example:
 * http://org.eclipse.ui.intro/showHelpTopic?id=/org.eclipse.platform.doc/guide/welcome_gs.htm
 * http://org.eclipse.ui.intro/runAction?pluginId=<plugin-id>&class=<
 * action-class>
 * 
 */
public class CommandURL implements IIntroURL {
	/**
	 * With the protocol, this host marks a URL as a command for the factory; both are compared
	 * ignoring case.
	 */
	public static final String INTRO_HOST_ID = "org.eclipse.ui.intro"; //$NON-NLS-1$
	public static final String INTRO_PROTOCOL = "http"; //$NON-NLS-1$

	private static final String SHOW_HELP_TOPIC = "showHelpTopic"; //$NON-NLS-1$
	private static final String OPEN_BROWSER = "openBrowser"; //$NON-NLS-1$
	private static final String RUN_ACTION = "runAction"; //$NON-NLS-1$
	private static final String OPEN_FOLDER_ACTION = "openFolder"; //$NON-NLS-1$
	private static final String CLOSE_BROWSER_EDITOR = "close"; //$NON-NLS-1$

	private static final String KEY_ID = "id"; //$NON-NLS-1$
	private static final String KEY_PLUGIN_ID = "pluginId"; //$NON-NLS-1$
	private static final String KEY_CLASS = "class"; //$NON-NLS-1$
	private static final String KEY_URL = "url"; //$NON-NLS-1$
	private static final String KEY_FOLDER_ALIAS = "folderAlias"; //$NON-NLS-1$

	private String action = null;
	private Properties parameters = null;

	// registry of resolvers that map a folder alias to a folder path on the local system
	private static FolderResolverEntry FolderResolvers[] =
	{
	    new FolderResolverEntry("extras",
		new FolderResolver()
		{
			// The extras path is computed on each resolve call, not when the registry is built.
			public String resolve() { return Utils.getExtrasFolderPath(); }
		}
	    ),
	};
	private static interface FolderResolver { String resolve(); }

	/**
	 * Pairs a folder alias with its resolver. isEqual compares both members null-safely, and
	 * hashCode XORs their hashes, using 0 for a null member.
	 */
	public static class FolderResolverEntry
	{
		public FolderResolverEntry(String f, FolderResolver r) { key = f; value = r; }
		public String getFolder() { return key; }
		public FolderResolver getFolderResolver() { return value; }
		public boolean isEqual(FolderResolverEntry e)
		{
			return	eq(key, e.getFolder()) &&
				eq(value, e.getFolderResolver());
		}

		@Override
		public int hashCode()
		{
			return
			(key == null ? 0 : key.hashCode()) ^
			(value == null ? 0 : value.hashCode());
		}

		@Override
		public String toString()
		{
			return key + '=' + value.toString();
		}

		private static boolean eq(Object o1, Object o2)
		{
			return o1 == null ? o2 == null : o1.equals(o2);
		}

		private String key;
		private FolderResolver value;
	}

 	/**
	 * Creates a command URL for the given action and parameters.
	 * 
	 * @param action -
	 *            action id
	 * @param parameters -
	 *            parameters for the action
	 */
	public CommandURL(String action, Properties parameters) {
		this.action = action;
		this.parameters = parameters;
	}

	/**
	 * Executes the command.
	 */
	public boolean execute() {
		// A one-element array lets the anonymous Runnable hand its result back, since it can only
		// capture effectively final locals.
		final boolean[] result = new boolean[1];
		// showWhile runs the command synchronously, so result[0] is set before it is read.
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {
				result[0] = doExecute();
			}
		});
		return result[0];
	}

	/**
	 * @return Returns the action.
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @return Returns the parameters value for the given key, or null if no value
	 *         is available for that key.
	 */
	public String getParameter(String key) {
		// Returns null for an absent key. parameters must be non-null; the factory always passes a
		// Properties object.
		return parameters.getProperty(key);
	}

	private String resolveFolderAlias(String folderAlias)
	{
	    // Linear scan in which the first entry whose alias equals the argument wins. Null is
	    // returned when none match.
	    for (FolderResolverEntry e : FolderResolvers)
	    {
		if (folderAlias.equals(e.getFolder()))
		{
		    return e.getFolderResolver().resolve();
		}
	    }
	    return null; // no resolver matches the alias
	}

	private boolean doExecute() {
		// Action names are compared case-sensitively, so "ShowHelpTopic" matches no branch and
		// returns false.
		if (action.equals(SHOW_HELP_TOPIC)) {
			String href = getParameter(KEY_ID);
			return showHelpTopic(href);
		} else if (action.equals(OPEN_BROWSER)) {
			String href = getParameter(KEY_URL);
			return openBrowser(href);
		} else if (action.equals(RUN_ACTION)) {
			String pluginId = getParameter(KEY_PLUGIN_ID);
			String className = getParameter(KEY_CLASS);
			// The action receives the whole parameter set, including pluginId and class.
			return runAction(pluginId, className, parameters);
		} else if (action.equals(OPEN_FOLDER_ACTION)) {
		  String navigationPath = resolveFolderAlias(getParameter(KEY_FOLDER_ALIAS));
		  // When Utils.openFolder reports failure, the error dialog naming the alias is posted
		  // with asyncExec. It therefore opens after the current navigation event has finished.
		  if (!Utils.openFolder(navigationPath))
		    Display.getDefault().asyncExec(new Runnable()
		      {
			      public void run()
			      {
				      MessageDialog.openError(
					null,
					Messages.CommandURL_ErrorDialogTitle,
					Messages.bind(Messages.CommandURL_FolderNotFound,getParameter(KEY_FOLDER_ALIAS))
					);
			      }
		      });
		} else if (action.equals(CLOSE_BROWSER_EDITOR)) {
			return closeBrowserEditor();
		}

		return false;
	}

	private boolean runAction(String pluginId, String className,
			Properties params) {
		Object obj = createClassInstance(pluginId, className);

		try {
			// A null object, or one that is not an IIntroAction, returns false without logging.
			// The action's run receives a null site.
			if (obj instanceof IIntroAction) {
				IIntroAction ia = (IIntroAction) obj;
				ia.run(null, params);
				return true;
			}
		} catch (Exception e) {
			Activator.logError("runAction failed", e); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * Shows the help resource with the given id.
	 * 
	 * @param id
	 *            id of the help resource to show
	 * @return <code>true</code> if the help resource was shown,
	 *         <code>false</code> if the id is null
	 */
	private boolean showHelpTopic(String id) {
		if (id == null) {
			return false;
		}
		PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(id);
		return true;
	}

	private boolean closeBrowserEditor() {
		IWorkbench workbench= PlatformUI.getWorkbench();
		if (workbench != null)
		{
			// Only editors on the active window's active page are searched.
			IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
			
			IEditorReference[] editors = page.getEditorReferences();
			
			for (int i = 0; i < editors.length; i++) 
			{
				String elementFactoryId = editors[i].getFactoryId();
				// Editors are matched by factory id before getEditor(true) is called, so only
				// start page references are restored and closed.
				if (elementFactoryId != null && elementFactoryId.equals(CSStartPageEditorInput.ELEMENT_FACTORY_ID)) 
				{
				    IEditorPart editor = editors[i].getEditor(true);
				    if(editor instanceof CSStartPage)
				    {
				    	((CSStartPage)editor).close();
				    }
				}
			}
		}
		// Returns true even when no editor was closed or there was no workbench.
		return true;
	}
	
	private boolean openBrowser(String launchUrl) {
		try {
			// A string that is not a valid URL, such as one without a protocol, is logged and
			// gives false.
			URL url = new URL(launchUrl);

			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(url);
			return true;
		} catch (PartInitException e) {
	           Activator.logError("openBrowser: " + launchUrl, e);
		} catch (MalformedURLException e) {
            Activator.logError("openBrowser: " + launchUrl, e);
		}
		return false;
	}

	private Object createClassInstance(String extensionId, String className) {
		if (extensionId == null || className == null)
			return null;

		// Platform.getBundle returns null for an unknown id. loadClass then throws, and the catch
		// logs the error and returns null.
		Bundle bundle = Platform.getBundle(extensionId);
		try {
			Class<?> ca = bundle.loadClass(className);
			// The class needs an accessible no-argument constructor; otherwise the exception is
			// logged and null is returned.
			return ca.newInstance();
		} catch (Exception e) {
            Activator.logError("createClassInstance: " + className, e);
        }
		return null;
	}
}
