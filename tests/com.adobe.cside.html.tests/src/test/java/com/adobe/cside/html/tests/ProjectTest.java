/*
 * Exercises project services on projects built by TestProjects. It covers manifest and MXI
 * validation with their markers and log entries, the source folder decorator, the host property
 * tester, reading a manifest into the data model and writing it out, and writing and reloading an
 * MXI file. Two helpers take the place of UI pieces: overlays counts decorator overlays through a
 * proxy IDecoration, and test evaluates a property tester expression against a project.
 */
package com.adobe.cside.html.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adobe.cside.html.core.model.DataModel;
import com.adobe.cside.html.core.model.ExtensionDispatchInfoModel;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.model.MXIModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.project.ExtensionManifestValidator;
import com.adobe.cside.html.project.ExtensionManifestValidator.ValidationResult;
import com.adobe.cside.html.project.MXIUtils;
import com.adobe.cside.html.project.MXIValidator;
import com.adobe.cside.html.project.decorators.SourceFolderDecorator;
import com.adobe.cside.html.properties.ExtensionPropertyController;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.TestExpression;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ProjectTest {

	@Test
	public void validatesManifest() throws Exception {
		IProject project = TestProjects.create("validate", TestProjects.manifest("com.example.valid", "PHXS"));
		IFile manifest = project.getFile(".staged-extension/CSXS/manifest.xml");
		assertEquals(ValidationResult.VALID, new ExtensionManifestValidator(manifest).validate());

		// A non-integer height makes the manifest invalid and must leave at least one problem
		// marker; passing true also counts marker subtypes.
		TestProjects.write(manifest, TestProjects.manifest("com.example.valid", "PHXS").replace("<Height>300</Height>", "<Height>tall</Height>"));
		assertEquals(ValidationResult.INVALID, new ExtensionManifestValidator(manifest).validate());
		assertTrue(manifest.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length > 0);

		// an MXI that does not parse: the marker sends the user to the error log, which has the cause
		IFile mxi = TestProjects.write(project.getFile("broken.mxi"), "<macromedia-extension");
		// The log listener is attached only around validate and removed in finally, so it cannot
		// go on collecting entries during later tests. At least one logged status must carry an
		// exception.
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			new MXIValidator(mxi).validate();
		} finally {
			Platform.removeLogListener(listener);
		}
		assertTrue(logged.stream().anyMatch(status -> status.getException() != null), logged.toString());
	}

	@Test
	public void decoratesSourceFoldersAndTestsHosts() throws Exception {
		IProject project = TestProjects.create("tester", TestProjects.manifest("com.example.tester", "PHXS", "ILST"));
		// Only ExtensionContent is a source entry, so it gets one overlay and the staged folder
		// gets none.
		JavaScriptCore.create(project).setRawIncludepath(new IIncludePathEntry[] {
				JavaScriptCore.newSourceEntry(project.getFolder("ExtensionContent").getFullPath()) }, null);
		assertEquals(1, overlays(project.getFolder("ExtensionContent")));
		assertEquals(0, overlays(project.getFolder(".staged-extension")));

		// The manifest enables PHXS and ILST, so the property tests for those two hosts must be
		// true and the other two false.
		assertTrue(test(project, "isPSApp"));
		assertTrue(test(project, "isAIApp"));
		assertFalse(test(project, "isIDApp"));
		assertFalse(test(project, "isPRApp"));
	}

	private static int overlays(Object folder) {
		List<Object> added = new ArrayList<>();
		// The proxy records the first argument of every addOverlay call and returns null for any
		// other method.
		IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(), new Class<?>[] { IDecoration.class },
				(proxy, method, args) -> method.getName().equals("addOverlay") ? added.add(args[0]) : null);
		new SourceFolderDecorator().decorate(folder, decoration);
		return added.size();
	}

	private static boolean test(IProject project, String property) throws Exception {
		// The namespace and property name together select the tester. The project is the context's
		// default variable, and TRUE is expected only when the tester accepts it.
		TestExpression expression = new TestExpression("com.adobe.cside.html.project", property, null, null);
		return expression.evaluate(new EvaluationContext(null, project)) == EvaluationResult.TRUE;
	}

	@Test
	public void readsManifestIntoTheModel(@TempDir Path dir) throws Exception {
		// A second extension is added, so the map must hold two entries. The other values come
		// from the template.
		String text = TestProjects.manifest("com.example.read", "PHXS", "IDSN").replace("<Extension Id=\"com.example.read.extension1\" Version=\"1.0\"/>",
				"<Extension Id=\"com.example.read.extension1\" Version=\"1.0\"/><Extension Id=\"com.example.read.extension2\" Version=\"2.0\"/>");
		ExtensionPropertyController controller = new ExtensionPropertyController(TestProjects.create("read", text));
		DataModel model = controller.model;
		ManifestModel manifest = model.getManifestModel();
		assertEquals("com.example.read", manifest.getBundleID());
		assertEquals("1.0.0", manifest.getBundleVersion());
		assertEquals("Test", manifest.getBundleName());
		assertEquals("Tester", manifest.getAuthor());
		assertEquals("Test Menu", manifest.getMenuName());
		assertEquals(2, manifest.getExtensions().size());
		assertTrue(model.getProjectModel().isHostApplicationEnabled(HostApplication.Photoshop));
		assertTrue(model.getProjectModel().isHostApplicationEnabled(HostApplication.InDesign));
		assertFalse(model.getProjectModel().isHostApplicationEnabled(HostApplication.Illustrator));
		ExtensionDispatchInfoModel dispatch = manifest.getExtensions().get("com.example.read.extension1").getDefaultDispatchInfoModel();
		assertEquals("./index.html", dispatch.getMainPath());
		assertEquals("300", dispatch.sizeHeight);
		assertEquals("250", dispatch.sizeWidth);

		// The ampersand is written as &amp; in the file, while the model keeps the raw value, so
		// escaping happens only on output.
		manifest.setAuthor("Tom & Jerry");
		controller.saveManifestIntoFolder(dir.toFile());
		assertTrue(Files.readString(dir.resolve("CSXS/manifest.xml")).contains("<Author>Tom &amp; Jerry</Author>"));
		assertEquals("Tom & Jerry", manifest.getAuthor());
	}

	@Test
	public void writesAndReadsBackMxi() throws Exception {
		IProject project = TestProjects.create("mxi", TestProjects.manifest("com.example.mxi", "PHXS"));
		DataModel model = new ExtensionPropertyController(project).model;
		MXIModel written = new MXIModel();
		// The source holds an apostrophe, so the round trip also checks that it survives XML
		// writing and parsing.
		MXIFileElement readme = new MXIFileElement("extras/Ana's readme.txt", "$ExtensionSpecificEMStore/readme", "ordinary", "mac");
		readme.addProduct("Photoshop");
		readme.addProduct("Illustrator");
		written.addFile(readme);
		IFile mxi = project.getFile("com.example.mxi.mxi");
		MXIUtils.writeMXI(mxi, written, model.getManifestModel());
		assertTrue(mxi.exists());

		MXIModel read = new MXIModel();
		MXIUtils.loadMXIFromStream(mxi.getContents(), read, false);
		assertEquals("com.example.mxi", read.getName());
		// List equality compares elements with equals, so the element read back must match the one
		// written, products included.
		assertEquals(List.of(readme), read.getFiles());
		assertEquals("mac", read.getFiles().get(0).getPlatform());
	}
}
