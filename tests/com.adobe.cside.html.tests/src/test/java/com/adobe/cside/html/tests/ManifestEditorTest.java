/*
 * Drives the bundle manifest editor and the project's popup actions through real SWT widgets in
 * the running workbench. Each test builds a project with TestProjects and opens the editor by
 * running its action on a selection that holds the project. It then changes fields through the
 * Widgets helpers and checks the saved manifest, the pages' error lists, the problem markers or
 * the generated MXI files. A timer callback in answer handles the dialogs the code opens, so calls
 * that block in a modal loop still return. Private page fields are reached by reflection through
 * field, so renaming one of them breaks these tests.
 */
package com.adobe.cside.html.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.adobe.cside.html.tests.Widgets.button;
import static com.adobe.cside.html.tests.Widgets.find;
import static com.adobe.cside.html.tests.Widgets.press;
import static com.adobe.cside.html.tests.Widgets.type;

import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.model.ZXPBundleElement;
import com.adobe.cside.html.core.model.ZXPBundleModel;
import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.properties.ExtensionPropertyController;
import com.adobe.cside.html.ui.editors.BundleManifestEditor;
import com.adobe.cside.html.ui.editors.pages.AbstractPage;
import com.adobe.cside.html.ui.editors.pages.Messages;
import com.adobe.cside.html.ui.popup.actions.AbstractPopupAction;
import com.adobe.cside.html.ui.popup.actions.CSIDEBundleEditorAction;
import com.adobe.cside.html.ui.popup.actions.CSIDEManifestValidateAction;
import com.adobe.cside.html.ui.popup.actions.CleanDeployedExtensionAction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bundle manifest editor and the project's HTML Extension context actions. */
public class ManifestEditorTest {

	/**
	 * Closes every editor without saving after each test. This stops a dirty editor left by a
	 * failing test from prompting the next test or leaking into it.
	 */
	@AfterEach
	public void closeEditors() {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	/**
	 * Gives the action a selection that holds only the project before running it, the same order a
	 * context-menu action sees. The IAction argument is null in both calls.
	 */
	private static void run(AbstractPopupAction action, IProject project) {
		action.selectionChanged(null, new StructuredSelection(project));
		action.run(null);
	}

	/**
	 * Opens the editor through its popup action and returns whichever editor is active afterwards.
	 * The cast throws if some other kind of editor ends up active.
	 */
	private static BundleManifestEditor open(IProject project) {
		run(new CSIDEBundleEditorAction(), project);
		return (BundleManifestEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
	}

	/**
	 * Reads the file's bytes from its local location with java.nio, so it sees what is on disk
	 * whatever the workspace has cached.
	 */
	private static String read(IFile file) throws Exception {
		return Files.readString(file.getLocation().toFile().toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * Edits the version, the author and a host toggle on the main page, and the default height on
	 * the second page, then saves. The save asks a question about libraries, which is answered
	 * Yes. The written manifest and the source view on the last tab must then both show all four
	 * edits.
	 */
	@Test
	public void editorSavesTheChangesOfItsPages() throws Exception {
		IProject project = TestProjects.create("edited", TestProjects.manifest("com.example.edited", "PHXS"));
		BundleManifestEditor editor = open(project);
		CTabFolder tabs = (CTabFolder) editor.getCompositeContainer();
		// Six tabs are expected, and the source view is the last one, at index 5.
		assertEquals(6, tabs.getItemCount());
		Composite main = (Composite) editor.bundlePage.getPartControl();
		// text finds a field by its current content, so these lookups depend on the template
		// values 1.0.0 and Tester being shown.
		type(text(main, "1.0.0"), "2.0.0");
		type(text(main, "Tester"), "Jane Doe");
		// Pressing this host button turns the host on, which must appear as an IDSN Host element
		// in the saved file.
		press(button(main, "InDesign"));
		// select also sends the Selection event that a click would send, not just the visual tab
		// change.
		select(tabs, 1);
		type(field(editor.extensionPage, "default_height"), "480");
		assertTrue(editor.isDirty());

		// answer returns the dialog's label text, which must mention libraries; the stem "librar"
		// matches either spelling of the plural.
		String question = answer("Yes", () -> editor.doSave(null));
		assertTrue(question.contains("librar"), question);
		assertFalse(editor.isDirty());
		String saved = read(project.getFile(".staged-extension/CSXS/manifest.xml"));
		for (String part : new String[] { "ExtensionBundleVersion=\"2.0.0\"", "<Author>Jane Doe</Author>", "<Host Name=\"IDSN\"", "<Height>480</Height>" })
			assertTrue(saved.contains(part), part + " in " + saved);
		select(tabs, 5);
		// The source tab must show exactly the text that was written to disk.
		assertEquals(saved, find((Composite) tabs.getItem(5).getControl(), StyledText.class).get(0).getText());
	}

	/**
	 * Each invalid value on the main page adds exactly one entry to page.errors, and a valid value
	 * clears it. While errors exist, doSave leaves the manifest unchanged byte for byte.
	 */
	@Test
	public void mainPageErrorsKeepTheManifestUnsaved() throws Exception {
		IProject project = TestProjects.create("mainrules", TestProjects.manifest("com.example.mainrules", "PHXS"));
		IFile manifest = project.getFile(".staged-extension/CSXS/manifest.xml");
		String before = read(manifest);
		BundleManifestEditor editor = open(project);
		AbstractPage page = editor.bundlePage;
		Composite main = (Composite) page.getPartControl();
		Text bundleId = text(main, "com.example.mainrules");
		Text version = text(main, "1.0.0");
		Text author = text(main, "Tester");

		// An empty bundle id counts as one error, and the save that follows must not change the
		// file.
		type(bundleId, "");
		assertEquals(1, page.errors.size());
		editor.doSave(null);
		assertEquals(before, read(manifest));
		type(bundleId, "com.example bad");
		assertEquals(1, page.errors.size());
		type(bundleId, "com.example.good");
		assertTrue(page.errors.isEmpty());

		// A non-numeric part and five dot-separated parts are each rejected. The errors are empty
		// again at the later check, so 1.2.3.beta-1 is accepted: a fourth part may hold letters
		// and a hyphen.
		for (String bad : new String[] { "1.x", "1.2.3.4.5" }) {
			type(version, bad);
			assertEquals(1, page.errors.size(), bad);
		}
		type(version, "1.2.3.beta-1");
		// A double quote in the author name counts as one error.
		type(author, "Jane \"JD\" Doe");
		assertEquals(1, page.errors.size());
		type(author, "Jane Doe");
		assertTrue(page.errors.isEmpty());

		// The manifest enables only this host, so pressing its button turns it off and leaves no
		// host, which is an error.
		press(button(main, "Photoshop"));
		assertEquals(1, page.errors.size(), "no host left");
		// Clearing the page errors lets the save get as far as its Yes question. The file must
		// still stay unchanged, and exactly one error-severity problem marker must appear on the
		// manifest.
		page.errors.clear();
		answer("Yes", () -> editor.doSave(null));
		assertEquals(before, read(manifest));
		assertEquals(1, Arrays.stream(manifest.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO)).filter(marker -> marker.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR).count());
	}

	/**
	 * Checks the extension page's size and id rules through the error keys they add, and that any
	 * error disables the extension list.
	 */
	@Test
	public void extensionPageChecksSizesAndIds() throws Exception {
		// A second extension and a lifecycle with one start event are added to the template, so
		// the duplicate-id check and the event table have data to act on.
		String manifest = TestProjects.manifest("com.example.extrules", "PHXS")
				.replace("</ExtensionList>", "<Extension Id=\"com.example.extrules.extension2\" Version=\"1.0\"/></ExtensionList>")
				.replace("</Resources>", "</Resources><Lifecycle><StartOn><Event>documentAfterActivate</Event></StartOn></Lifecycle>");
		BundleManifestEditor editor = open(TestProjects.create("extrules", manifest));
		select((CTabFolder) editor.getCompositeContainer(), 1);
		AbstractPage page = editor.extensionPage;
		Text height = field(page, "default_height"), minHeight = field(page, "min_height"), minWidth = field(page, "min_width");
		Control extensions = field(page, "extensionsList");

		type(height, "tall");
		assertTrue(page.errors.contains("textNotIntegerError"));
		assertFalse(extensions.isEnabled(), "an error locks the extension list");
		type(height, "300");
		assertTrue(page.errors.isEmpty());
		assertTrue(extensions.isEnabled());
		// Default height is 300 here. A min width without a min height gives the pair error, a min
		// height of 400 above 300 gives the conflict error, and 300 equal to the default passes.
		type(minWidth, "100");
		assertTrue(page.errors.contains("MinHeightWidthNotPairError"));
		type(minHeight, "400");
		assertTrue(page.errors.contains("DefaultMinHeightValueConflictError"), page.errors.toString());
		type(minHeight, "300");
		assertTrue(page.errors.isEmpty(), "equal sizes are allowed");

		// The first extension's id field is found by its text. Giving it the second extension's id
		// makes a duplicate, and an id with a space in it has illegal characters.
		Text id = text((Composite) page.getPartControl(), "com.example.extrules.extension1");
		type(id, "com.example.extrules.extension2");
		assertTrue(page.errors.contains("extensionsHaveSameNameError"));
		type(id, "bad id");
		assertTrue(page.errors.contains("extIdTextContainsIllegalCharacters"));
		type(id, "com.example.extrules.panel");
		assertTrue(page.errors.isEmpty());
		// A valid new id is written back as a new key in the model's extensions map.
		assertTrue(editor.controller.model.getManifestModel().getExtensions().containsKey("com.example.extrules.panel"));

		// on the shown lifecycle tab, an added start event is the one whose cell editor opens, and the list holds its rows
		TabFolder configuration = field(page, "tabFolder");
		// Index 3 of the page's inner folder is taken to be the lifecycle tab. Pending events are
		// drained so the tab is laid out before an event is added.
		configuration.setSelection(3);
		while (configuration.getDisplay().readAndDispatch()) {}
		press(field(page, "addEventButton"));
		Table events = field(page, "startOnEventsTable");
		// The table holds two rows: the template's start event and the added one. Its first child
		// is the open cell editor, which shows the default event name, and the table must be tall
		// enough to show both rows.
		assertEquals(2, events.getItemCount());
		assertEquals(Messages.ExtensionBundlePage_defaultEventName, ((Text) events.getChildren()[0]).getText());
		assertTrue(events.getSize().y >= 2 * events.getItemHeight(), events.getSize().toString());
	}

	/**
	 * The validate action reports in an OK dialog. The message says "is valid" for the template,
	 * "not valid" for a non-integer height, and gives the manifest's project path when the file is
	 * gone.
	 */
	@Test
	public void validateActionReportsTheManifestState() throws Exception {
		IProject project = TestProjects.create("validated", TestProjects.manifest("com.example.validated", "PHXS"));
		assertTrue(answer("OK", () -> run(new CSIDEManifestValidateAction(), project)).contains("is valid"));

		IFile manifest = project.getFile(".staged-extension/CSXS/manifest.xml");
		TestProjects.write(manifest, TestProjects.manifest("com.example.validated", "PHXS").replace("<Height>300</Height>", "<Height>tall</Height>"));
		assertTrue(answer("OK", () -> run(new CSIDEManifestValidateAction(), project)).contains("not valid"));

		manifest.delete(true, null);
		String missing = answer("OK", () -> run(new CSIDEManifestValidateAction(), project));
		assertTrue(missing.contains(".staged-extension/CSXS/manifest.xml"), missing);
	}

	/**
	 * Points the CC user service manager path at a temporary folder and puts a deployed copy of
	 * the bundle there. The clean action must then remove the bundle's folder and keep the
	 * extensions folder itself.
	 */
	@Test
	public void cleanRemovesTheDeployedExtension(@TempDir Path userServiceManager) throws Exception {
		// The preference key is the path key followed by the version constant's string form.
		CorePluginActivator.getDefault().getPreferenceStore().setValue(CSIDEHTMLPreferences.USER_SERVICE_MANAGER_PATH + CSVersionEnum.CC, userServiceManager.toString());
		File deployed = new File(userServiceManager.toFile(), "extensions/com.example.cleaned/CSXS");
		deployed.mkdirs();
		IProject project = TestProjects.create("cleaned", TestProjects.manifest("com.example.cleaned", "PHXS"));
		run(new CleanDeployedExtensionAction(), project);
		assertFalse(deployed.getParentFile().exists());
		assertTrue(new File(userServiceManager.toFile(), "extensions").isDirectory());
	}

	/**
	 * Enabling the hybrid model and adding one mac-only ordinary file writes an MXI named after
	 * the bundle id. That file also keeps the project's own zxp entry and lists both hosts.
	 * Reading it back restores the enabled flag and the file, and disabling the model deletes the
	 * MXI.
	 */
	@Test
	public void hybridMxiFollowsTheModel() throws Exception {
		IProject project = TestProjects.create("hybrid", TestProjects.manifest("com.example.hybrid", "PHXS", "IDSN"));
		ExtensionPropertyController controller = new ExtensionPropertyController(project);
		controller.getHybridModel().setEnabled(true);
		MXIFileElement readme = new MXIFileElement("extras/readme.txt", "$plugin", MXIFileElement.FILE_TYPE_ORDINARY, MXIFileElement.PLATFORM_MAC);
		readme.addProduct("Photoshop");
		controller.getHybridModel().addFile(readme);
		controller.updateMXIFromModel(project);

		String mxi = read(project.getFile("com.example.hybrid.mxi"));
		assertTrue(mxi.contains("source=\"extras/readme.txt\"") && mxi.contains("platform=\"mac\"") && mxi.contains("file-type=\"ordinary\""), mxi);
		assertTrue(mxi.contains("source=\"hybrid.zxp\""), "the extension itself is kept: " + mxi);
		assertTrue(mxi.contains("familyname=\"Photoshop\"") && mxi.contains("name=\"InDesign\""), mxi);

		ExtensionPropertyController reread = new ExtensionPropertyController(project);
		reread.loadHybridMXIFile();
		assertTrue(reread.getHybridModel().isEnabled());
		// contains compares with equals, so the element read back from the file must equal the one
		// that was added.
		assertTrue(reread.getHybridModel().getFiles().contains(readme), reread.getHybridModel().getFiles().toString());
		reread.getHybridModel().setEnabled(false);
		reread.updateMXIFromModel(project);
		assertFalse(project.getFile("com.example.hybrid.mxi").exists());
	}

	/**
	 * Adding this project and another one to the bundle model writes <bundleId>.bundle.mxi, which
	 * lists each project's zxp and no CSXS entry. The other project also becomes a referenced
	 * project. Disabling the model deletes the file and clears the references.
	 */
	@Test
	public void bundleMxiListsTheReferencedExtensions() throws Exception {
		IProject other = TestProjects.create("bundled", TestProjects.manifest("com.example.bundled", "ILST"));
		IProject project = TestProjects.create("bundling", TestProjects.manifest("com.example.bundling", "PHXS"));
		ExtensionPropertyController controller = new ExtensionPropertyController(project);
		ZXPBundleModel bundle = controller.model.getZXPBundleModel();
		bundle.setEnabled(true);
		bundle.addFile(new ZXPBundleElement(project));
		bundle.addFile(new ZXPBundleElement(other));
		controller.updateMXIFromModel(project);

		String mxi = read(project.getFile("com.example.bundling.bundle.mxi"));
		assertTrue(mxi.contains("source=\"bundling.zxp\"") && mxi.contains("source=\"bundled.zxp\""), mxi);
		assertFalse(mxi.contains("name=\"CSXS\""), mxi);
		// Only the other project is referenced; the bundling project is not listed as referencing
		// itself.
		assertEquals(List.of(other), List.of(project.getReferencedProjects()));

		ExtensionPropertyController reread = new ExtensionPropertyController(project);
		reread.loadZXPBundleMXIFile();
		assertEquals(2, reread.model.getZXPBundleModel().getFiles().size());
		reread.model.getZXPBundleModel().setEnabled(false);
		reread.updateMXIFromModel(project);
		assertFalse(project.getFile("com.example.bundling.bundle.mxi").exists());
		assertEquals(0, project.getReferencedProjects().length);
	}

	/** Runs what opens a dialog, presses the dialog's button and gives back the dialog's labels. */
	private static String answer(String buttonText, Runnable opensDialog) {
		// The dialog runs a nested event loop inside opensDialog.run, so the button can only be
		// pressed from a timer callback that fires inside that loop; it retries every 100 ms.
		Display display = Display.getCurrent();
		StringBuilder labels = new StringBuilder();
		Runnable press = new Runnable() {
			public void run() {
				// The dialog is taken to be the first visible shell, other than the workbench
				// window, that has a button with this text. Its labels are collected before the
				// press.
				for (Shell shell : display.getShells()) {
					Button button = button(shell, buttonText);
					if (shell.isVisible() && button != null && shell != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()) {
						for (Label label : find(shell, Label.class))
							labels.append(label.getText()).append('\n');
						press(button);
						return;
					}
				}
				// No matching dialog is showing yet, so the callback schedules itself again.
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, press);
		opensDialog.run();
		// A delay of -1 cancels any pending callback, so if no dialog opened, no timer is left to
		// press a button later. In that case the returned text is empty.
		display.timerExec(-1, press);
		return labels.toString();
	}

	/** Selects a page's tab as a click does. */
	private static void select(CTabFolder tabs, int index) {
		// setSelection sends no event by itself, so a Selection event carrying the tab item is
		// sent by hand for listeners that react to page changes.
		tabs.setSelection(index);
		Event event = new Event();
		event.item = tabs.getItem(index);
		tabs.notifyListeners(SWT.Selection, event);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object page, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's runtime class, not inherited
		// ones. The unchecked cast fails only where the caller uses the value.
		java.lang.reflect.Field field = page.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(page);
	}

	/**
	 * Returns the first Text in the tree whose content equals value exactly, so each lookup must
	 * run before that field is edited.
	 */
	private static Text text(Composite parent, String value) {
		for (Text text : find(parent, Text.class))
			if (value.equals(text.getText()))
				return text;
		throw new AssertionError("no field shows " + value);
	}
}
