/*
 * Central holder of the settings used to generate a project: it owns the project, manifest, bundle
 * and hybrid sub-models, the output directory, the language list and a few flags. Each sub-model
 * is created on first access when none was set, and resetDefaults restores the flags and
 * languages. refreshDependentValues lets the manifest and each host recompute derived values and
 * then updates the host flags. The CS version queries combine the enabled hosts' minimum and
 * maximum versions.
 */
package com.adobe.cside.html.core.model;

import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class DataModel
{
    /**
     * These sub-models are created by their getters when still null, and the setters may replace
     * them at any time.
     */
    private ProjectModel projectModel;
    private ManifestModel manifestModel;
    private ZXPBundleModel zxpBundleInfo;
    private HybridModel hybridInfo;

    private File outputDir;
    
    private String languages;
    /**
     * Public flags that refreshDependentValues overwrites from the helpers below.
     */
    public boolean hasHBAPIHost;
    public boolean hasCSXSHost;

    public boolean isUsingCairngorm;
    public String remoteCalls;
    public boolean wantsESStub;
    public boolean wantsBridgeESStub;
    /**
     * Semicolon-separated locale codes; the trailing semicolon adds no empty entry, because
     * String.split drops trailing empty strings.
     */
    private static final String DEFAULT_LANGS = "ar_AE;bg_BG;cs_CZ;da_DK;de_DE;el_GR;en_US;es_MX;es_ES;et_EE;fi_FI;fr_CA;fr_FR;"
            + "he_IL;hr_HR;hu_HU;it_IT;ja_JP;ko_KR;lt_LT;lv_LV;nb_NO;nl_NL;pl_PL;pt_BR;ro_RO;ru_RU;sk_SK;sl_SI;sv_SE;tr_TR;uk_UA;zh_CN;zh_TW;"; 
	 

    public ManifestModel getManifestModel()
    {
        if(this.manifestModel == null)
        {
            // Built from the projectModel field as it is at this moment, which is null unless a
            // project model was set or getProjectModel ran first.
            this.manifestModel = new ManifestModel(projectModel);
        }
        return manifestModel;
    }
    
    public void setManifestModel(ManifestModel manifestModel)
    {
    	this.manifestModel = manifestModel;
    }
    
    public ZXPBundleModel getZXPBundleModel()
    {
        if(this.zxpBundleInfo == null)
        {
            this.zxpBundleInfo = new ZXPBundleModel();
        }
        return zxpBundleInfo;
    }

    public void setZXPBundleModel(ZXPBundleModel zxpBundleInfo)
    {
        this.zxpBundleInfo = zxpBundleInfo;
    }
    
    public DataModel()
    {
        resetDefaults();
    }
    
    public void resetDefaults()
    {
        this.remoteCalls = "";
        this.isUsingCairngorm = false;
        this.wantsESStub = false;
        this.wantsBridgeESStub = false;
        this.hasHBAPIHost = false;
        this.hasCSXSHost = false;
        this.languages = DEFAULT_LANGS;
        // Also replaces the bundle model with a new one; the project, manifest and hybrid models
        // and the output directory are left as they are.
        this.zxpBundleInfo = new ZXPBundleModel();
    }
    
    public void refreshDependentValues()
    {
        // The manifest refreshes before the hosts, and the flags are computed last; both helpers
        // return false, so both flags end up false.
        this.getManifestModel().refreshDependentValues();
        for(HostModel hostModel:this.getProjectModel().hosts.values())
        {
            hostModel.refreshDependentValues();
        }
        this.hasHBAPIHost = hasHBAPIHost();
        this.hasCSXSHost = hasCSXSHost();
    }
    
    public File getOutputDir(){
        return outputDir;
    }
    
    public ProjectModel getProjectModel(){
        if(projectModel==null){
            projectModel = new ProjectModel();
        }
        return projectModel;
    }

    public void setProjectModel(ProjectModel projectModel)
    {
        this.projectModel =projectModel;
    }
    
    public void setHybridInfoModel(HybridModel hybridInfo)
    {
        this.hybridInfo = hybridInfo;
    }
    
    
    public HybridModel getHybridModel()
    {
        if(this.hybridInfo == null)
        {
            this.hybridInfo = new HybridModel();
        }
        return hybridInfo;
    }
   
    public void setOutputDir(File outputDir)
    {
        this.outputDir = outputDir;
    }

    
    public List<String> getLanguagesList()
    {
        return getAsList(this.languages);
    }
    
    /**
     * Example: "en_US;fr_FR;" gives [en_US, fr_FR], while an empty string gives a list holding one
     * empty string.
     */
    private List<String> getAsList( String stringList)
    {
        List<String> result = new ArrayList<String>();
        
        String[] tokens = stringList.split(";");
        for (String entry:tokens)
        {
            result.add(entry);                
        }
        
        return result;
    }
    
    private boolean hasHBAPIHost( )
    {
        return false;
    }
    
    public boolean hasCSXSHost( )
    {
        return false;
    }


    /**
     * Returns a minimum CS version number such that all selected hosts support this version.
     * If the user has deselected a host that only supports say CS4, it is possible to get back CS5.
     * @return the minimum lowest CS version that supports all the selected hosts. 
     */
    public CSVersionEnum getMinCSVersion(){
        // Reads the enabled hosts from the project model's manifest model, which can differ from
        // the manifest model held by this object.
        Map<String,HostModel> hosts = this.getProjectModel().getManifestModel().getEnabledHosts();
        CSVersionEnum  minVersion = null;
        for(HostModel host:hosts.values())
        {  
            CSVersionEnum hostMin = host.getMinimumCSVersion();
            // Enum compareTo follows declaration order. A null minimum only counts while nothing
            // is set yet, so hosts with minimums [null, CS6] or [CS6, null] both give CS6; no
            // enabled hosts gives null.
            if (minVersion==null || (hostMin!=null && hostMin.compareTo(minVersion)<0)){
                minVersion = hostMin;
            }
        }
        return minVersion;
    }

    /**
     * Returns the maximum CS version common to ALL the host models. Any one of which can return a null max version, in which case it is assumed
     * that there is no limit to the version. 
     * @return the maximum CS version, or null if there is no limit
     */
    public CSVersionEnum getMaxCSVersion(){
        Map<String,HostModel> hosts = this.getProjectModel().getManifestModel().getEnabledHosts();
        CSVersionEnum  maxVersion = null;
        for(HostModel host:hosts.values())
        {  
            CSVersionEnum hostMax = host.getMaximumCSVersion();
            // One host without a maximum makes the whole result unlimited, returned at once;
            // otherwise the maximum latest in enum order wins. No enabled hosts also gives null.
            if (hostMax==null){
                return null;
            }
            if (maxVersion==null || (hostMax!=null && hostMax.compareTo(maxVersion)>0)){
                maxVersion = hostMax;
            }
        }
        return maxVersion;
    }


    /**
     * @return The collection of distinct (/ unique) MXI file names.
     */
    public Collection<String> getHostsMXINames()
    {   
        // A TreeSet keeps the names sorted and drops duplicates, so a name shared by several hosts
        // appears once and add just returns false for a repeat. The loop covers every host in the
        // project model, not only the enabled ones.
        Collection<String> mxiNames = new TreeSet<String>();
        for(HostModel host:this.getProjectModel().hosts.values())
        { 
            for(String mxiName:host.getMXIFileNames())
            {
                if(!mxiNames.add(mxiName)){
                    //this means the mxi already exists;
                }
            }
        }
        return mxiNames;
    }
        
}
