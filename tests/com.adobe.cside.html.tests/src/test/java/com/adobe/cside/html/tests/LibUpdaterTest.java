/*
 * Tests of the library updater against the bundled library database and a locally started update
 * server: committing library choices into a project's include path, the project property page,
 * downloading updates, hash-checked asset downloads, database version handling, and graying in the
 * update tree. Before all tests, the CCUPD path variable is pointed at a temporary folder and the
 * server script is started as a child process, with the setup waiting until the server accepts
 * connections; after all tests the process is destroyed. Library entries are read back through
 * JavaScriptCore, and expected CCAR and CCUPD paths are first expanded with Util.resolvePath.
 */
package com.adobe.cside.html.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.adobe.cside.html.tests.Widgets.button;
import static com.adobe.cside.html.tests.Widgets.find;
import static com.adobe.cside.html.tests.Widgets.press;

import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.libupdater.Activator;
import com.adobe.cside.html.libupdater.Asset;
import com.adobe.cside.html.libupdater.CSLibraryController;
import com.adobe.cside.html.libupdater.DownloadAndHashAssets;
import com.adobe.cside.html.libupdater.LibSelectionManager;
import com.adobe.cside.html.libupdater.Parser;
import com.adobe.cside.html.libupdater.Util;
import com.adobe.cside.html.libupdater.parser.DataWriter;
import com.adobe.cside.html.libupdater.parser.ParsedDataHolder;
import com.adobe.cside.html.libupdater.parser.ParserException;
import com.adobe.cside.html.libupdater.ui.UpdateButtonSelectionListener;
import com.adobe.cside.html.libupdater.vo.CSVersion;
import com.adobe.cside.html.libupdater.vo.DataAccessObject;
import com.adobe.cside.html.libupdater.vo.DataController;
import com.adobe.cside.html.libupdater.vo.DataTransferObject;
import com.adobe.cside.html.libupdater.vo.Library;
import com.adobe.cside.html.libupdater.vo.MainTreeController;
import com.adobe.cside.html.libupdater.vo.Model;
import com.adobe.cside.html.libupdater.vo.UpdateController;
import com.adobe.cside.html.libupdater.vo.VersionedLibrary;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A project's libraries, against the bundled database and the update server stand-in. */
public class LibUpdaterTest {

	/**
	 * Started once before the tests and destroyed after all of them.
	 */
	private static Process updateServer;

	/** Points CCUPD at a fresh folder, as ide/start does, and starts the update server stand-in. */
	@BeforeAll
	public static void libraryFolderAndUpdateServer(@TempDir Path libraries) throws Exception {
		// The preference is set before the variable is registered, so the registration gives CCUPD
		// the temporary folder as its value.
		Activator.getDefault().getPreferenceStore().setValue(Util.getLibPathVar(), libraries.toString());
		Util.registerLibPathVariable();
		// the server makes its certificate and the trust store that the test runtime names
		String certificates = new File(System.getProperty("javax.net.ssl.trustStore")).getParent();
		// inheritIO sends the server's output to the test's own console.
		updateServer = new ProcessBuilder("python3", System.getProperty("cside.root") + "/stubs/update-server/server.py", certificates).inheritIO().start();
		// the first update check must not come before the server listens
		for (int i = 0; i < 100; i++) {
			// Up to 100 attempts, 100 ms apart; if the port never opens, setup simply falls
			// through after about ten seconds without failing.
			try (Socket listening = new Socket("libupdates.example", 443)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
	}

	@AfterAll
	public static void stopUpdateServer() {
		// destroy does not wait for the process to exit.
		updateServer.destroy();
	}

	private static List<IPath> libraryEntries(IProject project) throws Exception {
		List<IPath> paths = new ArrayList<>();
		// Only library entries are kept, in include path order, so a source entry added by a test
		// is left out.
		for (IIncludePathEntry entry : JavaScriptCore.create(project).getRawIncludepath())
			if (entry.getEntryKind() == IIncludePathEntry.CPE_LIBRARY)
				paths.add(entry.getPath());
		return paths;
	}

	private static IPath resolved(String path) {
		// Fully qualified because java.nio.file.Path is also imported; resolvePath expands the
		// ${...} variable so the result compares equal to stored include path entries.
		return Util.resolvePath(new org.eclipse.core.runtime.Path(path));
	}

	private static CSLibraryController controller(IProject project, CSVersionEnum minimum) throws Exception {
		// The minimum version must be set before initControllers, which builds the category tabs
		// and reads the project's current include path.
		CSLibraryController controller = LibSelectionManager.getController(project);
		controller.setMinCsVersion(CSVersion.fromCSVersionEnum(minimum));
		controller.initControllers();
		return controller;
	}

	private static void select(CSLibraryController controller, String categoryId, String libraryId) {
		MainTreeController tab = controller.getTabControllersByCatId(categoryId);
		// getBestVersionToSelect picks a version according to the controller's minimum; for
		// CSInterface, this is 4.0 under CC and 3.0 under CS6, as the commit test shows.
		tab.setSelected(tab.getBestVersionToSelect(tab.getLibraryById(libraryId)), true);
	}

	@Test
	public void propertyPageShowsAndCommitsTheLibraries() throws Exception {
		IProject project = TestProjects.create("libraries", TestProjects.manifest("com.example.libraries", "PHXS"));
		CSLibraryController setup = controller(project, CSVersionEnum.CC);
		select(setup, "1", "CSInterface");
		// Committed through the controller first, so the page opens with the library already
		// checked.
		setup.commitChanges();

		Shell shell = Display.getCurrent().getActiveShell();
		PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(shell, project, "com.adobe.cside.html.libupdater.libUpdaterPage", null, null);
		dialog.setBlockOnOpen(false);
		// Opened without blocking, so the test can drive the widgets itself on the same display
		// thread.
		dialog.open();
		TabFolder tabs = find(dialog.getShell(), TabFolder.class).get(0);
		assertEquals("Creative Cloud", tabs.getItem(0).getText());
		// The page has three category tabs.
		assertEquals(3, tabs.getItemCount());
		Tree tree = find((Composite) tabs.getItem(0).getControl(), Tree.class).get(0);
		TreeItem csInterface = tree.getItem(0);
		assertEquals("CSInterface", csInterface.getText());
		assertTrue(csInterface.getChecked());

		// setChecked does not send an event in SWT, so a Selection event with detail CHECK is sent
		// by hand for the page's listener to see.
		csInterface.setChecked(false);
		Event click = new Event();
		click.item = csInterface;
		click.detail = SWT.CHECK;
		tree.notifyListeners(SWT.Selection, click);
		press(button(dialog.getShell(), "Apply and Close"));
		// Apply and Close commits the change, and unchecking the only library leaves no library
		// entries.
		assertEquals(List.of(), libraryEntries(project));
	}

	@Test
	public void controllerCommitsTheChosenVersionsAndTakesOutTheOthers() throws Exception {
		IProject project = TestProjects.create("commit", TestProjects.manifest("com.example.commit", "PHXS"));
		// A source entry is set first, to check that a commit replaces only library entries and
		// keeps this one in first place.
		IIncludePathEntry source = JavaScriptCore.newSourceEntry(project.getFolder("ExtensionContent").getFullPath());
		JavaScriptCore.create(project).setRawIncludepath(new IIncludePathEntry[] { source }, null);

		CSLibraryController cc = controller(project, CSVersionEnum.CC);
		select(cc, "1", "CSInterface");
		select(cc, "4", "VulcanLibrary");
		cc.commitChanges();
		IPath csInterface4 = resolved("${CCAR}/CSInterface/CSInterface-4.0.js");
		IPath vulcan = resolved("${CCAR}/Vulcan/Vulcan-4.0.js");
		// Bundled libraries resolve under CCAR, and the file itself must exist there, not only the
		// include path entry.
		assertTrue(csInterface4.toFile().isFile(), csInterface4.toString());
		assertEquals(List.of(csInterface4, vulcan), libraryEntries(project));

		// a CS6 project picks version 3.0; the include path read back selects VulcanLibrary again
		CSLibraryController cs6 = controller(project, CSVersionEnum.CS6);
		// The CS6 controller reads the committed include path, so Vulcan is already selected
		// without any select call.
		assertEquals(1, cs6.getTabControllersByCatId("4").getSelectedVLibs().length);
		// Deselecting the whole library drops the 4.0 version read back from the include path;
		// select then picks 3.0, the best version under CS6.
		cs6.getTabControllersByCatId("1").setSelected(cs6.getTabControllersByCatId("1").getLibraryById("CSInterface"), false);
		select(cs6, "1", "CSInterface");
		cs6.commitChanges();
		// CSInterface changes to 3.0, while Vulcan keeps its entry.
		assertEquals(List.of(resolved("${CCAR}/CSInterface/CSInterface-3.0.js"), vulcan), libraryEntries(project));
		assertEquals(source.getPath(), JavaScriptCore.create(project).getRawIncludepath()[0].getPath());
	}

	@Test
	public void checkForUpdatesDownloadsTheChosenVersions() throws Exception {
		IProject project = TestProjects.create("updates", TestProjects.manifest("com.example.updates", "PHXS"));
		CSLibraryController controller = controller(project, CSVersionEnum.CC);
		// widgetSelected runs the update dialog in a nested event loop on this thread, so its
		// buttons can only be pressed from a timer runnable on the same display.
		Shell shell = new Shell(Display.getCurrent());
		Display display = shell.getDisplay();
		// chooses every update in the update dialog once it shows
		Runnable chooseAll = new Runnable() {
			public void run() {
				for (Shell open : display.getShells()) {
					if (open.isVisible() && "Update libraries".equals(open.getText())) {
						press(button(open, "Select All"));
						press(button(open, "OK"));
						return;
					}
				}
				// Re-arms itself every 100 ms until the dialog is visible, then stops after
				// pressing OK.
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, chooseAll);
		new UpdateButtonSelectionListener(shell, controller).widgetSelected(null);
		shell.dispose();

		// Downloads go under CCUPD, the temporary folder set before all tests, not under CCAR.
		File downloaded = resolved("${CCUPD}/CSInterface/CSInterface-5.0.js").toFile();
		assertTrue(downloaded.isFile());
		assertTrue(resolved("${CCUPD}/Vulcan/Vulcan-5.0.js").toFile().isFile());
		// Three versions: 3.0 and 4.0 from the bundled database plus the downloaded 5.0.
		assertEquals(3, controller.getTabControllersByCatId("1").getLibraryById("CSInterface").getVersions().length);
		// The local database now includes the downloaded version, so a fresh parse finds it.
		assertNotNull(Parser.parseLocalDB().getVersionedLibraryById("CSInterface-5.0"));
		// the downloaded icon, under the key LibraryLabelProvider reads
		assertNotNull(Util.getImageForKey(Util.LIB_IMG_PREFIX + "resources/icons/CSIDE_16x16_N.png"));
	}

	@Test
	public void downloadsKeepOnlyTheAssetsThatArriveWhole(@TempDir Path dir) throws Exception {
		String base = "https://libupdates.example/content/3.0/libs/";
		String vulcanHash = Util.hashFile(new File(System.getProperty("cside.root") + "/stubs/update-server/content/3.0/libs/Vulcan-5.0.js"));
		Asset good = new Asset(new URI(base + "Vulcan-5.0.js"), dir.resolve("good.js").toFile(), "good");
		good.setHash(vulcanHash);
		Asset tampered = new Asset(new URI(base + "CSInterface-5.0.js"), dir.resolve("tampered.js").toFile(), "tampered");
		// This asset downloads one file but expects the hash of another, so its check fails.
		tampered.setHash(vulcanHash);
		Asset missing = new Asset(new URI(base + "missing.js"), dir.resolve("missing.js").toFile(), "missing");
		// With no hash set, the asset is kept without a check, and its missing subfolder is
		// created by the download.
		Asset unhashed = new Asset(new URI(base + "CSInterface-5.0.js"), dir.resolve("sub/unhashed.js").toFile(), "unhashed");

		DownloadAndHashAssets download = new DownloadAndHashAssets("test", new Asset[] { good, tampered, missing, unhashed });
		download.run(new org.eclipse.core.runtime.NullProgressMonitor());
		// Only the good asset and the unhashed one are reported, in input order, and the file that
		// failed its hash check is deleted.
		assertArrayEquals(new Asset[] { good, unhashed }, download.getSuccessfulAssets());
		assertFalse(Files.exists(dir.resolve("tampered.js")));
	}

	@Test
	public void databaseVersionsDecideWhatIsRead(@TempDir Path dir) throws Exception {
		// a local database of another version than the bundled one is not read
		File local = Util.getLocalDB().toFile();
		local.getParentFile().mkdirs();
		Files.writeString(local.toPath(), "<com.adobe.cside.html.libupdater.vo.DataAccessObject version=\"2.0\"/>");
		assertNotNull(Parser.parseLocalDB().getLibraryById("CSInterface"));
		// Deleted so that later parses in this class use the bundled database again.
		local.delete();

		Files.writeString(dir.resolve("web.xml"), "<localDB/>");
		// A root element that is not the expected database gives false instead of an exception.
		assertFalse(Parser.isTheWebDatabaseTheRightVersion(dir.resolve("web.xml").toFile()));
		// Writing into a folder that does not exist fails with ParserException.
		assertThrows(ParserException.class, () -> new DataWriter(dir.resolve("missing/db.xml").toFile(), new ParsedDataHolder()).write());

		DataTransferObject noContent = new DataTransferObject();
		// An empty transfer object has no content updates until a library is added.
		assertFalse(noContent.hasContentUpdates());
		assertFalse(noContent.containsLibrary(Parser.parseLocalDB().getLibraryById("CSInterface")));
		noContent.addLibrary(Parser.parseLocalDB().getLibraryById("CSInterface"));
		assertTrue(noContent.hasContentUpdates());

		// against the bundled database, the web database holds two new versions and no changed entries
		DataAccessObject web = Parser.parseWebDB(new File(System.getProperty("cside.root") + "/stubs/update-server/content/3.0/webDB.xml"));
		DataController changes = new DataController();
		assertEquals(2, changes.getNewContent(Parser.parseLocalDB(), web).getVersionedLibraries().length);
		assertEquals(0, changes.getModifiedContent(Parser.parseLocalDB(), web).getLibraries().length);
		DataAccessObject empty = new DataAccessObject();
		// trim against the local database keeps only the new entries, so updating an empty object
		// gives exactly those two.
		empty.update(web.trim(Parser.parseLocalDB()));
		assertEquals(2, empty.getVersionedLibraries().length);
	}

	@Test
	public void versionsCompareAsNumbers() {
		// Major and minor are passed as separate strings; here the higher major version makes the
		// result positive.
		assertTrue(new CSVersion("5", "10").compareTo(new CSVersion("4", "7")) > 0);
		Locale saved = Locale.getDefault();
		// The German locale uses a comma as decimal separator, so this checks that CS5.5 still
		// formats as "5.5" and converts back.
		Locale.setDefault(Locale.GERMANY);
		try {
			CSVersion cs55 = CSVersion.fromCSVersionEnum(CSVersionEnum.CS5point5);
			assertEquals("5.5", cs55.getVersion());
			assertEquals(CSVersionEnum.CS5point5, CSVersion.toCSVersionEnum(cs55));
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void updateTreeGraysOnlyWhatIsPartlyChosen() {
		DataAccessObject local = Parser.parseLocalDB();
		VersionedLibrary v3 = local.getVersionedLibraryById("CSInterface-3.0"), v4 = local.getVersionedLibraryById("CSInterface-4.0");
		VersionedLibrary vulcan = local.getVersionedLibraryById("VulcanLibrary-4.0");
		// Both libraries are placed under one made-up parent so graying can be checked one level
		// above the versions.
		Library csInterface = v3.getLibrary(), group = new Library("group", "Group", "", null, null, null, null, null, null);
		csInterface.setParent(group);
		vulcan.getLibrary().setParent(group);
		// The update model holds CSInterface 3.0 and 4.0 and Vulcan 4.0.
		UpdateController update = new UpdateController(new Model(new DataTransferObject(new VersionedLibrary[] { v3, v4, vulcan })));
		Model model = update.getModel();
		// One of the two CSInterface versions is chosen, so that library is only partly chosen and
		// grayed, and so is its parent.
		update.setSelected(v3, true);
		assertTrue(model.getGrayed(csInterface) && model.getGrayed(group));
		update.setSelected(v4, true);
		update.setSelected(vulcan, true);
		// With all three versions chosen, nothing is partly chosen and nothing is grayed.
		assertFalse(model.getGrayed(csInterface) || model.getGrayed(group));
		update.setSelected(v4, false);
		// After 4.0 is dropped again, selecting the library itself clears its partial state.
		update.setSelected(csInterface, true);
		assertFalse(model.getGrayed(csInterface));
	}
}
