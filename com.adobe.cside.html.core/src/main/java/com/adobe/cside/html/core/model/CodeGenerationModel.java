package com.adobe.cside.html.core.model;

import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.util.HashMap;

/**
 * Read-only view of the project for code generation, plus a few per-run settings.
 */
public class CodeGenerationModel extends AbstractModel
{
    ProjectModel projectModel;

    public CodeGenerationModel(ProjectModel projectModel){
        this.projectModel = projectModel;
    }
    
    public String[] getLibraries()
    {
        // Copies the library paths into a new array, so changes to the array do not reach the
        // project.
        return projectModel.getLibraryPaths().toArray(new String[projectModel.getLibraryPaths().size()]);
    }
    
    /**
     * Reports the project's using-Vulcan flag.
     */
    public boolean isWantsCSComm(){
        return projectModel.getUsingVulcan();
    }
    
    private CSVersionEnum targetCSVersion;
    
    private boolean minimal; 

    /**
     * Sets the targetCSVersion.
     * 
     * @param targetCSVersion The targetCSVersion to set.
     */
    public void setCSVersion(CSVersionEnum targetCSVersion)
    {
        this.targetCSVersion = targetCSVersion;
    }

    /**
     * Gets the minimum CSAW version, derived from the targetCSVersion.
     * 
     * @return Returns the targetCSVersion's version minus 4, as a string.
     */
    public String getMinCSAWVersion()
    {
        // Requires setCSVersion to be called first. For example, a version of 6.0 gives "2.0",
        // since the subtraction yields a double before string concatenation.
        return (targetCSVersion.getVersion() - 4.0) + "";
    }
    
    public boolean isSyncUIEnabled(){
        return projectModel.isSyncUIEnabled();
    }
    /**
     * Defines if minimal code should be generated. 
     * 
     * @param minimal whether minimal code is wanted
     */
    
    public void setMinimal(boolean minimal){
        this.minimal = minimal;
    }
    
    /**
     * @return Return whether the minimal settings are on. 
     */
    public boolean isMinimal(){  
        return minimal;
    }

    public String getMenuName()
    {
        return this.projectModel.getManifestModel().getMenuName();
    }

    public String getNs()
    {
        // The regex escapes the dot so only literal dots are replaced, e.g. "a.b.c" becomes
        // "a_b_c".
        return this.projectModel.getManifestModel().getBundleID().replaceAll("\\.", "_");
    }
    
    /**
     * Sets current AppName
     * 
     * @param currentAppName The current appName to set.
     */
    public void setCurrentAppName(String currentAppName)
    {
        this.currentAppName = currentAppName;
    }

    /**
     * Gets current AppName.
     * 
     * @return Returns the value of current AppName set.
     */
    public String getCurrentAppName()
    {
        return this.currentAppName;
    }

    /** The current application for which the files are being generated */
    private String currentAppName;
    private String currentAppId;
    
    public HashMap<String,HostModel> enabledHosts = new HashMap<String, HostModel>();

    /**
     * Returns the MXI base names in the order the project returns its selected hosts. No hosts
     * selected gives an empty array.
     */
    public String[] getSelectedHosts()
    {
        HostModel[] hosts = this.projectModel.getSelectedHosts();
        String[] appNames = new String[hosts.length];
        for(int i=0;i<hosts.length;i++)
        {
            appNames[i] = hosts[i].getMXIBaseName();
        }
        return appNames;
    }

    public String getCurrentAppId() {
        return currentAppId;
    }

    public void setCurrentAppId(String currentAppId) {
        this.currentAppId = currentAppId;
    }

}
