/*
 * Covers project creation in four ways: the new-project wizard driven through its dialog, a
 * project built directly from a ProjectModel by NewProjectOperation, the manifest template round
 * trip through ExtensionPropertyController, and the default bundle id converter with its
 * validator. The wizard test walks the pages in order and checks that invalid names and ids block
 * progress. It then inspects the generated files, natures, include path, active perspective and
 * manifest model.
 */
package com.adobe.cside.html.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.adobe.cside.html.tests.Widgets.button;
import static com.adobe.cside.html.tests.Widgets.find;
import static com.adobe.cside.html.tests.Widgets.press;
import static com.adobe.cside.html.tests.Widgets.type;

import com.adobe.cside.html.codegeneration.controller.NewProjectOperation;
import com.adobe.cside.html.core.model.ExtensionDispatchInfoModel;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.newwizard.databinding.BundleIDValidator;
import com.adobe.cside.html.newwizard.databinding.DefaultBundleIDConverter;
import com.adobe.cside.html.project.ExtensionManifestValidator;
import com.adobe.cside.html.project.ExtensionManifestValidator.ValidationResult;
import com.adobe.cside.html.properties.ExtensionPropertyController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.junit.jupiter.api.Test;

/** File > New > Project > HTML Extension Project, and the templates behind it. */
public class NewWizardTest {

	@Test
	public void wizardCreatesAWorkingExtensionProject() throws Exception {
		// The resource perspective is made active and the IDE is set to switch perspectives
		// always. The later check that the extension perspective is active therefore shows that
		// project creation switched it without asking.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("org.eclipse.ui.resourcePerspective"));
		InstanceScope.INSTANCE.getNode("org.eclipse.ui.ide").put("SWITCH_PERSPECTIVE_ON_PROJECT_CREATION", "always");
		IWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("com.adobe.cside.html.newwizard.NewProjectWizard").createWizard();
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// With blocking turned off, open returns at once, so the test can drive the dialog's
		// widgets on the same UI thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Composite shell = dialog.getShell();

		// The first Text on the first page is the project name. A name that starts with a digit
		// sets an error message and keeps Next disabled.
		Text name = find(shell, Text.class).get(0);
		type(name, "1abc");
		assertTrue(dialog.getCurrentPage().getErrorMessage() != null);
		assertFalse(button(shell, "Next >").isEnabled());
		type(name, "Wizard2");
		press(button(shell, "Next >"));
		// showing the page again gives the host buttons new images and releases the old ones
		Image shown = button(shell, "Photoshop").getImage();
		press(button(shell, "< Back"));
		press(button(shell, "Next >"));
		assertTrue(shown.isDisposed());

		// The host page starts with no host chosen, so Next stays off until at least one host
		// button is pressed.
		assertFalse(button(shell, "Next >").isEnabled(), "no host chosen");
		for (String host : new String[] { "Photoshop", "Illustrator" })
			press(button(shell, host));
		press(button(shell, "Next >"));

		// Fields on this page are used by position: bundle id, menu name, width, height. The id
		// defaults to com.example. followed by the project name.
		List<Text> fields = find((Composite) dialog.getCurrentPage().getControl(), Text.class);
		assertEquals("com.example.Wizard2", fields.get(0).getText());
		type(fields.get(0), "1bad");
		assertTrue(dialog.getCurrentPage().getErrorMessage() != null);
		type(fields.get(0), "com.example.wizardtwo");
		type(fields.get(1), "Wizard Two");
		type(fields.get(2), "320");
		type(fields.get(3), "240");
		// Finish is pressed on the page after this one, and that press creates the project.
		press(button(shell, "Next >"));
		press(button(shell, "Finish"));

		assertEquals("com.adobe.cside.html.ui.CSIDEHTMLPerspective", PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId());
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Wizard2");
		assertTrue(project.hasNature("org.eclipse.wst.jsdt.core.jsNature") && project.hasNature(TestProjects.NATURE));
		for (String file : new String[] { "index.html", "ext.js", "style.css", "Wizard2.jsx", "jsx/Photoshop.jsx", "jsx/Illustrator.jsx" })
			assertTrue(project.getFile("ExtensionContent/" + file).exists(), file);
		// Only the last segment of each raw include path entry is compared, so the check holds
		// wherever those entries are located.
		List<String> includePath = new ArrayList<>();
		for (IIncludePathEntry entry : JavaScriptCore.create(project).getRawIncludepath())
			includePath.add(entry.getPath().lastSegment());
		assertTrue(includePath.containsAll(List.of("ExtensionContent", "CSInterface-4.0.js")), includePath.toString());

		ManifestModel manifest = new ExtensionPropertyController(project).model.getManifestModel();
		assertEquals("com.example.wizardtwo", manifest.getBundleID());
		assertEquals("Wizard Two", manifest.getMenuName());
		// Enabled hosts are keyed by four-character id and sorted, so the check does not depend on
		// map order.
		assertEquals(List.of("ILST", "PHXS"), manifest.getEnabledHosts().keySet().stream().sorted().toList());
		ExtensionDispatchInfoModel dispatch = manifest.getFirstExtension().getDefaultDispatchInfoModel();
		assertEquals("320", dispatch.sizeWidth);
		assertEquals("240", dispatch.sizeHeight);
		// The dispatch script path is the project-named jsx file, relative to the extension
		// folder.
		assertEquals("./Wizard2.jsx", dispatch.scriptPath);
		assertEquals(ValidationResult.VALID, new ExtensionManifestValidator(project.getFile(".staged-extension/CSXS/manifest.xml")).validate());
	}

	/**
	 * Builds a project with one host straight from the model, with no UI involved. Minimal mode
	 * leaves out style.css, the jsx folder and the host script. The index page loads only ext.js,
	 * and the dispatch script path is an empty string.
	 */
	@Test
	public void minimalProjectHasNoStyleAndNoScripts() throws Exception {
		ProjectModel model = new ProjectModel();
		model.setProjectName("Minimal");
		model.updateProjectHandle();
		model.setUseDefaultLocation(true);
		model.setProjectLocation(ResourcesPlugin.getWorkspace().getRoot().getLocation().append("Minimal"));
		model.setTargetCSVersion(CSVersionEnum.CC);
		model.hosts.get(HostApplication.InDesign).setEnabled(true);
		model.setMinimal(true);
		model.getManifestModel().setBundleID("com.example.minimal");
		new NewProjectOperation(model).run(new NullProgressMonitor());

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Minimal");
		assertTrue(project.getFile("ExtensionContent/index.html").exists());
		assertFalse(project.getFile("ExtensionContent/style.css").exists());
		assertFalse(project.getFolder("ExtensionContent/jsx").exists());
		assertFalse(project.getFile("ExtensionContent/Minimal.jsx").exists());
		String index = new String(project.getFile("ExtensionContent/index.html").getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(index.contains("<script src=\"ext.js\"></script>") && !index.contains("style.css"), index);
		assertEquals("", new ExtensionPropertyController(project).model.getManifestModel().getFirstExtension().getDefaultDispatchInfoModel().scriptPath);
	}

	/**
	 * Adds optional elements to the template: contact, legal, abstract, lifecycle, extension data,
	 * script path, min size and icons. It then writes the model back with updateManifest and
	 * checks that the result validates and that a fresh reader sees the same values.
	 */
	@Test
	public void manifestTemplateWritesWhatTheReaderReads() throws Exception {
		String full = TestProjects.manifest("com.example.full", "PHXS", "IDSN", "PPRO")
				.replace("<Author>Tester</Author>", "<Author>Tester</Author><Contact mailto=\"t@example.com\"/><Legal href=\"http://example.com/legal\"></Legal><Abstract href=\"http://example.com/about\">About text</Abstract>")
				.replace("<Resources>", "<Lifecycle><AutoVisible>false</AutoVisible><StartOn><Event>applicationActivate</Event></StartOn></Lifecycle><ExtensionData><Data a=\"1\"/></ExtensionData><Resources><ScriptPath>./full.jsx</ScriptPath>")
				.replace("</Geometry></UI>", "<MinSize><Height>100</Height><Width>120</Width></MinSize></Geometry></UI><Icons><Icon Type=\"Normal\">./n.png</Icon><Icon Type=\"DarkRollOver\">./d.png</Icon></Icons>");
		IProject project = TestProjects.create("full", full);
		ExtensionPropertyController read = new ExtensionPropertyController(project);
		// updateManifest returns the manifest text rather than saving it, so the test writes the
		// text to the staged file itself.
		String written = read.updateManifest();
		TestProjects.write(project.getFile(".staged-extension/CSXS/manifest.xml"), written);
		assertEquals(ValidationResult.VALID, new ExtensionManifestValidator(project.getFile(".staged-extension/CSXS/manifest.xml")).validate(), written);

		ExtensionPropertyController reread = new ExtensionPropertyController(project);
		ManifestModel a = read.model.getManifestModel(), b = reread.model.getManifestModel();
		for (String[] pair : new String[][] { { a.getBundleID(), b.getBundleID() }, { a.getBundleName(), b.getBundleName() }, { a.getAuthor(), b.getAuthor() },
				{ a.getContact(), b.getContact() }, { a.getContactMailTo(), b.getContactMailTo() }, { a.getLegal(), b.getLegal() }, { a.getLegalHref(), b.getLegalHref() },
				{ a.getAbstractText(), b.getAbstractText() }, { a.getAbstractHref(), b.getAbstractHref() }, { a.getMenuName(), b.getMenuName() } })
			assertEquals(pair[0], pair[1]);
		assertEquals(Set.of("IDSN", "PHXS", "PPRO"), b.getEnabledHosts().keySet());
		ExtensionDispatchInfoModel da = a.getFirstExtension().getDefaultDispatchInfoModel(), db = b.getFirstExtension().getDefaultDispatchInfoModel();
		for (String[] pair : new String[][] { { da.scriptPath, db.scriptPath }, { da.mainPath, db.mainPath }, { da.minHeight, db.minHeight }, { da.minWidth, db.minWidth },
				{ da.sizeHeight, db.sizeHeight }, { da.normalIcon, db.normalIcon }, { da.darkRolloverIcon, db.darkRolloverIcon }, { da.extensionData, db.extensionData },
				{ da.windowType, db.windowType } })
			assertEquals(pair[0], pair[1]);
		assertEquals(da.startOnEvents, db.startOnEvents);
		assertEquals(da.autoVisible, db.autoVisible);
		// Writing the reread model must give identical text, so the output is stable over one read
		// and write cycle.
		assertEquals(written, reread.updateManifest());
	}

	/**
	 * The converter puts com.example. in front of a name and leaves empty input empty. The
	 * validator accepts the converted id and rejects an empty segment, as in com..x.
	 */
	@Test
	public void defaultBundleIdFollowsTheProjectName() {
		BundleIDValidator validator = new BundleIDValidator("bad");
		DefaultBundleIDConverter converter = new DefaultBundleIDConverter();
		assertEquals("com.example.MyExt1", converter.convert("MyExt1"));
		assertTrue(validator.validate(converter.convert("MyExt1")).isOK());
		assertEquals("", converter.convert(""));
		assertFalse(validator.validate("com..x").isOK());
	}
}
