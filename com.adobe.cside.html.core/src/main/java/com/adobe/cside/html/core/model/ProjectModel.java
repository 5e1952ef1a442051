/*
 * Holds the settings of one project being set up: name and location, workspace handle, target and
 * maximum CS versions, libraries, flags, host models and a lazily created ManifestModel. The
 * constructor builds one HostModel per HostApplication value, and ManifestModel later shares those
 * same objects. Some setters pass old and new values to firePropertyChange, others only store the
 * value. Version limits reach the hosts only through updateHostsVersions.
 */
package com.adobe.cside.html.core.model;

import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostInterface;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class ProjectModel extends AbstractModel
{
	// project name
	private String projectName = "";

	// project location
	private IPath projectLocation;

	// useDefaultLocation indicates whether the current project is using
	// default location.
	private boolean useDefaultLocation = true;

	// target CS version
	private CSVersionEnum targetCSVersion = CSVersionEnum.CC;
	
	//flag telling whether UI syncing is enabled
	private boolean syncUIEnabled = true;
	
	// project handle
	private IProject projectHandle;

	//list of libraries
	private ArrayList<Library> libraries = new ArrayList<Library>();

	//are any of the hosts selected
	public boolean hostsButBridgeAreSelected;

	//minimal project flag
	private boolean minimal = false;

	//manifest model
	private ManifestModel manifestModel;

	//target hosts in this project
	public HashMap<HostApplication, HostModel> hosts;

	public final static CSVersionEnum DEFAULT_CS_VERSION = CSVersionEnum.CC;
	
	//maximum CS version
	private CSVersionEnum maxCSVersion = null;

	//should this project be built with vulcan?
	private boolean usingVulcan = false;

	/**
	 * Hosts must be filled here because the ManifestModel constructor, reached through
	 * getManifestModel, reads an entry for every HostApplication from this map.
	 */
	public ProjectModel()
	{
		hosts = new HashMap<HostApplication, HostModel>();
		for (HostApplication ha : HostApplication.values())
		{
			hosts.put(ha, HostInterface.getHostModel(ha));
		}

	}

	/**
	 * 
	 * @return - all of the library paths
	 */
	public ArrayList<String> getLibraryPaths()
	{
		// Paths come out in addLibrary order, as do the names from getLibraryNames, so index i in
		// both lists refers to the same Library.
		ArrayList<String> libraryPaths = new ArrayList<String>();
		for (Library aLibrary : libraries)
		{
			libraryPaths.add(aLibrary.getPath());
		}
		return libraryPaths;
	}

	public ArrayList<String> getLibraryNames()
	{
		ArrayList<String> libraryNames = new ArrayList<String>();
		for (Library aLibrary : libraries)
		{
			libraryNames.add(aLibrary.getName());
		}
		return libraryNames;
	}

	public void setProjectName(String projectName)
	{
		String oldValue = this.projectName;
		this.projectName = projectName;
		firePropertyChange("projectName", oldValue, projectName);
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setUseDefaultLocation(boolean useDefaultLocation)
	{
		boolean oldValue = this.useDefaultLocation;
		this.useDefaultLocation = useDefaultLocation;
		firePropertyChange("useDefaultLocation", oldValue, useDefaultLocation);
	}

	public boolean getUseDefaultLocation()
	{
		return this.useDefaultLocation;
	}

	public void setProjectLocation(IPath projectLocation)
	{
		IPath oldValue = this.projectLocation;
		this.projectLocation = projectLocation;
		firePropertyChange("projectLocation", oldValue, projectLocation);
	}

	public IPath getProjectLocation()
	{
		return this.projectLocation;
	}

	public void setProjectHandle(IProject projectHandle)
	{
		this.projectHandle = projectHandle;
	}

	public IProject getProjectHandle()
	{
		return this.projectHandle;
	}

	/**
	 * setProjectName does not touch the handle, so call this afterwards: a null or empty name
	 * gives null, a cached handle with the same name is kept, and otherwise the workspace root
	 * supplies a handle by name, which Eclipse returns even if the project does not exist yet.
	 */
	public IProject updateProjectHandle()
	{
		if (null == projectName || projectName.length() == 0)
		{
			projectHandle = null;
		} else
		{
			if (null == projectHandle || !projectHandle.getName().equals(projectName))
			{
				projectHandle = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			}
		}
		return projectHandle;
	}

	public CSVersionEnum getTargetCSVersion()
	{
		return this.targetCSVersion;
	}

	/**
	 * A null argument falls back to DEFAULT_CS_VERSION; hosts keep their old minimum until
	 * updateHostsVersions runs.
	 */
	public void setTargetCSVersion(CSVersionEnum targetCSVersion)
	{
		if (targetCSVersion == null)
			targetCSVersion = DEFAULT_CS_VERSION;
		CSVersionEnum oldValue = this.getTargetCSVersion();
		this.targetCSVersion = targetCSVersion;
		
		firePropertyChange("targetCSVersion", oldValue, targetCSVersion);
	}
	
	public void setMaxCSVersion(CSVersionEnum versionEnum)
	{
		maxCSVersion = versionEnum;
	}
	
	public CSVersionEnum getMaxCSVersion()
	{
		return maxCSVersion;
	}
	
	/**
	 * Sets every host's minimum to targetCSVersion and its maximum to maxCSVersion, which stays
	 * null until setMaxCSVersion is called.
	 */
	public void updateHostsVersions()
	{
		if(this.targetCSVersion != null)
		{
			for(HostModel host : hosts.values())
			{
				host.setMinimumCSVersion(targetCSVersion);
				host.setMaximumCSVersion(getMaxCSVersion()); //very well could be null
			}
		}
	}

	public boolean isSyncUIEnabled()
	{
		return this.syncUIEnabled;
	}
	
	public void setSyncUIEnabled(boolean flag)
	{
		this.syncUIEnabled = flag;
	}

	public void setWantsESStub(boolean enabled)
	{
	}

	/**
	 * A HostApplication with no entry in hosts yields false rather than an exception.
	 */
	public boolean isHostApplicationEnabled(HostApplication ha)
	{
		HostModel hostModel = hosts.get(ha);
		if (hostModel != null)
		{
			return hostModel.isEnabled();
		}
		return false;
	}

	public void setManifestModel(ManifestModel mm)
	{	
		manifestModel = mm;
	}
	
	/**
	 * The constructor already registers the new model through setManifestModel, and later calls
	 * return the same instance.
	 */
	public ManifestModel getManifestModel()
	{
		if (manifestModel == null)
		{
			manifestModel = new ManifestModel(this);
		}
		return manifestModel;
	}

	public void addLibrary(Library library)
	{
		libraries.add(library);
	}

	public boolean getMinimal()
	{
		return this.minimal;
	}

	public void setMinimal(boolean minimal)
	{
		this.minimal = minimal;
	}

	public boolean getUsingVulcan()
	{
		return this.usingVulcan;
	}

	public void setUsingVulcan(boolean usingVulcan)
	{
		boolean oldValue = this.usingVulcan;
		this.usingVulcan = usingVulcan;
		firePropertyChange("usingVulcan", oldValue, getUsingVulcan());
	}

	/**
	 * Same filter as ManifestModel.getEnabledHosts but as an array in HashMap order; empty when no
	 * host is enabled.
	 */
	public HostModel[] getSelectedHosts()
	{
		Collection<HostModel> hostModels = hosts.values();
		ArrayList<HostModel> activeHostModels = new ArrayList<HostModel>();
		for (HostModel hostModel : hostModels)
		{
			if (hostModel.isEnabled())
				activeHostModels.add(hostModel);
		}
		return activeHostModels.toArray(new HostModel[activeHostModels.size()]);
	}

}
