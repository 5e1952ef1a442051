/*
 * Builds and drives the main tab of the launch configuration dialog, where the user picks the
 * project to launch. The project name lives both in the read-only text field and in m_project. Its
 * modify listener copies each change into m_project and refreshes the dialog. initializeFrom loads
 * the project and target application type from a configuration, and performApply writes them back
 * together with a fixed CS version. The static setDefaults seeds a new configuration from the
 * workbench selection.
 */
package com.adobe.cside.html.launching;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.IllustratorHost;
import com.adobe.cside.html.core.model.hosts.PhotoshopHost;
import com.adobe.cside.html.core.model.hosts.PremiereProHost;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.custom.HTMLLaunchConfiguration;
import com.adobe.cside.html.launching.custom.HTMLLaunchConfigurationWorkingCopy;
import com.adobe.cside.html.project.HTMLProjectHelper;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class HTMLMainTab extends AbstractLaunchConfigurationTab {

	//launch configuration attribute key for the target application
	public static String TARGET_APP = "targetApp";
	
	/**
	 * Stays null unless the type matches one of three application names; getImage then returns no
	 * icon.
	 */
	private HostModel host;
	/**
	 * Display name of the target application. It chooses the host, is saved under TARGET_APP, is
	 * reloaded by initializeFrom and forms the tab title.
	 */
	protected String type = null;
	private Text projectText;
	private Button projectButton;
	
	/** Name of the project whose files are to be launched */
	private String m_project = ""; //$NON-NLS-1$

	/**
	 * For example, a type equal to Activator.PHOTOSHOP gives a PhotoshopHost, while the other
	 * application names and any other string leave host null.
	 */
	public HTMLMainTab(String type) {
		this.type = type;
		if (Activator.ILLUSTRATOR.equals(this.type)) {
			host = new IllustratorHost();
		} else if (Activator.PHOTOSHOP.equals(this.type)) {
			host = new PhotoshopHost();
		} else if (Activator.PREMIERE.equals(this.type)) {
			host = new PremiereProHost();
		}
	}

	/**
	 * @return error message that shows when wrong project type is selected.
	 */
	protected String getWrongProjectTypeErrorMessage()
	{
		return Messages.bind(Messages.HTMLMainTab_wrongProjectTypeError, CoreMessages.CSIDE_project_name_formal);
	}
	
	public Image getImage() {
		return host == null ? null : CorePluginActivator
				.getImage(host.getFourCharacterID());
	}
	
	public void createControl(Composite parent) {
		Font font = parent.getFont();
		
		Composite comp = new Composite(parent, SWT.NONE);
		setControl(comp);
		comp.setLayout(new GridLayout(2, false));
		comp.setFont(font);
		
		int nColSpan = 2;
		createVerticalSpacer(comp, nColSpan);
		
		createLabel(comp, "Project", font, nColSpan);
		
		projectText = new Text(comp, SWT.SINGLE | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		projectText.setLayoutData(gridData);
		projectText.setFont(font);
		// Read-only, so the name can only come from the chooser or a stored configuration; a
		// programmatic setText still fires the modify listener below.
		projectText.setEditable(false);
		projectText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				handleProjectChanged(projectText.getText());
			}
		});

		projectButton = createPushButton(comp, "Browse...", null);  //$NON-NLS-1$
		projectButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent evt) {
				// A CoreException from the chooser is logged, and the field keeps its previous
				// text.
				try {
					handleProjectButtonSelected();
				} catch (CoreException e) {
					Activator.logError(e);
				}
			}
		});
		
		createVerticalSpacer(comp, nColSpan);
	}
	
	/**
	 * updateLaunchConfigurationDialog makes the dialog re-run isValid and refresh its buttons and
	 * dirty state.
	 */
	protected void handleProjectChanged(String projectName){
		if (!m_project.equals(projectName)) {
			m_project = projectName;
		}
		
		// Update the UI
		updateLaunchConfigurationDialog();
	}

	
    private void createLabel(Composite parent, String text, Font font, int hspan)
    {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        GridData gridData = new GridData();
        gridData.horizontalSpan = hspan;
        label.setLayoutData(gridData);
        label.setFont(font);
    }
    
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// Use the common defaults method
		setDefaults(config, getLaunchConfigurationDialog());
		
	}
	
	/**
	 * Sets the default project and configuration name from the selected launchable project.
	 */
	public static void setDefaults(ILaunchConfigurationWorkingCopy config, ILaunchConfigurationDialog dialog) {
		
		HTMLLaunchConfigurationWorkingCopy launchConfig = new HTMLLaunchConfigurationWorkingCopy(config);
		
		IProject project = null;
		
		// The selected resource's project is kept only if HTMLProjectHelper reports it launchable,
		// and any exception from that check counts as not launchable. With no usable project, the
		// configuration keeps its name and gets no project.
		IResource resource = DebugUITools.getSelectedResource();
		if(resource != null) {
			project = resource.getProject();
			try {
				if(!HTMLProjectHelper.IsLaunchableProject(project)) {
					project = null;
				}
			} catch (Exception e1) {
				project = null;
			}
		}
		
		if(project != null) {
			String projectDefaultName = project.getName();
			String name = projectDefaultName;
			// Without a dialog the raw project name is used; with one, generateName returns a name
			// no other configuration already has.
			if(dialog != null) {
				name = dialog.generateName(projectDefaultName);
			}
			config.rename(name);
			launchConfig.setProjectName(project.getName());
		}

	}


	public void initializeFrom(ILaunchConfiguration config) {
		try{
			// The stored name attribute is shown first, then replaced by the project name read
			// below, so the field ends up showing the project. Each setText runs
			// handleProjectChanged.
			String name = config.getAttribute("name", "");
			projectText.setText(name);
		} catch (CoreException e) {
			e.printStackTrace();
		}


		HTMLLaunchConfiguration lc = new HTMLLaunchConfiguration(config);
		try {
			m_project = lc.getProjectName();
			projectText.setText(m_project);
			// If the configuration has no TARGET_APP attribute, the type given to the constructor
			// is kept; a CoreException leaves m_project and type unchanged.
			type = config.getAttribute(TARGET_APP, type);		
		} catch (CoreException e) {
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy config) {
		HTMLLaunchConfigurationWorkingCopy lc = new HTMLLaunchConfigurationWorkingCopy(config);
		lc.setProjectName(m_project);
		// The name attribute receives the field text, which initializeFrom reads back first. The
		// CS version is always written as CC.
		config.setAttribute(TARGET_APP, type);
		config.setAttribute("name", projectText.getText());
		config.setAttribute(HTMLLaunchConfiguration.ATTR_CS_VERSION, CSVersionEnum.CC.toString());
	}

	/**
	 * validatePath checks that a slash plus the name is a legal project path before any handle is
	 * made. The returned handle may name a project that does not exist; null means only that the
	 * name was invalid.
	 */
	protected IProject getProject()
	{
		IProject project = null;
		//an extra check is needed to prevent this from exploding on an empty string.
		if (ResourcesPlugin.getWorkspace().validatePath("/"+m_project, IResource.PROJECT).isOK())
		    {
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(m_project);
		    }
		//end extra condition check
		return project;

	}
	
	public String getName() {
		return type + " Extension";
	}

	public boolean isValid(ILaunchConfiguration launchConfig) {
		setMessage(null);
		setErrorMessage(null);
        
		// Only a blank or whitespace-only project field fails. Existence and launchability are not
		// checked here, and no error message is set.
		if(projectText.getText().trim().equals("")) {
			return false;
		}
		return true;
	}
	
	
	
    private void handleProjectButtonSelected() throws CoreException {
        // The chooser starts from the currently entered launchable project, if any; a null result
        // leaves the field unchanged.
        IProject project = HTMLProjectHelper.chooseLaunchableProject(
        		getShell(), getHTMLProject(), null);
        if (project == null) {
            return;
        }

        String projectName = project.getName();
        projectText.setText(projectName);
        handleProjectChanged(projectName);
    }
    
    /**
     * Returns the current project as specified by the project field,
     * or <code>null</code> if none.
     *
     * @return the current project, or <code>null</code> if none
     * @throws CoreException if checking whether the project is launchable fails
     */
    protected IProject getHTMLProject() throws CoreException {
        // The name is trimmed first. An empty name, a missing project or one HTMLProjectHelper
        // does not count as launchable all give null.
        String projectName = projectText.getText().trim();
        if (projectName.length() < 1) {
        	return null;
        }
        IWorkspaceRoot workspaceRoot = getWorkspaceRoot();
        IProject project = workspaceRoot.getProject(projectName);
        if (project.exists() && HTMLProjectHelper.IsLaunchableProject(project)) {
            return project;
        }
        return null;
    }
    
    /**
     * Returns the workspace root.
     * 
     * @return the workspace root resource
     */
    private IWorkspaceRoot getWorkspaceRoot() {
        return ResourcesPlugin.getWorkspace().getRoot();
    }
	
}
