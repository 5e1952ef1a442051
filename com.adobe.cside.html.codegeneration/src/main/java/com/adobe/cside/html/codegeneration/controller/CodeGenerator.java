/*
 * Extends the base generator with host-specific ExtendScript stubs and the extension manifest.
 * newProject runs the base HTML, JS and CSS files first, then, unless the project is minimal, one
 * stub per enabled host and a shared stub, and finally the manifest. The shared stub step must
 * come before the manifest because it writes the script path into the dispatch info that
 * manifest.stg renders.
 */
package com.adobe.cside.html.codegeneration.controller;

import com.adobe.cside.html.core.model.CodeGenerationModel;
import com.adobe.cside.html.core.model.ExtensionDispatchInfoModel;
import com.adobe.cside.html.core.model.ExtensionModel;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.model.hosts.PhotoshopExtendedHost;
import com.adobe.cside.html.core.preferences.IConstants;
import com.adobe.cside.html.core.utils.Utils;

public class CodeGenerator extends BaseCodeGenerator {

	private ProjectModel projectModel;
	
	public CodeGenerator(ProjectModel model, CodeGenerationModel codeModel) {
		super(model, codeModel);
		projectModel = model;
	}
	
	

	@Override
	public void newProject() throws Exception {
		super.newProject();
		// This reads the minimal flag from the project model, while the base class reads it from
		// the code model. setupCodeModel in NewProjectOperation copies one into the other so that
		// both agree.
		if (!projectModel.getMinimal()) {
			generateProductESStub();
			generateCommonESStub();
		}
		generateManifest();
	}
		
	private void generateProductESStub() throws Exception {	
		ProjectModel model = getModel();
		for (HostApplication host : HostApplication.values()) {
			HostModel hostApp = model.hosts.get(host);
			// Disabled hosts get no product stub.
			if (!hostApp.isEnabled() || hostApp.getFourCharacterID() == "FLPR") {
				continue;
			}
			// A host named "Foo Bar" yields FooBar.jsx. The current app name and ID are set on the
			// shared code model right before rendering because product.stg reads them from there,
			// and each loop pass overwrites them.
			String strippedName = hostApp.getName().replace(" ","");
			codeModel.setCurrentAppName(hostApp.getMXIBaseName());
			codeModel.setCurrentAppId(hostApp.getFourCharacterID());
			createTemplatedArtefact(codeModel,"product.stg", IConstants.JSX_RESOURCES_DIR, strippedName +".jsx", IConstants.SOURCE_DIR_JSX, false);
		}
	}
	
	private void generateCommonESStub() throws Exception {
		ProjectModel model = getModel();
		boolean flashProEnabled = model.hosts.get(HostApplication.FlashPro).isEnabled();
		int appCount = 0;
		for (HostApplication host : HostApplication.values()) {
			HostModel hostApp = model.hosts.get(host);
			if (hostApp.isEnabled()) appCount++;	
		}
		// With that host enabled plus one other, appCount is 2 and the shared stub is still
		// written.
		if (flashProEnabled && appCount == 1) {
			return; //Generate no jsx when only flashpro
		}
		createTemplatedArtefact(codeModel,"ExtendScript.stg", IConstants.JSX_RESOURCES_DIR, model.getProjectName() + ".jsx", "ExtensionContent", false);
		model.getManifestModel().getFirstExtension().getDefaultDispatchInfoModel().hasScriptPath = true;
		model.getManifestModel().getFirstExtension().getDefaultDispatchInfoModel().scriptPath = "./"+model.getProjectName()+".jsx";
	}
	
	private void generateManifest() throws Exception {
		for (ExtensionModel extension : projectModel.getManifestModel().getExtensions().values()) {
			for (ExtensionDispatchInfoModel dispModel : extension.getDispatchInfo().values()) {
				dispModel.setMenuName(Utils.escapeForXML(dispModel.getMenuName()));
			}
		}
		// The manifest gets a PHSP host that mirrors the enabled flag of PHXS, and put replaces
		// any earlier PHSP entry.
		HostModel phxs = projectModel.getManifestModel().getHosts().get("PHXS");
		if (phxs != null) {
			PhotoshopExtendedHost hostPS = new PhotoshopExtendedHost();
			hostPS.setEnabled(phxs.isEnabled());
			projectModel.getManifestModel().getHosts().put("PHSP", hostPS);
		}
		createTemplatedArtefact(projectModel.getManifestModel(), "manifest.stg", IConstants.COMMON_RESOURCES_DIR, "manifest.xml", IConstants.CSXS_STAGED_EXTENSION, false);
	}


}
