/*
 * Keeps an in-memory DataModel for one extension project and moves it between the project's files
 * and generated output. The project constructor first sets the output directory to the project's
 * local location. It then loads the staged CSXS manifest, followed by the hybrid and bundle MXI
 * files, whose names come from the manifest's bundle ID. Writing goes the other way. Selected
 * manifest fields are XML-escaped, the manifest is rendered from a string template, and the fields
 * are restored. Host enablement is saved as project persistent properties, and each MXI file is
 * written or deleted according to its model's enabled flag.
 */
package com.adobe.cside.html.properties;

import com.adobe.cside.html.codegeneration.controller.CodeGenerator;
import com.adobe.cside.html.core.model.CodeGenerationModel;
import com.adobe.cside.html.core.model.DataModel;
import com.adobe.cside.html.core.model.ExtensionDispatchInfoModel;
import com.adobe.cside.html.core.model.ExtensionModel;
import com.adobe.cside.html.core.model.HybridModel;
import com.adobe.cside.html.core.model.MXIModel;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.core.model.ZXPBundleElement;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.preferences.IConstants;
import com.adobe.cside.html.core.utils.Utils;
import com.adobe.cside.html.project.HTMLProjectHelper;
import com.adobe.cside.html.project.MXIUtils;
import com.adobe.cside.html.project.ManifestUtils;
import com.adobe.cside.html.project.ProjectUtils;
import com.adobe.cside.html.project.ProjectUtils.SourceID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.xml.sax.SAXException;

public class HTMLExtensionPropertyController
{
    /**
     * Persistent property keys that hold "true" or "false" for each host, written by
     * storeProperties. The first three use the qualifier "com.adobe.cside.html" and the rest use
     * "com.adobe.cside", so readers must use these same constants.
     */
    public static final QualifiedName APE_ILLUSTRATOR_APP = new QualifiedName ("com.adobe.cside.html", "illustrator.app");
    public static final QualifiedName APE_PHOTOSHOP_APP = new QualifiedName ("com.adobe.cside.html", "photoshop.app");
    public static final QualifiedName APE_PREMIEREPRO_APP = new QualifiedName ("com.adobe.cside.html", "premiere.app");
    public static final QualifiedName APE_PRELUDE_APP = new QualifiedName ("com.adobe.cside", "prelude.app");
    public static final QualifiedName APE_FLASHPRO_APP = new QualifiedName ("com.adobe.cside", "flash.app");
    public static final QualifiedName APE_INDESIGN_APP = new QualifiedName ("com.adobe.cside", "indesign.app");
    /**
     * Set to "true" on every storeProperties call, alongside the six host flags.
     */
    public static final QualifiedName APE_CHECKED_APPS = new QualifiedName ("com.adobe.cside", "checked.apps");

    /**
     * Null for the File and default constructors. getCSXSManifest, the MXI file methods and
     * setProperty all dereference it, so they need an instance built from a project.
     */
    private final IProject owner;

    /* To escape passed in string for XML and get the reverse back */
    private String previousAbstractHref, previousLegalHref, previousContactMailTo, previousAuthor;
    /**
     * Original menu names saved by escapeXML, keyed by the dispatch-info objects themselves;
     * unescapeXML writes each saved name back.
     */
    private HashMap<ExtensionDispatchInfoModel, String> previousMenuNames = new HashMap<ExtensionDispatchInfoModel, String> ();

    public DataModel model = new DataModel();

    /**
     * Captured once from model when the instance is created, so it stays with the original
     * DataModel if the public model field is replaced.
     */
    public ProjectModel projectModel = model.getProjectModel();

    public HTMLExtensionPropertyController (IProject owner)
    {
        this.owner = owner;

        try
        {
            // Resolves the project location through EFS to a java.io.File. If this fails, the
            // trace is printed, the output directory is left unset and construction continues.
            IFileStore store = EFS.getStore (owner.getLocationURI());
            model.setOutputDir(store.toLocalFile (EFS.NONE, null));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The manifest must load first because both MXI file names are built from the manifest's
        // bundle ID.
        loadManifest();
        loadHybridMXIFile();
        loadZXPBundleMXIFile();
    }


    /**
     *
     * Creates a properties model from the provided manifest file.
     *
     * @param manifest The CSXS manifest file.
     */
    public HTMLExtensionPropertyController (File manifest)
    {
        this.owner = null;

        /* Load the manifest from the file. MXI files are not loaded here */
        try {

            // Only the manifest is read here. A missing file prints a trace and leaves the model
            // as it was.
            ManifestUtils.loadManifestFromStream (new FileInputStream (manifest), model);
        }
        catch (FileNotFoundException e) {

            e.printStackTrace();
        }

        // Refreshes the whole DataModel, whereas loadManifest refreshes only the manifest model.
        model.refreshDependentValues();
    }

    public HTMLExtensionPropertyController ()
    {
        /* The default constructor does not specify an owner */
        this.owner = null;
    }

    public IProject getProject ()
    {
        return owner;
    }

    /**
     * Loads the manifest in the project to project model.
     */
    public void loadManifest()
    {
        // This needs a non-null owner.
        IFile csxsManifest = getCSXSManifest();
        if (csxsManifest.exists())
        {
            try
            {
                // Syncs the workspace copy of this single file with the disk, so getContents reads
                // current data rather than failing on an out-of-sync resource.
                csxsManifest.refreshLocal(IResource.DEPTH_ZERO, null);
                ManifestUtils.loadManifestFromStream(csxsManifest.getContents(), model );
            }
            catch (CoreException e)
            {
                e.printStackTrace();
            }
        }
        // This runs even when no manifest file exists.
        model.getManifestModel().refreshDependentValues();
    }

    /**
     * Saves the four manifest fields and every menu name, then overwrites them with escaped values
     * for template rendering. It must be followed by unescapeXML, or the model keeps the escaped
     * text.
     */
    private void escapeXML()
    {
        ManifestModel manifestModel = model.getManifestModel();
        previousAbstractHref = manifestModel.getAbstractHref();
        previousLegalHref = manifestModel.getLegalHref();
        previousContactMailTo = manifestModel.getContactMailTo();
        previousAuthor = manifestModel.getAuthor();

        manifestModel.setAbstractHref(Utils.escapeForXML(manifestModel.getAbstractHref()));
        manifestModel.setLegalHref(Utils.escapeForXML(manifestModel.getLegalHref()));
        manifestModel.setContactMailTo(Utils.escapeForXML(manifestModel.getContactMailTo()));
        manifestModel.setAuthor(Utils.escapeForXML(manifestModel.getAuthor()));

        Iterator<ExtensionModel> iterator = manifestModel.getExtensions().values().iterator();
        while (iterator.hasNext())
        {
            ExtensionModel extension = iterator.next();           
            for (ExtensionDispatchInfoModel dispatchInfo : extension.getDispatchInfo().values())
            {
                previousMenuNames.put(dispatchInfo, dispatchInfo.getMenuName());
                dispatchInfo.setMenuName(Utils.escapeForXML(dispatchInfo.getMenuName()));
            }   
        }   
    }

    /**
     * Undoes escapeXML. If no escapeXML ran before it, the four manifest fields are set to null.
     */
    private void unescapeXML()
    {
        ManifestModel manifestModel = model.getManifestModel();
        manifestModel.setAbstractHref(previousAbstractHref);
        manifestModel.setLegalHref(previousLegalHref);
        manifestModel.setContactMailTo(previousContactMailTo);
        manifestModel.setAuthor(previousAuthor);

        Iterator<ExtensionDispatchInfoModel> iterator = previousMenuNames.keySet().iterator();
        while (iterator.hasNext()) 
        {
            ExtensionDispatchInfoModel dispatchInfo = iterator.next();
            dispatchInfo.setMenuName(previousMenuNames.get(dispatchInfo));
        }
    }

    public boolean showRemoveReadOnlyDialog()
    {
        // Display.getCurrent returns null off the UI thread, so this method must be called on the
        // UI thread. There, syncExec runs the runnable at once.
        final Display d = Display.getCurrent();
        final IFile csxsManifest = getCSXSManifest();
        // A final holder lets the anonymous runnable hand the answer back to the enclosing method.
        final AtomicBoolean result = new AtomicBoolean();

        d.syncExec(new Runnable() {
            public void run()
            {
                result.set (MessageDialog.openQuestion(d.getActiveShell(), Messages.APEExtensionPropertyController_manifestReadOnly_title, Messages.APEExtensionPropertyController_manifestReadOnly_desc));
                // The read-only flag is cleared only when the user answers yes. If clearing fails,
                // the trace is printed and true is still returned.
                if (result.get())
                {
                    ResourceAttributes resourceAttributes = csxsManifest.getResourceAttributes();
                    resourceAttributes.setReadOnly( false );
                    try 
                    {
                        csxsManifest.setResourceAttributes(resourceAttributes);
                    }
                    catch (CoreException e) 
                    {
                        e.printStackTrace();
                    }
                }           
            }
        });

        return result.get();
    }

    /**
     * Regenerates the manifest text from the model with XML-escaped values.
     */
    public String updateManifest()
    {
        // Exceptions are caught, so the model is always unescaped before returning. The result is
        // null if generation failed.
        escapeXML();
        String s = null;
        try 
        {
            s = regenerateManifest();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        unescapeXML();
        return s;
    }

    /**
     * Leaves the model's output dir set to dir and writes dir/CSXS/manifest.xml, with values
     * XML-escaped as in updateManifest.
     */
    public void saveManifestIntoFolder (File dir)
    {
        // Refreshes before the output directory changes. The file lands in dir/CSXS/manifest.xml.
        model.refreshDependentValues();
        model.setOutputDir (dir);
        escapeXML();
        try
        {
            writeManifest();
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        } 
        unescapeXML();
    }

    private String generateManifest() throws Exception
    {
        CodeGenerationModel codeGenModel = new CodeGenerationModel (projectModel) ;
        CodeGenerator codeGen = new CodeGenerator (projectModel, codeGenModel);

        // The template manifest.stg is found in the common resources directory of the code
        // generation bundle.
        File commonSrcDir = new File (Utils.getBundlePath("com.adobe.cside.html.codegeneration"),IConstants.COMMON_RESOURCES_DIR);

        // Renders the manifest model to a string without writing any file.
        return codeGen.generateStringFromTemplate(new File(commonSrcDir,"manifest.stg"),false,projectModel.getManifestModel ());
    }

    private String  regenerateManifest() throws Exception
    {
        String s = null;
        try 
        {
            model.refreshDependentValues ();
            s =  generateManifest ();
            // Runs only if generation succeeded, so a failed render leaves the host properties
            // unchanged.
            storeProperties ();
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
        return s;
    }

    private void writeManifest() throws Exception
    {
        CodeGenerationModel codeGenModel = new CodeGenerationModel (projectModel) ;
        CodeGenerator codeGen = new CodeGenerator (projectModel, codeGenModel);

        File manifestFolder = new File(model.getOutputDir(), "CSXS");
        // Creates the CSXS folder and any missing parents. An existing folder is fine.
        manifestFolder.mkdirs();

        codeGen.createTemplatedArtefact(projectModel.getManifestModel (), "manifest.stg", IConstants.COMMON_RESOURCES_DIR, "manifest.xml",
                manifestFolder.getAbsolutePath(), false);
    }

    public IFile getCSXSManifest()
    {
        return owner.getFolder(IConstants.CSXS_STAGED_EXTENSION).getFile("manifest.xml");
    }

    /**
     * Writes one flag for each of the six hosts, then checked.apps. For example, with only
     * Photoshop enabled, photoshop.app becomes "true" and the other five become "false".
     */
    public void storeProperties()
    {
        if (projectModel.isHostApplicationEnabled(HostApplication.Photoshop))
            setProperty (APE_PHOTOSHOP_APP, "true");
        else
            setProperty (APE_PHOTOSHOP_APP, "false");

        if (projectModel.isHostApplicationEnabled(HostApplication.PremierePro))
            setProperty (APE_PREMIEREPRO_APP, "true");
        else
            setProperty (APE_PREMIEREPRO_APP, "false");

        if (projectModel.isHostApplicationEnabled(HostApplication.Illustrator))
            setProperty (APE_ILLUSTRATOR_APP, "true");
        else
            setProperty (APE_ILLUSTRATOR_APP, "false");

        if (projectModel.isHostApplicationEnabled(HostApplication.Prelude))
            setProperty (APE_PRELUDE_APP, "true");
        else
            setProperty (APE_PRELUDE_APP, "false");

        if (projectModel.isHostApplicationEnabled(HostApplication.FlashPro))
            setProperty (APE_FLASHPRO_APP, "true");
        else
            setProperty (APE_FLASHPRO_APP, "false");
        
        if (projectModel.isHostApplicationEnabled(HostApplication.InDesign))
            setProperty (APE_INDESIGN_APP, "true");
        else
            setProperty (APE_INDESIGN_APP, "false");

        setProperty (APE_CHECKED_APPS, "true");
    }

    private void setProperty (QualifiedName key, String value)
    {
        try {
            // A failure is printed and skipped, so the remaining properties are still written.
            owner.setPersistentProperty(key, value);
        } catch (CoreException e) 
        {
            e.printStackTrace();
        }
    }

    public void loadHybridMXIFile ()
    {
        loadMXIFile (getHybridMXIFile(), model.getHybridModel());	
    }

    public void loadZXPBundleMXIFile ()
    {
        loadMXIFile (getZXPBundleMXIFile(), model.getZXPBundleModel());	
        // The owner itself is added as the first bundle element, then each referenced CS IDE
        // project.
        if (model.getZXPBundleModel().isEnabled())
        {
            model.getZXPBundleModel().addFile(new ZXPBundleElement(owner));

            try {
                for (IProject p: owner.getReferencedProjects())
                {
                    if (HTMLProjectHelper.IsCSIDEProject(p))
                    {
                        // A project from another workspace gets a warning marker on the owner
                        // instead of being added.
                        if (! p.getWorkspace().equals(owner.getWorkspace()))
                            ProjectUtils.createProblemMarker(SourceID.APEBUILDER, owner, IMarker.SEVERITY_WARNING, 
                                    Messages.bind("Referenced project {0} is not in workspace.  It will not be included in the ZXP Bundle.", p.getName()));
                        else
                        {
                            model.getZXPBundleModel().setEnabled(true);
                            model.getZXPBundleModel().addFile(new ZXPBundleElement(p));
                        }
                    }
                }
            } catch (CoreException e) {
                e.printStackTrace();
            } 
        }
    }

    /**
     * The model's enabled flag follows the file's existence. A SAX parse error keeps the model
     * enabled and stores a readable error message on it; other failures are only logged. A
     * successful load clears any earlier error message.
     */
    private void loadMXIFile (IFile mxi, MXIModel targetModel)
    {
        if (mxi.exists())
        {
            targetModel.setEnabled(true);

            try 
            {	
                mxi.refreshLocal(IResource.DEPTH_ZERO, null);
                MXIUtils.loadMXIFromStream(mxi.getContents(), targetModel, false);
                targetModel.removeErrorMessage();
            } 
            catch (SAXException e) 
            {
                targetModel.setErrorMessage(Messages.APEExtensionPropertyController_invalidMXI+e.getLocalizedMessage());
            }
            catch (Exception e) 
            {
                ProjectUtils.logError(e);
            }
        }
        else
            targetModel.setEnabled(false);
    }

    public IFile getHybridMXIFile() 
    {
        return owner.getFile(getHybridMXIName());
    }

    public IFile getZXPBundleMXIFile() 
    {
        return owner.getFile(getZXPBundleMXIName());
    }

    public String getHybridMXIName ()
    {
        // With bundle ID "my.ext" this gives "my.ext.mxi". A null ID gives "null.mxi" through
        // string concatenation.
        return model.getManifestModel ().getBundleID () + ".mxi";
    }

    public String getZXPBundleMXIName ()
    {
        // With bundle ID "my.ext" this gives "my.ext.bundle.mxi".
        return model.getManifestModel ().getBundleID () + ".bundle" + ".mxi";
    }

    public void deleteHybridMXI()
    {
        ProjectUtils.deleteFile(getHybridMXIFile());
    }

    public void deleteZXPBundleMXI ()
    {
        ProjectUtils.deleteFile(getZXPBundleMXIFile());
        // Passing null clears the owner's CS IDE project references, since no bundle remains.
        HTMLProjectHelper.setCSIDEProjectReferences(owner, null);
    }

    public void updateHybridMXI ()
    {
        MXIUtils.writeMXI(getHybridMXIFile(), model.getHybridModel(), model.getManifestModel());
    }

    public void updateZXPBundleMXI ()
    {
        // Rebuilds the project references from the bundle model. The owner, which was added as an
        // element at load, is skipped, and so is any project from another workspace.
        ArrayList<ZXPBundleElement> projectRefs = model.getZXPBundleModel().getRefrencedProjects();
        List<IProject> refs = new ArrayList<IProject> ();
        for (ZXPBundleElement element: projectRefs)
        {
            if (! (element.getProjectReference()).equals (owner))
            {
                if (element.getProjectReference().getWorkspace().equals(owner.getWorkspace()))
                    refs.add(element.getProjectReference());
            }
        }
        HTMLProjectHelper.setCSIDEProjectReferences(owner, refs.toArray (new IProject[0]));

        // The references are set before the MXI file is written.
        MXIUtils.writeMXI(getZXPBundleMXIFile(), model.getZXPBundleModel(), model.getManifestModel());
    }

    public void updateMXIFromModel (IProject syncedProject)
    {
        // Each MXI file is written when its model is enabled and deleted otherwise.
        if (model.getHybridModel  ().isEnabled ())
            updateHybridMXI ();
        else
            deleteHybridMXI ();

        if (model.getZXPBundleModel  ().isEnabled ())
            updateZXPBundleMXI ();
        else
            deleteZXPBundleMXI ();
    }

    public HybridModel getHybridModel()
    {
        return model.getHybridModel();
    }
}
