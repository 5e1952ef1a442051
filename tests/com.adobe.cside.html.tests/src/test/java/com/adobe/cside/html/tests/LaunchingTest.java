/*
 * End-to-end launch tests: each builds a workspace project from a manifest, gets its configuration
 * from the launch shortcut and launches it, then checks the files deployed under the user service
 * manager folder and the lines the host-app script appends to its log. Paths come from environment
 * variables and system properties set by the test runtime. Before each test the CC preferences are
 * pointed at those paths and the host log is cleared, so each test sees only its own launch. The
 * tests also cover debug script injection, configuration reuse, error dialogs from failed launch
 * checks, and output draining in CommandExecutor.
 */
package com.adobe.cside.html.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.launching.CommandExecutor;
import com.adobe.cside.html.launching.Messages;
import com.adobe.cside.html.launching.custom.LaunchUtils;
import com.adobe.cside.html.launching.debug.ProcessExtensionForDebug;
import com.adobe.cside.html.launching.ps.PSLaunchShortcuts;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs and debugs extensions in the host application stand-in (stubs/host-app), as ide/start does. */
public class LaunchingTest {

	/**
	 * Path keys are the base key plus this version name, so every launch here uses the CC entries.
	 */
	private static final String CC = CSVersionEnum.CC.toString();
	private final IPreferenceStore store = CorePluginActivator.getDefault().getPreferenceStore();
	/**
	 * Both values come from environment variables; if either is missing, the test class cannot be
	 * constructed, because File and Path.of reject null.
	 */
	private final File userServiceManager = new File(System.getenv("CSIDE_USER_SM"));
	private final Path hostLog = Path.of(System.getenv("CSIDE_HOST_LOG"));

	@BeforeEach
	public void pointPreferencesAtTheStandIns(@TempDir Path serviceManager) throws IOException {
		// The host path points at the host-app script under the checkout root, so a launch starts
		// that script; the service manager folder is a new temporary folder for each test.
		store.setValue(CSIDEHTMLPreferences.PS_PATH + CC, System.getProperty("cside.root") + "/stubs/host-app/host-app");
		store.setValue(CSIDEHTMLPreferences.SERVICE_MANAGER_PATH + CC, serviceManager.toString());
		store.setValue(CSIDEHTMLPreferences.USER_SERVICE_MANAGER_PATH + CC, userServiceManager.getPath());
		// This folder is shared by all tests and never emptied, so each test uses its own bundle
		// id.
		userServiceManager.mkdirs();
		// Deleting the log ensures that waitForHostLog and the checks that nothing was started see
		// only this test's output.
		Files.deleteIfExists(hostLog);
	}

	private static ILaunchConfiguration configuration(String name, String manifest) throws CoreException {
		IProject project = TestProjects.create(name, manifest);
		// The body holds the project name, so the debug test can match the exact page text after
		// the script is inserted.
		TestProjects.write(project.getFile("ExtensionContent/index.html"), "<html>\n<body>" + name + "</body>\n</html>\n");
		// The shortcut is asked in run mode, and callers launch the returned configuration in
		// whichever mode they test.
		return new PSLaunchShortcuts().findLaunchConfiguration(project, ILaunchManager.RUN_MODE);
	}

	private File deployed(String bundleId) {
		return new File(userServiceManager, "extensions/" + bundleId);
	}

	/**
	 * Polls 100 times at 100 ms intervals, about ten seconds, because the host process writes its
	 * log after launch returns; gives back the whole log once it contains the line.
	 */
	private String waitForHostLog(String line) throws Exception {
		for (int i = 0; i < 100; i++) {
			String log = Files.exists(hostLog) ? Files.readString(hostLog) : "";
			if (log.contains(line))
				return log;
			Thread.sleep(100);
		}
		throw new AssertionError("host log lacks '" + line + "'");
	}

	@Test
	public void runDeploysAndStartsTheHost() throws Exception {
		Path defaults = Path.of(System.getenv("CSIDE_DEFAULTS"));
		// Deleted first, so the exact-content check below shows that this launch wrote the file.
		Files.deleteIfExists(defaults);
		configuration("run", TestProjects.manifest("com.example.run", "PHXS")).launch(ILaunchManager.RUN_MODE, null);

		assertTrue(new File(deployed("com.example.run"), "index.html").isFile());
		assertTrue(new File(deployed("com.example.run"), "CSXS/manifest.xml").isFile());
		waitForHostLog("extension com.example.run debug=no");
		// Even run mode writes the PlayerDebugMode flag for the CSXS.4 domain, and it is the only
		// line in the file.
		assertEquals("com.adobe.CSXS.4 PlayerDebugMode 1\n", Files.readString(defaults));
	}

	@Test
	public void debugInjectsTheDevToolsScript() throws Exception {
		configuration("debug", TestProjects.manifest("com.example.debug", "PHXS")).launch(ILaunchManager.DEBUG_MODE, null);

		String index = Files.readString(new File(deployed("com.example.debug"), "index.html").toPath());
		// The page was "<html>\n<body>debug</body>\n</html>\n"; the script is inserted directly
		// before the closing html tag on that tag's line, and (?s) lets .* match across newlines.
		assertTrue(index.matches("(?s).*<body>debug</body>\n<script>.*showDevTools.*</script></html>\n"), index);
		// Debug mode also leaves a file named debug in the deployed folder.
		assertTrue(new File(deployed("com.example.debug"), "debug").isFile());
		waitForHostLog("extension com.example.debug debug=yes");
	}

	@Test
	public void debugScriptIsAppendedWhenThereIsNoClosingTag(@TempDir Path folder) throws Exception {
		Files.createDirectories(folder.resolve("CSXS"));
		Files.writeString(folder.resolve("CSXS/manifest.xml"), TestProjects.manifest("com.example.notag", "PHXS"));
		Files.writeString(folder.resolve("index.html"), "<body>no closing tag</body>\n");

		// process works on a plain folder without any workspace project, and true means it
		// succeeded.
		assertTrue(ProcessExtensionForDebug.getInstance().process(folder.toFile()));
		List<String> lines = Files.readAllLines(folder.resolve("index.html"));
		assertEquals("<body>no closing tag</body>", lines.get(0));
		// With no closing html tag, the script goes on a new line after the last one, followed by
		// an added closing tag.
		assertTrue(lines.get(1).startsWith("<script>") && lines.get(1).endsWith("</script></html>"), lines.get(1));
		assertTrue(Files.exists(folder.resolve("debug")));
	}

	@Test
	public void shortcutReusesTheConfigurationOfProjectAndHost() throws Exception {
		ILaunchConfiguration config = configuration("reuse", TestProjects.manifest("com.example.reuse", "PHXS", "ILST"));
		IProject project = TestProjects.create("reuse", TestProjects.manifest("com.example.reuse", "PHXS", "ILST"));
		// The manifest lists two hosts, but the configuration belongs to the host this shortcut
		// serves: the first host finds exactly this configuration and the second host finds none.
		assertEquals(List.of(config), LaunchUtils.findAllLaunchConfigurations(project, "Photoshop"));
		assertEquals(List.of(), LaunchUtils.findAllLaunchConfigurations(project, "Illustrator"));
		// A second shortcut call returns the existing configuration instead of creating a new one.
		assertEquals(config, new PSLaunchShortcuts().findLaunchConfiguration(project, ILaunchManager.RUN_MODE));
	}

	@Test
	public void launchChecksEndInTheErrorDialogWithNothingDeployed() throws Exception {
		// An empty bundle id stops the launch before deployment, so nothing appears under the bare
		// extensions folder.
		String noBundleId = launchExpectingError(configuration("nobundle", TestProjects.manifest("", "PHXS")));
		assertTrue(noBundleId.contains(Messages.AbstractHTMLDelegate_noBundleIDError), noBundleId);
		assertFalse(new File(deployed(""), "index.html").exists());

		ILaunchConfiguration config = configuration("checks", TestProjects.manifest("com.example.checks", "PHXS"));
		// The following checks reuse one configuration and change one preference at a time; the
		// dialog text names the missing service manager folder.
		store.setValue(CSIDEHTMLPreferences.SERVICE_MANAGER_PATH + CC, "/nonexistent/service-manager");
		assertTrue(launchExpectingError(config).contains("/nonexistent/service-manager"));

		store.setValue(CSIDEHTMLPreferences.SERVICE_MANAGER_PATH + CC, userServiceManager.getPath());
		// With the service manager path restored, a missing host path produces the
		// install-and-preferences message instead.
		store.setValue(CSIDEHTMLPreferences.PS_PATH + CC, "/nonexistent/host");
		assertTrue(launchExpectingError(config).contains(Messages.AbstractHTMLDelegate_checkInstalledAndChangePathsInPrefs));

		assertFalse(deployed("com.example.checks").exists());
		// None of the failed launches started the host, so the log deleted before the test is
		// still absent.
		assertFalse(Files.exists(hostLog));
	}

	/**
	 * Launches and returns the text of the error dialog the delegate opens; under the test harness
	 * (ErrorDialog.AUTOMATED_MODE) the dialog writes that text to the log instead of blocking.
	 */
	private static String launchExpectingError(ILaunchConfiguration config) throws Exception {
		StringBuilder dialogs = new StringBuilder();
		ILogListener listener = (status, plugin) -> {
			// Only statuses that start with "Launch Error" are collected, so unrelated log
			// messages cannot satisfy the check.
			if (status.getMessage().startsWith("Launch Error"))
				dialogs.append(status.getMessage());
		};
		Platform.addLogListener(listener);
		try {
			config.launch(ILaunchManager.RUN_MODE, null);
		} finally {
			// The listener is removed in finally, so a launch that throws does not leave it
			// registered for later tests.
			Platform.removeLogListener(listener);
		}
		assertTrue(dialogs.length() > 0, "no launch error dialog");
		return dialogs.toString();
	}

	@Test
	public void commandExecutorDrainsTheOutputWithoutWaiting(@TempDir Path dir) throws Exception {
		// The command creates this file only after writing all of its output, so the file's
		// existence shows that the executor kept reading.
		Path done = dir.resolve("done");
		// more output than a pipe holds: the command only ends when its output is read
		new CommandExecutor().execute(new String[] { "sh", "-c", "head -c 1000000 /dev/zero | tr '\\0' x; touch " + done });
		// execute does not wait for the command, so the test polls for the marker for about ten
		// seconds.
		for (int i = 0; i < 100 && !Files.exists(done); i++)
			Thread.sleep(100);
		assertTrue(Files.exists(done));
	}
}
