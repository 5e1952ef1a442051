/*
 * Launches an HTML extension into a host application. launch picks the host version to target,
 * then copies the project's ExtensionContent folder and its staged CSXS folder into the user
 * service manager's extensions directory. In debug mode it prepares that copy for debugging, and
 * it makes sure no instance of the host is still running before starting the executable.
 * Subclasses supply the host model and the executable path for each version, and the host-specific
 * names, process strings and dialog labels all come from that model. Failures are raised through
 * showError as CoreExceptions, which launch catches and shows in an error dialog. Dialogs run on
 * the UI thread through syncExec, with their answers carried back in AtomicReferences.
 */
package com.adobe.cside.html.launching;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.helpers.ProcStreamHelper;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.core.utils.Utils;
import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.launching.custom.HTMLLaunchConfiguration;
import com.adobe.cside.html.launching.custom.IHTMLLaunchConfiguration;
import com.adobe.cside.html.launching.debug.ProcessExtensionForDebug;
import com.adobe.cside.html.launching.view.ListDialogAndCheckbox;
import com.adobe.cside.html.libsinstaller.CSIDEErrorStatus;
import com.adobe.cside.html.properties.HTMLExtensionPropertyController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.ILaunchesListener2;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractHTMLDelegate implements ILaunchesListener2, ILaunchConfigurationDelegate {

	protected static final int START_DEBUG_DELAY = 1000;
	/**
	 * Names left out when Utils.copyFolder copies the extension into the host's extensions folder.
	 */
	private static final String[] CSXS_EXCLUDE_LIST = new String[] { ".project", ".settings", ".staged-extension" };

	/**
	 * Reset to false at the start of each launch and set only from doLaunch's result, so it is
	 * true only after preflight passed and the executable was started.
	 */
	protected boolean launchValid = true;
	/**
	 * Set from the launch mode on every launch; debug mode adds the usage event and the debug
	 * processing of the copied extension.
	 */
	protected boolean isDebug;
	protected IProject[] fOrderedProjects;

	protected boolean isLaunchValid() {
		return launchValid;
	}

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException
	{

		if (monitor == null)
			monitor = new NullProgressMonitor();

		monitor.beginTask("Launching target application ...", 100);
		launchValid = false;

		final IHTMLLaunchConfiguration htmlLC = new HTMLLaunchConfiguration(configuration);
		HTMLExtensionPropertyController propCtrl = new HTMLExtensionPropertyController(htmlLC.getProject());
		ManifestModel manifest = propCtrl.model.getManifestModel();
		isDebug = ILaunchManager.DEBUG_MODE.equals(mode);

		try
		{
			CSVersionEnum targetCSVersion = getCSVersion(htmlLC, propCtrl, launch);
			// A null version means no supported version is installed or the user cancelled a
			// prompt; the finally block still removes the launch.
			if (targetCSVersion == null)
				return;

			File smDir = new File(CSIDEHTMLPreferences.getServiceManagerDirectory(targetCSVersion));
			File userSMDir = new File(CSIDEHTMLPreferences.getUserServiceManagerPath(targetCSVersion));

			if (!smDir.exists()) {
				// showError always throws, so a missing service manager directory stops the launch
				// here and the outer catch shows the error dialog.
				showError(Messages.bind(Messages.AbstractHTMLDelegate_serviceManagerNotFoundError, smDir.getAbsolutePath()), null, launch);
			}

			try {
				// set pref for debugging in the target application
				setPlayerDebugMode();
			} catch (IOException e1) {
				// The CoreException thrown from inside this catch is caught by the outer catch, as
				// are the showError calls further down.
				showError(Messages.AbstractHTMLDelegate_couldNotSetPlayerDebugModeError, e1, launch);
				return;
			}

			IProject proj = htmlLC.getProject();

			String extensionID = manifest.getBundleID();
			if (extensionID == null || extensionID.trim().isEmpty()) {
				showError(Messages.AbstractHTMLDelegate_noBundleIDError, null, launch);
			}

			// The copy target is extensions/<bundle ID> under the user service manager path, for
			// example extensions/com.example.ext.
			File targetDir = new File(userSMDir, "extensions/" + extensionID); //$NON-NLS-1$
			File projDir = new File(proj.getLocationURI());

			try {
				// copy the extension content and the staged CSXS folder into the user extensions folder
				Utils.copyFolder(proj.getFolder("ExtensionContent").getRawLocation().toFile(), targetDir, CSXS_EXCLUDE_LIST, true); //$NON-NLS-1$
				Utils.copyFolder(new File(projDir, ".staged-extension/CSXS"), new File(targetDir, "CSXS"), CSXS_EXCLUDE_LIST, true); //$NON-NLS-1$ //$NON-NLS-2$
				
				if (isDebug) { // debug mode
					HeadlightsUtils.UTLogEvent("LAUNCHING", "debug_as", "debug_target_"+getApplicationName(), null, 0);					
					// If debug processing of the copied extension reports failure, the launch ends
					// with no error dialog and launchValid still false.
					if( !ProcessExtensionForDebug.getInstance().process(targetDir) )
						return;
				}

				// doLaunch runs only when preflight returns true: the path is set, the file exists
				// and no host instance is left running.
				if (preflightTargetApp(launch, mode, targetCSVersion))
					launchValid = doLaunch(launch, targetCSVersion);

			} catch (IOException exception) {
				showError(Messages.AbstractHTMLDelegate_couldNotOverwriteExtensionError, exception, launch);
			}

		}
		catch( final CoreException e )
		{
			// syncExec runs the dialog on the UI thread and waits, so launch does not finish until
			// the user dismisses it.
			Display.getDefault().syncExec(new Runnable()
			{
				
				@Override
				public void run()
				{
					ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
											"Launch Error", "Unable to launch extension", e.getStatus() );
					
				}

			});
		}
		finally
		{
			// Runs on every exit, success and early returns included, so the launch is always
			// taken out of the launch manager.
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
			monitor.done();
		}
	}
	
	protected Boolean runExtensionLaunch(final ILaunch launch, String mode, final IHTMLLaunchConfiguration htmlLC,
			IProgressMonitor monitor, final String extensionPath) {
		// no extension launch by default; subclasses may override
		return false;
	}

	/**
	 * Any IOException from the setter ends the launch through the caller's error dialog.
	 */
	private static void setPlayerDebugMode() throws IOException {
		new PlayerDebugModeSetter(new CommandExecutor(), CorePluginActivator.IsWindows()).setPlayerDebugMode();
	}

	/**
	 * Returns false without an error when no application path is configured, so doLaunch is
	 * skipped. Throws through showError when the path is set but missing. Otherwise it returns the
	 * result of cleanupRunningTargetApps.
	 */
	protected boolean preflightTargetApp(ILaunch launch, String mode, CSVersionEnum csVersion) throws CoreException {
		// if target app path is undefined, then we can safely assume that no
		// preflight is required
		String appPath = getApplicationPath(csVersion);
		if (appPath == null || appPath.trim().length() == 0)
			return false;

		// make sure the path exists
		File targetAppFile = new File(appPath);
		if (!targetAppFile.exists()) {
			showError(Messages.bind(Messages.AbstractHTMLDelegate_couldNotLaunchApp, getApplicationNameAndVersion(csVersion)) + " " //$NON-NLS-1$
					+ Messages.AbstractHTMLDelegate_checkInstalledAndChangePathsInPrefs, null, launch);
			return false;
		}

		return cleanupRunningTargetApps();
	}

	/**
	 * True when no host instance is running, or when the user agreed to close them and they all
	 * exited in time. False when the user declines, the wait times out or listing processes fails.
	 */
	private boolean cleanupRunningTargetApps() {
		// get list of running target apps, if any
		try {
			List<String> runningAppIDs = getTargetAppInfoList();
			boolean isAppRunning = (runningAppIDs.size() > 0);
			boolean cleanupDone = !isAppRunning;

			if (isAppRunning && closeConfirmed()) {
				// quit all running target apps
				for (String appID : runningAppIDs)
					quitApp(appID);

				// wait for a timeout for the apps to quit
				cleanupDone = waitForAppQuitting();
			}
			return cleanupDone;

		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Polls the process list once a second for up to 30 seconds. If the list is empty after three
	 * sleeps, time is 3000 and the result is true. If instances remain, the loop stops at 30000,
	 * the timeout dialog is shown and the result is false.
	 */
	private boolean waitForAppQuitting() throws IOException {
		try {
			int time = 0;
			int TIMEOUT = 30000;
			int INTERVAL = 1000;

			while (getTargetAppInfoList().size() > 0 && time < TIMEOUT) {
				// wait
				Thread.sleep(INTERVAL);
				time += INTERVAL;
			}

			// Only the elapsed count decides, so a list that empties just as time reaches 30000
			// still counts as a timeout.
			if (time < TIMEOUT) {
				// target app has quit
				return true;
			}

			// timed out
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					MessageDialog.openError(
							null,
							Messages.AbstractHTMLDelegate_closeTargetAppTimeOut_title,
							Messages.bind(Messages.AbstractHTMLDelegate_closeTargetAppTimeOut, getApplicationName()));
				}
			});
			return false;

		} catch (InterruptedException e1) {
			// An interrupted sleep is treated like a timeout but shows no dialog.
			return false;
		}
	}

	/**
	 * syncExec blocks until the confirm dialog is answered, so result is already set when get is
	 * called.
	 */
	private boolean closeConfirmed() {
		final AtomicReference<Boolean> result = new AtomicReference<Boolean>();

		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				boolean shouldClose = MessageDialog.openConfirm(
						null,
						Messages.AbstractHTMLDelegate_confirmCloseTargetApp_title,
						Messages.bind(Messages.AbstractHTMLDelegate_confirmCloseTargetApp, getApplicationName()));
				result.set(shouldClose);
			}
		});

		return result.get();
	}

	/**
	 * On Windows, tasklist with /NH leaves out the header row; elsewhere, ps -e lists every
	 * process.
	 */
	private List<String> getTargetAppInfoList() throws IOException {
		// get list of running processes
		final String[] command;
		if (CorePluginActivator.IsWindows()) {
			command = new String[] { "tasklist", "/NH" };
		} else {
			command = new String[] { "ps", "-e" };
		}

		// build list of running instances
		return getProcInfoFromOutput(runExtProcess(command));
	}

	/**
	 * Extracts one identifier from each output line that contains the host's process name: a PID
	 * on Windows, the app bundle name elsewhere. quitApp then uses that identifier to close the
	 * app.
	 */
	private List<String> getProcInfoFromOutput(List<String> output) {

		List<String> appIDs = new ArrayList<String>();
		if (output == null || output.size() == 0)
			return appIDs;

		String line = null;
		// on Windows the PID is the fifth token from the end of the line; on
		// the Mac the app bundle name is used instead
		final boolean isWin = CorePluginActivator.IsWindows();

		int pidIndex = -2;
		for (Iterator<String> iter = output.iterator(); iter.hasNext();) {
			line = iter.next();
			if (line.indexOf(getApplicationProcessName()) == -1)
				continue;

			if (isWin) {
				// Splits on runs of whitespace and takes the fifth token from the end. For
				// "App.exe 1234 Console 1 120,000 K" there are six tokens, and index 1 gives 1234.
				String[] tokens = line.split("\\s+");
				pidIndex = tokens.length - 5;
				appIDs.add(tokens[pidIndex]);
			} else {
				String searchStr = ".app/Contents/MacOS/" + getApplicationFormalName();
				// Lines that hold the process name but not the bundle's executable path are
				// skipped.
				if (line.indexOf(searchStr) == -1)
					continue;

				// Keeps the text before the bundle path and takes its last segment. For
				// /Applications/Foo/Foo.app/Contents/MacOS/Foo the text before is
				// /Applications/Foo/Foo, so the identifier is Foo.
				String[] tokens = line.split(searchStr)[0].split("/");
				pidIndex = tokens.length - 1;
				appIDs.add(tokens[pidIndex]);
			}
		}

		return appIDs;
	}

	/**
	 * Reads stdout to the end, dropping blank lines, then reads stderr and discards it, and closes
	 * the process's streams. The exit code is not checked.
	 */
	private List<String> runExtProcess(final String[] command) throws IOException {
		List<String> out = new ArrayList<String>();

		final Process proc = Runtime.getRuntime().exec(command);

		BufferedReader is = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line = null;

		while ((line = is.readLine()) != null) {
			if (line.trim().length() > 0)
				out.add(line);
		}

		BufferedReader err = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
		while ((line = err.readLine()) != null) {
		}
		is.close();
		err.close();
		// Closing stdin as well means none of the process's three streams is left open.
		proc.getOutputStream().close();

		return out;

	}

	/**
	 * Returns true whatever the command does; the caller learns whether the app has gone from
	 * waitForAppQuitting, not from this result.
	 */
	private boolean quitApp(String appID) throws IOException {
		String[] command = null;

		if (CorePluginActivator.IsWindows()) {
			command = new String[] { "taskkill", "/pid", appID };
		} else {
			// on the mac the app bundle name is used as the identifier
			command = new String[] { "osascript", "-e", "tell application \"" + appID + "\" to quit" };
		}

		runExtProcess(command);

		return true;
	}

	/**
	 * Requires the service manager directory, the user service manager path and the executable all
	 * to exist.
	 */
	protected boolean canLaunchToVersion(CSVersionEnum candidateVersion) {

		File smDir = new File(CSIDEHTMLPreferences.getServiceManagerDirectory(candidateVersion));
		File userSMDir = new File(CSIDEHTMLPreferences.getUserServiceManagerPath(candidateVersion));
		File appFile = new File(getApplicationPath(candidateVersion));

		// return true if all paths exist
		return smDir.exists() && userSMDir.exists() && appFile.exists();
	}

	/**
	 * Checks only the executable, so getCSVersion can pick a version whose service manager
	 * directory is missing; launch then stops at its own directory check.
	 */
	protected boolean canLaunchToVersionOfApplication(CSVersionEnum candidateVersion) {
		File appFile = new File(getApplicationPath(candidateVersion));

		// return true if the application path exists
		return appFile.exists();
	}
	
	/**
	 * Asks whether to launch into the installed version instead of the remembered one; true means
	 * the user accepted the switch.
	 */
	private boolean openLaunchingIntoVersionDialog(final CSVersionEnum launchingIntoVersion, final CSVersionEnum prevVersion) {
		final AtomicReference<Boolean> result = new AtomicReference<Boolean>();

		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				boolean redirect = MessageDialog.openConfirm(
						null,
						Messages.AbstractHTMLDelegate_launchRedirectDialog_title,
						Messages.bind(Messages.AbstractHTMLDelegate_launchRedirectDialog_message, getApplicationNameAndVersion(prevVersion), getApplicationNameAndVersion(launchingIntoVersion)));
				result.set(redirect);
			}
		});

		return result.get();
	}

	private CSVersionEnum openCSVersionPromptForTraditionalLaunch(CSVersionEnum[] versions, IHTMLLaunchConfiguration htmlLC) {
		return openCSVersionPromptHelperGeneric(versions, htmlLC, true, Messages.AbstractHTMLDelegate_selectApplicationVersionDialog_message);
	}

	/**
	 * Shows each version as a host name-and-version string and maps the chosen string back to its
	 * enum by position. Returns null when the dialog is cancelled or nothing is chosen. When the
	 * checkbox is shown and ticked, the result is saved to the launch configuration, even when it
	 * is null.
	 */
	private CSVersionEnum openCSVersionPromptHelperGeneric(
			CSVersionEnum[] versions, final IHTMLLaunchConfiguration htmlLC, 
			final boolean showRememberMyChoiceCheckbox, String message) {

		// create the version strings
		final String[] supportedCSVersionsAsStrings = new String[versions.length];
		for (int i = 0; i < versions.length; i++) {
			supportedCSVersionsAsStrings[i] = getApplicationNameAndVersion(versions[i]);
		}

		// the selected string and checkbox
		final AtomicReference<Object[]> selection = new AtomicReference<Object[]>();
		final AtomicReference<Boolean> checkBoxSelection = new AtomicReference<Boolean>();

		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

				ListDialogAndCheckbox dialog = new ListDialogAndCheckbox(shell, showRememberMyChoiceCheckbox);

				dialog.setAddCancelButton(true);
				dialog.setContentProvider(new ArrayContentProvider());
				dialog.setLabelProvider(new LabelProvider());
				dialog.setInput(supportedCSVersionsAsStrings);
				dialog.setTitle(Messages.AbstractHTMLDelegate_selectApplicationVersionDialog_title);
				if( message != null )
					dialog.setMessage(message);
				if (showRememberMyChoiceCheckbox) {
					dialog.setCheckBoxLabel(Messages.AbstractHTMLDelegate_selectApplicationVersionDialog_checkboxLabel);

				} 
				dialog.setHelpAvailable(false);
				dialog.setBlockOnOpen(true);
				dialog.open();

				selection.set(dialog.getResult());

				// Without the checkbox the flag is forced to false, so nothing is saved.
				if (showRememberMyChoiceCheckbox) {
					checkBoxSelection.set(dialog.getCheckboxResult());

				} else
					checkBoxSelection.set(false);
			}
		});

		CSVersionEnum csVersion = null;
		Object[] selObj = selection.get();

		if (selObj != null && selObj.length > 0) {
			// figure out the equivalent enum options
			for (int i = 0; i < supportedCSVersionsAsStrings.length; i++) {
				// The first matching string wins, so two versions with the same label resolve to
				// the earlier one.
				if (supportedCSVersionsAsStrings[i].equals(selObj[0])) {
					csVersion = versions[i];
					break;
				}
			}
		}

		// update the launch configuration if we need too
		if (htmlLC != null && showRememberMyChoiceCheckbox && checkBoxSelection != null && checkBoxSelection.get()) {
			saveVersionToLaunchConfiguration(htmlLC, csVersion);
		}

		return csVersion;
	}

	/**
	 * Uses the manifest's min to max version range and keeps only versions whose executable
	 * exists. With one supported version, it is returned if installed and an error is raised
	 * otherwise. With several, a remembered version that is still installed wins. If exactly one
	 * is installed, a different remembered version triggers a switch prompt, and no remembered
	 * version means that one is used. With two or more installed, the user picks from a list.
	 */
	protected CSVersionEnum getCSVersion(IHTMLLaunchConfiguration htmlLC, HTMLExtensionPropertyController propMgr, ILaunch launch) throws CoreException {
		CSVersionEnum storedCSVersion = htmlLC.getCSVersion();
		CSVersionEnum maxStudioVersion = propMgr.model.getMaxCSVersion();
		CSVersionEnum minStudioVersion = propMgr.model.getMinCSVersion();
		CSVersionEnum[] supportedCSVersionEnumArray = CSVersionEnum.getVersionRangeInclusive(minStudioVersion, maxStudioVersion);
		ArrayList<CSVersionEnum> installedCSVersionEnumList = new ArrayList<CSVersionEnum>();

		// check which / if any of installed versions
		for (CSVersionEnum currentVer : supportedCSVersionEnumArray)
			if (canLaunchToVersionOfApplication(currentVer))
				installedCSVersionEnumList.add(currentVer);

		if (supportedCSVersionEnumArray.length == 1) {
			// if the project only specifies one version, we still need to
			// verify it's installed
			if (installedCSVersionEnumList.size() == 1) {
				return supportedCSVersionEnumArray[0];
			} else {
		        showError(Messages.bind(Messages.AbstractHTMLDelegate_couldNotLaunchApp, getApplicationNameAndVersion(minStudioVersion)) + " "
						+ Messages.AbstractHTMLDelegate_checkInstalledAndChangePathsInPrefs, null, launch); //$NON-NLS-1$ //$NON-NLS-2$

				return null;
			}
		} else {
			// no supported versions installed, launch error
			if (installedCSVersionEnumList.size() == 0) { 
		        showError(Messages.bind(Messages.AbstractHTMLDelegate_couldNotLaunchApp_multipleVersions, getApplicationName(), getApplicationNameAndVersion(minStudioVersion, maxStudioVersion)) + " "
						+ Messages.AbstractHTMLDelegate_checkInstalledAndChangePathsInPrefs, null, launch); //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			} else if ( storedCSVersion != null && installedCSVersionEnumList.indexOf(storedCSVersion) > -1) {
				// stored target version is still installed
				return storedCSVersion;
			}
		}

		// check if only one is installed at this point, then there isn't much
		// to choose from
		if (installedCSVersionEnumList.size() == 1) {
			// A remembered version reaching this point is not installed. Accepting the switch
			// saves the installed one; declining ends the launch.
			if (storedCSVersion != null) {			
				if (openLaunchingIntoVersionDialog(installedCSVersionEnumList.get(0), storedCSVersion)) {
					saveVersionToLaunchConfiguration(htmlLC, installedCSVersionEnumList.get(0));
				} else {
					return null;					
				}
			}
			return installedCSVersionEnumList.get(0);
		}

		// several versions are installed, so let the user choose one
		return openCSVersionPromptForTraditionalLaunch(installedCSVersionEnumList.toArray(new CSVersionEnum[installedCSVersionEnumList.size()]), htmlLC);

	}

	/**
	 * Writes the version, or an empty string for null, and saves. doSave returns the saved
	 * configuration, which replaces the one held by htmlLC so later reads see the new attribute. A
	 * failed save is only printed.
	 */
	private void saveVersionToLaunchConfiguration(IHTMLLaunchConfiguration htmlLC, CSVersionEnum csVersion) {
		try {
			ILaunchConfiguration lc = htmlLC.getLaunchConfiguration();
			ILaunchConfigurationWorkingCopy wc = null;

			// A working copy is edited directly; an original configuration has to be changed
			// through a working copy.
			if (lc.isWorkingCopy())
				wc = (ILaunchConfigurationWorkingCopy) lc;
			else
				wc = lc.getWorkingCopy();

			if (csVersion != null)
				wc.setAttribute(HTMLLaunchConfiguration.ATTR_CS_VERSION, csVersion.toString());
			else
				wc.setAttribute(HTMLLaunchConfiguration.ATTR_CS_VERSION, "");

			lc = wc.doSave();

			htmlLC.setLaunchConfiguration(lc);

		} catch (CoreException e) {
			e.printStackTrace();
		}

	}

	/**
	 * True without starting anything when no path is configured. Otherwise the result comes from
	 * executeAppFile, and a failed start ends in showError.
	 */
	protected boolean doLaunch(ILaunch launch, CSVersionEnum targetCSVersion) throws CoreException {

		// do the actual launch of the target application
		String appPath = getApplicationPath(targetCSVersion);
		if (appPath != null && appPath.trim().length() > 0) {
			boolean execSuccess = executeAppFile(new File(appPath));
			if (!execSuccess)
				showError(Messages.bind(Messages.AbstractHTMLDelegate_couldNotLaunchApp, getApplicationNameAndVersion(targetCSVersion)) + " "
						+ Messages.AbstractHTMLDelegate_checkInstalledAndChangePathsInPrefs, null, launch); //$NON-NLS-1$ //$NON-NLS-2$
			return execSuccess;
		} else
			// no application path, so there is nothing to launch
			return true;

	}

	/**
	 * Starts the executable with no arguments and hands its stdout and stderr to ProcStreamHelper
	 * instances labelled IN and ERR. Returns false when the file is missing or exec throws, and
	 * does not wait for the process.
	 */
	protected boolean executeAppFile(File f) {
		try {

			if (!f.exists())
				return false;
			
			String appPath = f.getAbsolutePath();

			Process p = Runtime.getRuntime().exec(new String[] { appPath });
			new ProcStreamHelper(p.getInputStream(), "IN").start();
			new ProcStreamHelper(p.getErrorStream(), "ERR").start();
		} catch (IOException e) {
			/*
			 * Project settings has a valid target version. However, the
			 * corresponding application files have either not been
			 * installed or installed elsewhere. So the target application
			 * cannot be launched. Alternatively, the path to the executable
			 * could have been modified.
			 */
			return false;
		}

		return true;
	}
	

	/**
	 * Never returns normally: it always throws a CoreException whose CSIDEErrorStatus carries the
	 * message, cause and launch.
	 */
	protected void showError(String errorMessage, Exception cause, ILaunch launch) throws CoreException {
		CSIDEErrorStatus errStatus = new CSIDEErrorStatus(IStatus.ERROR, Activator.PLUGIN_ID, errorMessage, cause, launch);
		throw new CoreException(errStatus);
	}

	public abstract HostModel getHostModelInstance();

	public abstract String getApplicationPath(CSVersionEnum targetCSVersion);

	public String getApplicationName() {
		return getHostModelInstance().getName();
	}

	/**
	 * Used to build the .app/Contents/MacOS path searched for in ps output.
	 */
	private String getApplicationFormalName() {
		return getHostModelInstance().getFormalName();
	}

	/**
	 * The substring getProcInfoFromOutput looks for in each process listing line.
	 */
	private String getApplicationProcessName() {
		return getHostModelInstance().getMXIBaseName();
	}

	public String getApplicationID() {
		return getHostModelInstance().getFourCharacterID();
	}

	public String getApplicationNameAndVersion(CSVersionEnum targetCSVersion) {
		return getApplicationNameAndVersion(targetCSVersion, targetCSVersion);
	}

	/**
	 * Formats by setting the given range on the host model and calling toString, so the model
	 * keeps that range afterwards. The single-version overload passes the same version as both
	 * ends.
	 */
	public String getApplicationNameAndVersion(CSVersionEnum targetMinCSVersion, CSVersionEnum targetMaxCSVersion) {
		HostModel host = getHostModelInstance();
		host.setMinimumCSVersion(targetMinCSVersion);
		host.setMaximumCSVersion(targetMaxCSVersion);
		return host.toString();
	}

	protected int getTimeout() {
		return CSIDEHTMLPreferences.getAppLaunchTimeout();
	}

	/**
	 * The ILaunchesListener2 callbacks do nothing here.
	 */
	@Override
	public void launchesTerminated(ILaunch[] launches) {
	}

	@Override
	public void launchesAdded(ILaunch[] launches) {
	}

	@Override
	public void launchesChanged(ILaunch[] launches) {
	}

	@Override
	public void launchesRemoved(ILaunch[] launches) {
	}

}
