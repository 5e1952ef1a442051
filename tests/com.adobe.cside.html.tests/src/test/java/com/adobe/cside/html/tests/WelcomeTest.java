/*
 * Drives the running workbench from its display thread. Each test opens something through the
 * intro manager, an action, a view or a command, then polls with waitFor, which pumps SWT events
 * so browsers can load and closing can take effect. browserShowing finds the browser that has
 * loaded a given page. The fields are read from the active workbench window when the test instance
 * is built, so a window must be active.
 */
package com.adobe.cside.html.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.adobe.cside.html.tests.Widgets.find;
import static com.adobe.cside.html.tests.Widgets.press;

import com.adobe.cside.html.ui.startpage.CSStartPage;
import com.adobe.cside.html.ui.startpage.CSStartPageEditorInput;
import com.adobe.cside.html.ui.startpage.CommandURL;
import com.adobe.cside.html.ui.startpage.CommandURLFactory;
import com.adobe.cside.html.ui.startpage.actions.StartupPageAction;
import com.adobe.cside.html.ui.views.CookbooksView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.intro.IIntroManager;
import org.junit.jupiter.api.Test;

/** The welcome page, the start page, the cookbooks view, the about box and the product-improvement command. */
public class WelcomeTest {

	/**
	 * JUnit Jupiter builds a new instance for each test by default, so these are read again for
	 * every test.
	 */
	private final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	private final IWorkbenchPage page = window.getActivePage();
	private final IIntroManager intro = PlatformUI.getWorkbench().getIntroManager();

	@Test
	public void introShowsWelcomeAndItsCloseLinkShowsThePerspective() {
		// false asks for the full intro rather than standby.
		intro.showIntro(window, false);
		Browser browser = browserShowing("resources/welcome.html");
		// Clicks the link whose href ends in "/close" from inside the page, so the close goes
		// through the intro's own link handling.
		browser.execute("document.querySelector('a[href$=\"/close\"]').click()");
		// Closing happens later through the event loop, so the test polls until the intro is gone.
		waitFor(() -> intro.getIntro() == null);
		assertEquals("com.adobe.cside.html.ui.CSIDEHTMLPerspective", page.getPerspective().getId());
	}

	@Test
	public void startPageOpensWelcomeAndItsCloseLinkClosesIt() {
		StartupPageAction action = new StartupPageAction();
		// init must come before run, because it supplies the window the action opens the editor
		// in.
		action.init(window);
		action.run(null);
		assertTrue(page.getActiveEditor() instanceof CSStartPage);
		// The factory id is what lets the workbench restore the start page editor.
		assertEquals(CSStartPageEditorInput.ELEMENT_FACTORY_ID, startPages().get(0).getFactoryId());
		Browser browser = browserShowing("resources/welcome.html");
		browser.execute("document.querySelector('a[href$=\"/close\"]').click()");
		// The close link should leave no start page editor open.
		waitFor(() -> startPages().isEmpty());
	}

	@Test
	public void cookbooksViewShowsItsPage() throws Exception {
		page.showView(CookbooksView.ID);
		assertTrue(browserShowing("resources/cookbooks/main.html").isVisible());
	}

	@Test
	public void aboutBoxShowsTheCreditsAndTheBuild() throws Exception {
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.adobe.cside.html.ui.commands.about", null);
		// Picks the visible shell that has a label starting "v1.0.0"; if several match, the last
		// one wins. If none match, about stays null and find fails on it.
		Shell about = null;
		for (Shell shell : Display.getCurrent().getShells())
			if (shell.isVisible() && find(shell, Label.class).stream().anyMatch(label -> label.getText().startsWith("v1.0.0")))
				about = shell;
		assertEquals("v1.0.0.1", find(about, Label.class).get(0).getText());
		assertTrue(find(about, Text.class).get(0).getText().startsWith("Extension IDE:"));
		// The first visible button is expected to close the dialog, which disposes its shell.
		press(find(about, Button.class).get(0));
		assertTrue(about.isDisposed());
	}

	@Test
	public void productImprovementCommandRunsThroughTheTelemetry() throws Exception {
		List<String> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status.getMessage());
		// The listener is removed in finally so that a failing command does not leave it attached
		// for later tests. The assertion needs exactly these two messages, in this order, and
		// nothing else logged while the command runs.
		Platform.addLogListener(listener);
		try {
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("com.adobe.cside.html.ui.commands.productImprovement", null);
		} finally {
			Platform.removeLogListener(listener);
		}
		assertEquals(List.of("Telemetry stand-in: AdobePIPInit", "Telemetry stand-in: AdobePIPDisplayOptInOutDialog"), logged);
	}

	@Test
	public void commandUrlsAreParsedAndOtherUrlsPassThrough() {
		// In the query "+" decodes to a space and %21 to "!", giving "Two words!". "broken" has no
		// "=", so it has no parameter.
		CommandURL help = CommandURLFactory.create("http://org.eclipse.ui.intro/showHelpTopic?id=/a/b.htm&label=Two+words%21&broken");
		assertEquals("showHelpTopic", help.getAction());
		assertEquals("/a/b.htm", help.getParameter("id"));
		assertEquals("Two words!", help.getParameter("label"));
		assertNull(help.getParameter("broken"));
		assertEquals("https://example.com/x?a=1", CommandURLFactory.create("http://org.eclipse.ui.intro/openBrowser?url=https%3A%2F%2Fexample.com%2Fx%3Fa%3D1").getParameter("url"));
		// Scheme and host match without regard to case.
		assertEquals("close", CommandURLFactory.create("HTTP://ORG.ECLIPSE.UI.INTRO/close").getAction());
		// Other hosts, other schemes, unparseable text and null all give null.
		for (String other : new String[] { "http://example.com/close", "file:/tmp/resources/welcome.html", "about:blank", "not a url", null })
			assertNull(CommandURLFactory.create(other), other);
	}

	private List<IEditorReference> startPages() {
		return Arrays.stream(page.getEditorReferences()).filter(editor -> CSStartPage.EDITOR_ID.equals(editor.getId())).toList();
	}

	/** The visible browser that has loaded the given page. */
	private static Browser browserShowing(String page) {
		// A one-element array lets the lambda store its result, since it cannot assign a local
		// variable.
		Browser[] found = new Browser[1];
		waitFor(() -> {
			// Every shell is scanned on each poll. The page only counts once its document has
			// links, not merely once its URL is set.
			for (Shell shell : Display.getCurrent().getShells())
				for (Browser browser : find(shell, Browser.class))
					if (browser.isVisible() && browser.getUrl().endsWith(page) && Boolean.TRUE.equals(browser.evaluate("return document.links.length > 0")))
						found[0] = browser;
			return found[0] != null;
		});
		return found[0];
	}

	private static void waitFor(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		// The wait gives up after 20 seconds and fails with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			// The 50 ms timer wakes sleep, so the condition is checked again even when no other
			// event arrives.
			display.timerExec(50, () -> {});
			// readAndDispatch returns false when the event queue is empty; the thread then sleeps
			// until the next event or the timer.
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
}
