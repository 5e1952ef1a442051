/*
 * Loads a CSXS extension manifest and two optional MXI descriptors into one DataModel, and writes
 * them back through template-based code generation. The project constructor loads the manifest
 * first because both MXI file names derive from its bundle ID. Manifest output is bracketed by
 * escapeXML and unescapeXML, which save original field values in instance fields and restore them
 * afterward, so callers keep seeing unescaped model values. Enabled host applications are mirrored
 * as "true"/"false" project persistent properties, which ExtensionPropertyTester reads.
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
import com.adobe.cside.html.core.model.ZXPBundleModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.PhotoshopExtendedHost;
import com.adobe.cside.html.core.preferences.IConstants;
import com.adobe.cside.html.core.utils.Utils;
import com.adobe.cside.html.project.HTMLProjectHelper;
import com.adobe.cside.html.project.MXIUtils;
import com.adobe.cside.html.project.ManifestUtils;
import com.adobe.cside.html.project.ProjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.xml.sax.SAXException;

public class ExtensionPropertyController {

	/**
	 * Persistent-property keys holding "true" or "false" for each host application, written by
	 * storeProperties.
	 */
	public final static QualifiedName APE_ILLUSTRATOR_APP = new QualifiedName(
			"com.adobe.cside.html", "illustrator.app"); //$NON-NLS-1$ //$NON-NLS-2$
	public final static QualifiedName APE_PHOTOSHOP_APP = new QualifiedName(
			"com.adobe.cside.html", "photoshop.app"); //$NON-NLS-1$ //$NON-NLS-2$
	public final static QualifiedName APE_PREMIEREPRO_APP = new QualifiedName(
			"com.adobe.cside.html", "premiere.app"); //$NON-NLS-1$ //$NON-NLS-2$
	public final static QualifiedName APE_PRELUDE_APP = new QualifiedName(
			"com.adobe.cside.html", "prelude.app"); //$NON-NLS-1$ //$NON-NLS-2$
	public final static QualifiedName APE_FLASHPRO_APP = new QualifiedName(
			"com.adobe.cside.html", "flash.app"); //$NON-NLS-1$ //$NON-NLS-2$
	public final static QualifiedName APE_INDESIGN_APP = new QualifiedName(
			"com.adobe.cside.html", "indesign.app"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Set to "true" whenever storeProperties runs, whatever the host values are.
	 */
	public final static QualifiedName APE_CHECKED_APPS = new QualifiedName(
			"com.adobe.cside.html", "checked.apps"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Methods that touch project files or properties dereference this, so they need a controller
	 * built from a project.
	 */
	private final IProject owner; // null when created from a manifest file or without arguments
	public DataModel model = new DataModel();
	/**
	 * Taken from model once, at construction, and shared with the code generator.
	 */
	public ProjectModel projectModel = model.getProjectModel();

	/**
	 * Pre-escape values saved by escapeXML and put back by unescapeXML.
	 */
	private String previousAbstractHref;
	private String previousLegalHref;
	private String previousContactMailTo;
	private String previousAuthor;
	/**
	 * Never cleared, so unescapeXML also restores menu names of dispatch infos saved by earlier
	 * calls.
	 */
	private HashMap<ExtensionDispatchInfoModel, String> previousMenuNames = new HashMap<>();
	
	/**
	 * Creates a controller bound to the given project.
	 * 
	 * @param project
	 */
	public ExtensionPropertyController(IProject project) {
		this.owner = project;
		try {
			// Resolves the project location to a local directory for output; on failure the stack
			// trace is printed, the output dir keeps its DataModel default, and loading still
			// proceeds.
			IFileStore fileStore = EFS.getStore(project.getLocationURI());
			model.setOutputDir(fileStore.toLocalFile(EFS.NONE, null));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Order matters: the MXI file names are built from the bundle ID this load sets.
		loadManifest();
		loadHybridMXIFile();
		loadZXPBundleMXIFile();
	}

	/**
	 * Creates a controller from a manifest file, without a project.
	 * 
	 * @param manifestFile
	 */
	public ExtensionPropertyController(File manifestFile) {
		owner = null;
		try {
			// A missing file only prints a stack trace, leaving the model at its defaults.
			ManifestUtils.loadManifestFromStream(new FileInputStream(manifestFile), model);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// No MXI files are read here, because they are looked up in a project and there is none.
		model.refreshDependentValues();
	}

	public ExtensionPropertyController() {
		// Gives an empty model with no project; only methods that avoid the project can be used.
		owner = null;
	}

	public IProject getProject() {
		return owner;
	}

	public void loadManifest() {
		IFile manifestFile = getCSXSManifest();
		// getCSXSManifest dereferences the project, so this needs a project-bound controller.
		if (manifestFile.exists()) {
			try {
				// Syncs the workspace with the file on disk first, so getContents does not fail on
				// an out-of-sync resource.
				manifestFile.refreshLocal(IResource.DEPTH_ZERO, null);
				ManifestUtils.loadManifestFromStream(manifestFile.getContents(),
						model);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		// Runs even when the file is absent or failed to load, so derived values match whatever
		// the model holds.
		model.getManifestModel().refreshDependentValues();
	}

	private void escapeXML() {
		ManifestModel mm = model.getManifestModel();

		// Originals are saved before any change so unescapeXML can restore them; each call
		// overwrites the previous snapshot.
		previousAbstractHref = mm.getAbstractHref();
		previousLegalHref = mm.getLegalHref();
		previousContactMailTo = mm.getContactMailTo();
		previousAuthor = mm.getAuthor();

		// When a PHXS host exists, a PHSP host with the same enabled flag is put into the hosts
		// map, replacing any PHSP entry; unescapeXML does not take it out again.
		HostModel phxs = mm.getHosts().get("PHXS"); //$NON-NLS-1$
		if (phxs != null) {
			PhotoshopExtendedHost phsp = new PhotoshopExtendedHost();
			phsp.setEnabled(phxs.isEnabled());
			mm.getHosts().put("PHSP", phsp); //$NON-NLS-1$
		}

		mm.setAbstractHref(Utils.escapeForXML(mm.getAbstractHref()));
		mm.setLegalHref(Utils.escapeForXML(mm.getLegalHref()));
		mm.setContactMailTo(Utils.escapeForXML(mm.getContactMailTo()));
		mm.setAuthor(Utils.escapeForXML(mm.getAuthor()));

		// Menu names across all extensions are escaped in place, each original saved under its
		// dispatch-info object.
		for (ExtensionModel ext : mm.getExtensions().values()) {
			for (ExtensionDispatchInfoModel dispatchInfo : ext.getDispatchInfo().values()) {
				previousMenuNames.put(dispatchInfo, dispatchInfo.getMenuName());
				dispatchInfo.setMenuName(Utils.escapeForXML(dispatchInfo.getMenuName()));
			}
		}
	}

	private void unescapeXML() {
		ManifestModel mm = model.getManifestModel();

		// Sets the four fields to the last escapeXML snapshot; without a prior escapeXML they
		// become null.
		mm.setAbstractHref(previousAbstractHref);
		mm.setLegalHref(previousLegalHref);
		mm.setContactMailTo(previousContactMailTo);
		mm.setAuthor(previousAuthor);
		for (ExtensionDispatchInfoModel dispatchInfo : previousMenuNames.keySet()) {
			dispatchInfo.setMenuName(previousMenuNames.get(dispatchInfo));
		}
	}

	public boolean showRemoveReadOnlyDialog() {

		// Display.getCurrent returns null off the UI thread, so this must be called on the UI
		// thread.
		final Display display = Display.getCurrent();
		
		final IFile csxsManifest = getCSXSManifest();
		// The AtomicBoolean carries the answer out of the anonymous Runnable, which can only
		// capture effectively final locals.
		final AtomicBoolean result = new AtomicBoolean();

		display.syncExec(new Runnable() {
			public void run() {

				result.set(MessageDialog
						.openQuestion(
								display.getActiveShell(),
								Messages.APEExtensionPropertyController_manifestReadOnly_title,
								Messages.APEExtensionPropertyController_manifestReadOnly_desc));

				// On yes the read-only flag is cleared; if that fails it is only printed and the
				// method still returns true.
				if (result.get()) {
					ResourceAttributes resourceAttributes = csxsManifest.getResourceAttributes();
					resourceAttributes.setReadOnly(false);
					try {
						csxsManifest.setResourceAttributes(resourceAttributes);
					} catch (CoreException e) {
						e.printStackTrace();
					}
					

				}
			}
		});
		return result.get();
	}

		
	public String updateManifest() {
		String res = null;
		// escapeXML gives the template XML-safe text, and unescapeXML is reached even on failure
		// because every exception is caught first.
		escapeXML();
		try {
			res = regenerateManifest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		unescapeXML();
		// Null when generation failed, since regenerateManifest returns null after printing the
		// error.
		return res; 
	}



	/**
	 * Overwrites the model's output dir for good and writes CSXS/manifest.xml under it, with
	 * XML-escaped values as in updateManifest. Failures are only logged.
	 */
	public void saveManifestIntoFolder(File outputDir) {
		model.refreshDependentValues();
		model.setOutputDir(outputDir);
		escapeXML();
		try {
			// Writes to disk through createTemplatedArtefact and, unlike updateManifest, does not
			// call storeProperties, so project properties are untouched.
			writeManifest();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		unescapeXML();
	}


	
	private String generateManifest() throws Exception {
		CodeGenerationModel codeGenerationModel = new CodeGenerationModel(projectModel);
		CodeGenerator codeGenerator = new CodeGenerator(projectModel, codeGenerationModel);
		// The template is manifest.stg in the common resources directory under the code-generation
		// bundle's install path.
		File codeGenerationLocation = new File(Utils.getBundlePath("com.adobe.cside.html.codegeneration")); //$NON-NLS-1$
		File templatesLocation = new File(codeGenerationLocation, IConstants.COMMON_RESOURCES_DIR); 
		File manifestTemplateFile = new File(templatesLocation, "manifest.stg"); //$NON-NLS-1$
		// Returns the rendered text without writing any file.
		return codeGenerator.generateStringFromTemplate(manifestTemplateFile, false, projectModel.getManifestModel());
	}
	
	private String regenerateManifest() throws Exception {

		String manifestText=null;
		// Every exception is printed here, so none reaches the caller and a failure yields null.
		try {
			model.refreshDependentValues();
			manifestText=generateManifest();
			// Host flags are stored only after text generation succeeds; storeProperties needs a
			// project.
			storeProperties();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return manifestText;
	}

	private void writeManifest() throws Exception {
		CodeGenerationModel codeGenerationModel = new CodeGenerationModel(projectModel);
		CodeGenerator codeGenerator = new CodeGenerator(projectModel, codeGenerationModel);
		File csxsFolder = new File(model.getOutputDir(), "CSXS"); //$NON-NLS-1$
		// Creates the CSXS folder under the output dir, with any missing parents, before
		// manifest.xml is written into it.
		csxsFolder.mkdirs();
		codeGenerator.createTemplatedArtefact(projectModel.getManifestModel(), "manifest.stg", IConstants.COMMON_RESOURCES_DIR, "manifest.xml", csxsFolder.getAbsolutePath(), false); //$NON-NLS-1$ //$NON-NLS-2$
	}	
	public IFile getCSXSManifest() {
		// Returns a handle that may not exist on disk, which is why callers test exists(); a
		// controller without a project throws here.
		IFolder csxsFolder = owner.getFolder(IConstants.CSXS_STAGED_EXTENSION);
		return csxsFolder.getFile("manifest.xml"); //$NON-NLS-1$
	}

	public void storeProperties() {
		// Each host's enabled state becomes a "true" or "false" string, matching the "true"
		// comparison in ExtensionPropertyTester.
		if (projectModel.isHostApplicationEnabled(HostApplication.Photoshop)) {
			setProperty(APE_PHOTOSHOP_APP, "true"); //$NON-NLS-1$
		} else {
			setProperty(APE_PHOTOSHOP_APP, "false"); //$NON-NLS-1$
		}
		if (projectModel
				.isHostApplicationEnabled(HostApplication.PremierePro)) {
			setProperty(APE_PREMIEREPRO_APP, "true"); //$NON-NLS-1$
		} else {
			setProperty(APE_PREMIEREPRO_APP, "false"); //$NON-NLS-1$
		}
		if (projectModel.isHostApplicationEnabled(HostApplication.Illustrator)) {
			setProperty(APE_ILLUSTRATOR_APP, "true"); //$NON-NLS-1$
		} else {
			setProperty(APE_ILLUSTRATOR_APP, "false"); //$NON-NLS-1$
		}
		if (projectModel.isHostApplicationEnabled(HostApplication.Prelude)) {
			setProperty(APE_PRELUDE_APP, "true"); //$NON-NLS-1$
		} else {
			setProperty(APE_PRELUDE_APP, "false"); //$NON-NLS-1$
		}
		if (projectModel.isHostApplicationEnabled(HostApplication.FlashPro)) {
			setProperty(APE_FLASHPRO_APP, "true"); //$NON-NLS-1$
		} else {
			setProperty(APE_FLASHPRO_APP, "false"); //$NON-NLS-1$
		}
		if (projectModel.isHostApplicationEnabled(HostApplication.InDesign)) {
			setProperty(APE_INDESIGN_APP, "true"); //$NON-NLS-1$
		} else {
			setProperty(APE_INDESIGN_APP, "false"); //$NON-NLS-1$
		}

		// Written last; once "true", ExtensionPropertyTester stops calling this method for the
		// project.
		setProperty(APE_CHECKED_APPS, "true"); //$NON-NLS-1$
	}

	private void setProperty(QualifiedName key, String value) {
		try {
			// A failure is only printed, and the remaining properties are still written.
			owner.setPersistentProperty(key, value);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("nls")
	public void loadHybridMXIFile() {
		// The file name depends on the bundle ID, so the manifest must be loaded first.
		loadMXIFile(getHybridMXIFile(), model.getHybridModel(), false);
	}
	
	@SuppressWarnings("nls")
	public void loadZXPBundleMXIFile() {
		ZXPBundleModel bundleModel = model.getZXPBundleModel();
		loadMXIFile(getZXPBundleMXIFile(), bundleModel, true);
		// We start by creating the list of references if it exists.
		if (bundleModel.isEnabled()) {
			// The owner project is added before any referenced project.
			bundleModel.addFile(new ZXPBundleElement(owner));
			try {
				for (IProject project : owner.getReferencedProjects()) {
					if (HTMLProjectHelper.IsCSIDEProject(project)) {
						// A referenced CSIDE project from another workspace gets a warning marker
						// on the owner and is left out of the bundle.
						if(!project.getWorkspace().equals(owner.getWorkspace())) {
							// warn the user that the project is not in it's workspace
							ProjectUtils.createProblemMarker(ProjectUtils.SourceID.APEBUILDER, owner, IMarker.SEVERITY_WARNING,
									Messages.bind("Referenced project {0} is not in workspace.  It will not be included in the ZXP Bundle.", project.getName()));
						} else {
							bundleModel.setEnabled(true);
							bundleModel.addFile(new ZXPBundleElement(project));
						}
					}
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else {
			// Without a bundle MXI file, any earlier bundle entries are cleared.
			bundleModel.removeAllFiles();
		}
	}	
	
	private void loadMXIFile(IFile mxiFile, MXIModel mxiModel, boolean isZXPBuild) {
		// The file's presence alone enables the model, even when parsing then fails.
		if (mxiFile.exists()) {
			mxiModel.setEnabled(true);
			try {
				mxiFile.refreshLocal(IResource.DEPTH_ZERO, null);
				MXIUtils.loadMXIFromStream(mxiFile.getContents(), mxiModel, isZXPBuild);
				// Clears an error left by an earlier failed load.
				mxiModel.removeErrorMessage();
			} catch (SAXException e) {
				// A malformed MXI keeps the model enabled and records a user-visible message;
				// other failures are only logged.
				mxiModel.setErrorMessage(Messages.APEExtensionPropertyController_invalidMXI + e.getLocalizedMessage());
			} catch (Exception e) {
				ProjectUtils.logError(e);
			}
		} else {
			mxiModel.setEnabled(false);
		}
	}

	public IFile getHybridMXIFile() {
		// Both MXI files sit in the project root, named from the bundle ID: for ID
		// "com.example.ext" they are "com.example.ext.mxi" and "com.example.ext.bundle.mxi".
		return owner.getFile(getHybridMXIName());
	}
	
	public IFile getZXPBundleMXIFile() {
		return owner.getFile(getZXPBundleMXIName());
	}	

	public String getHybridMXIName() {
		return model.getManifestModel().getBundleID() + ".mxi"; //$NON-NLS-1$
	}

	public String getZXPBundleMXIName() {
		return model.getManifestModel().getBundleID() + ".bundle.mxi"; //$NON-NLS-1$
	}
	
	public void deleteHybridMXI() {
		ProjectUtils.deleteFile(getHybridMXIFile());
	}
	
	public void deleteZXPBundleMXI() {
		ProjectUtils.deleteFile(getZXPBundleMXIFile());
		// Let's clean up the references of the projects since we are no longer bundling
		HTMLProjectHelper.setCSIDEProjectReferences(owner, null);
	}

	public void updateHybridMXI() {
		MXIUtils.writeMXI(getHybridMXIFile(), model.getHybridModel(), model.getManifestModel());
	}
	
	public void updateZXPBundleMXI() {
		// We make sure that the project is in the same workspace of it's parent.
		ArrayList<ZXPBundleElement> refs = model.getZXPBundleModel().getRefrencedProjects();
		ArrayList<IProject> projList = new ArrayList<IProject>();
		
		// Only entries that are not the owner and share its workspace become project references,
		// while the MXI below is written from the full bundle model.
		for (ZXPBundleElement elem : refs) {
			if (!elem.getProjectReference().equals(owner) && elem.getProjectReference().getWorkspace().equals(owner.getWorkspace())) {
				projList.add(elem.getProjectReference());
			}
		}
		HTMLProjectHelper.setCSIDEProjectReferences(owner, projList.toArray(new IProject[0]));
		MXIUtils.writeMXI(getZXPBundleMXIFile(), model.getZXPBundleModel(), model.getManifestModel(), true);
	}	

	public void updateMXIFromModel(IProject project) {
		// Each MXI file is rewritten when its model is enabled and deleted when disabled, always
		// on the controller's own project.
		if(model.getHybridModel().isEnabled()) {
			updateHybridMXI();
		} else {
			deleteHybridMXI();
		}
		if (model.getZXPBundleModel().isEnabled()) {
			updateZXPBundleMXI();
		} else {
			deleteZXPBundleMXI();
		}
	}	

	public HybridModel getHybridModel() {
		return model.getHybridModel();
	}

	
}
