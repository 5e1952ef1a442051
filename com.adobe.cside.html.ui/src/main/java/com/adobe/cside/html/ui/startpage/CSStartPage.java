/*
 * Shows the start page in a browser editor, runs command URLs instead of navigating to them, and
 * hides cookbook views while the page is visible in one perspective. createPartControl must run
 * first. It captures the workbench page, registers a part listener that hides views on open and
 * visible events and restores them on hidden events, and adds the location listener. On macOS the
 * page is blanked when its container hides and reloaded from the remembered URL when it shows; on
 * other systems the initial URL is loaded once.
 */
package com.adobe.cside.html.ui.startpage;

import com.adobe.cside.html.ui.views.CookbooksView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.internal.browser.WebBrowserEditor;

public class CSStartPage extends WebBrowserEditor implements ICSStartPage
{
	/**
	 * Set by the first partOpened event for any part, so that event's hide step runs only once per
	 * editor instance.
	 */
	private boolean isOpen = false;
	/**
	 * Ids of the views this editor hid, kept without duplicates, so showViews reopens exactly
	 * those.
	 */
	private List<String> hiddenViews = new ArrayList<String>(3);
	
	public static final String EDITOR_ID =  "com.adobe.cside.html.ui.startpage.CSStartPage"; //$NON-NLS-1$
	
	/**
	 * Used only on macOS: the URL shown when the container was last hidden.
	 */
	private String previousUrl;
	
	private IWorkbenchPage workbenchPage;

	private IPartListener2 listener;

	private final class LocationChangingListener implements LocationListener 
	{
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.swt.browser.LocationListener#changing(org.eclipse.swt.browser.LocationEvent)
		 */
		public void changing(LocationEvent event) 
		{
			String url = event.location;
			if (url == null) return;
			
			// Only URLs the factory recognises get a command object. Setting doit to false cancels
			// the browser navigation, so the page stays in place while the command runs.
			CommandURL commandUrl = CommandURLFactory.create(url);
			if (commandUrl != null) 
			{
				event.doit = false;
				commandUrl.execute();
			}
		}
	
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.swt.browser.LocationListener#changed(org.eclipse.swt.browser.LocationEvent)
		 */
		public void changed(LocationEvent event) 
		{
		}
	}
	
	public CSStartPage()
	{
		super();
	}

	private void hideViews()
	{
		// Hiding and showing act only in the perspective with this id; other perspectives leave
		// the views alone.
		if ("org.eclipse.wst.jsdt.core.jsNature".equals(workbenchPage.getPerspective().getId()))
		{
			for (IViewReference ref : workbenchPage.getViewReferences())
			{
				// getView(false) does not create a view that has not been instantiated yet. Such
				// views return null and fail the instanceof test.
				IViewPart view = ref.getView(false);
				try
				{

					if(view instanceof CookbooksView)
					{
						hideView(view, ref.getId());
					}

				}
				catch (Exception e)
				{
					// ignore
				}
			}
		}
	}

	private void hideView(IViewPart view, String viewId)
	{
		workbenchPage.hideView(view);
		if (!hiddenViews.contains(viewId))
			hiddenViews.add(viewId);
	}

	private void showViews(){
		if ("org.eclipse.wst.jsdt.core.jsNature".equals(workbenchPage.getPerspective().getId()))
		{
			try
			{
				for (String viewId : hiddenViews)
				{
					workbenchPage.showView(viewId);
				}
			}
			catch (Exception e)
			{
				// ignore
			}
			// The list is cleared whether or not every showView call succeeded.
			hiddenViews.clear();
		}
	}
	
	@Override
	public void createPartControl(final Composite parent) 
	{
		super.createPartControl(parent);

		workbenchPage = this.getSite().getPage();

		listener = new IPartListener2(){

			public void partActivated(IWorkbenchPartReference partRef) {}

			public void partBroughtToTop(IWorkbenchPartReference partRef) {}

			public void partClosed(IWorkbenchPartReference partRef) 
			{
				// Once a start page closes, the listener removes itself, so later part events no
				// longer hide or show views.
				if(partRef.getPart(false) instanceof CSStartPage)
				{
					workbenchPage.removePartListener(listener);
				}
			}

			public void partDeactivated(IWorkbenchPartReference partRef) {}

			public void partOpened(IWorkbenchPartReference partRef) 
			{
				// partOpened fires for every part that opens; the flag lets only the first one
				// trigger hiding.
				if(!isOpen){
					isOpen = true;
					hideViews();
				}
			}

			public void partHidden(IWorkbenchPartReference partRef) 
			{
				if(partRef.getPart(false) instanceof CSStartPage)
				{
					showViews();
				}
			}

			public void partVisible(IWorkbenchPartReference partRef) 
			{
				if(partRef.getPart(false) instanceof CSStartPage)
				{
					hideViews();
				}
			}

			public void partInputChanged(IWorkbenchPartReference partRef) {}
		};
		
		workbenchPage.addPartListener(listener);

		webBrowser.getBrowser().addLocationListener(new LocationChangingListener());
		if(Platform.getOS().equals(Platform.OS_MACOSX))
		{
			// On Mac, reload the start page when shown and blank it when hidden
			parent.getParent().addListener(SWT.Show, new Listener(){

				public void handleEvent(Event event) 
				{
					// When no URL was remembered, as on the first show, the initial URL is loaded
					// instead.
					if(previousUrl == null || previousUrl.equals(""))
					{
						previousUrl = initialURL;
					}
					openUrl(previousUrl);
				}
				
			});
			parent.getParent().addListener(SWT.Hide, new Listener(){

				public void handleEvent(Event event)
				{
					// The current URL is saved before blanking, so the next show returns to it
					// rather than to the start.
					previousUrl = webBrowser.getURL();
					webBrowser.getBrowser().setUrl("about:blank"); //$NON-NLS-1$
				}
				
			});
		}else 
		{
			// this is our start page
			openUrl(initialURL);
		}
	}

	public void openUrl(final String url) 
	{
		webBrowser.getBrowser().setUrl(url);
	}
	
	public void back() 
	{
		webBrowser.getBrowser().back();
	}

	public void forward() 
	{
		webBrowser.getBrowser().forward();
	}

	@Override
	protected void setPartName(String partName) 
	{
		// Titles equal to about:blank, such as the one set by the macOS hide step, are ignored, so
		// the tab keeps its previous name.
		if (!"about:blank".equals(partName)) { //$NON-NLS-1$
			super.setPartName(partName);
		}
	}

	/**
	 * Returns the URL's string form unchanged; no escaping is applied.
	 */
	public static String encodeURL(URL url) 
	{
		return url.toString();
	}
}
