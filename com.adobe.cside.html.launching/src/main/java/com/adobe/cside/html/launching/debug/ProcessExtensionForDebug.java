package com.adobe.cside.html.launching.debug;

import com.adobe.cside.html.core.model.DataModel;
import com.adobe.cside.html.core.model.ExtensionModel;
import com.adobe.cside.html.launching.Messages;
import com.adobe.cside.html.project.ManifestUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ProcessExtensionForDebug {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ProcessExtensionForDebug instance;
	private static Pattern htmlEnds;
	
	/**
	 * The script finds the extension folder and checks for a file named "debug" there. If it
	 * exists, the script deletes it and then opens dev tools, so each flag triggers dev tools
	 * once.
	 */
	private static final String debugScript = "<script>var path=decodeURI(__adobe_cep__.getSystemPath('extension'));path=path.replace('file://','');if(path.indexOf(':')!=-1){path=path.substring(1);}var fileName=path+'/debug';var result=cep.fs.stat(fileName);if(result.err==0){if(result.data.isFile()){var delRes=cep.fs.deleteFile(fileName);__adobe_cep__.showDevTools();}}</script>";

	
	public static ProcessExtensionForDebug getInstance() {
		if (null == instance) {
			instance = new ProcessExtensionForDebug();
		}
		return instance;
	}
	
	
	/**
	 * Adds a JS script to the extension files to debug
	 * @return boolean
	 */
	public boolean process(File projectFolder) {
		// - There may be multiple extensions
		// - Insert script , display error if encountered
		// - generate the debug flag after processing
		File mainFile = null;
		Collection<ExtensionModel> extensions = findAllExtensionModels(projectFolder);
		// manifest could not be loaded; the error was already shown
		if (extensions == null) {
			return false;
		}

		// Inserting JS script into main html file
		for (ExtensionModel eachExt : extensions) {
			// The main path is resolved against the project folder. The loop stops at the first
			// failing extension, and extensions already handled keep their script and flag.
			mainFile = new File(projectFolder, eachExt
					.getDefaultDispatchInfoModel().getMainPath());
			if (!mainFile.exists()) {
				displayErrorDialog(
						null,
						Messages.bind(
								Messages.ProcessExtensionForDebug_fileNotFound,
								mainFile.getAbsolutePath()));
				return false;
			}

			try {
				// The script goes in first, so the flag file is never created for a main file that
				// could not be rewritten.
				insertDebugScript(mainFile);
				/*
				 * generate a flag file - consider storing in an array while iterating and clear before exiting
				 */
				generateFlagFile(mainFile.getParentFile().getCanonicalPath());
				
			} catch (IOException ex) {
				displayErrorDialog(
						null,
						Messages.ProcessExtensionForDebug_canNotGenerateFlagFile);
				return false;
			} catch (Exception e) {
				// TODO better format on message
				displayErrorDialog(
						null,
						Messages.bind(
								Messages.ProcessExtensionForDebug_canNotWriteFile,
								mainFile.getAbsolutePath()));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @param parentFolderpath
	 * @throws IOException
	 */
	private void generateFlagFile(String parentFolderpath) throws IOException {
		// createNewFile returns false without error if the flag already exists, and that result is
		// ignored.
		new File(parentFolderpath + File.separator + "debug")
				.createNewFile();
	}
	/**
	 * @param projectFolder
	 * @return Collection of all Extension models from the manifest
	 */
	private Collection<ExtensionModel> findAllExtensionModels(File projectFolder) {
		File manifestFile = new File(projectFolder, "CSXS/manifest.xml");
		
		DataModel dataModel = new DataModel();
		dataModel.getProjectModel();
		
		try {
			// Any failure, including a missing manifest or a parse error, is reported with the
			// file-not-found message.
			ManifestUtils.loadManifestFromStream(new FileInputStream(manifestFile),dataModel);
		}catch(Exception e) {
			displayErrorDialog(
					null,
					Messages.bind(
							Messages.ProcessExtensionForDebug_fileNotFound,
							manifestFile.getAbsolutePath()));
			return null;
		}
				
		// Finding all extension models
		return dataModel.getManifestModel().getExtensions().values();	
	}
	
	/**
	 * @param mainFile
	 * @return lines from file as list
	 * @throws Exception
	 */
	private List<String> readContents(File mainFile) throws Exception {

		// The file is read with the platform default charset and split on any line terminator.
		List<String> toReturn = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(mainFile));
		String readLine = reader.readLine();
		while (null != readLine) {
			toReturn.add(readLine);
			readLine = reader.readLine();
		}
		reader.close();

		return toReturn;
	}
	/**
	 * @param mainFile
	 * @param lines
	 * @throws Exception
	 */
	private void writeContents(File mainFile, List<String> lines)
			throws Exception {
		// -- write contents back to file
		BufferedWriter writer = new BufferedWriter(new FileWriter(mainFile));
		for (String eachLine : lines) {
			writer.write(eachLine);
			// newLine writes the platform separator, so the original line endings are replaced.
			writer.newLine();
		}
		writer.close();
	}
	/**
	 * @param mainFile
	 * @throws Exception
	 */
	private void insertDebugScript(File mainFile) throws Exception {
		// Each call inserts another copy of the script, even if an earlier run already added one.
		List<String> lines = readContents(mainFile);

		// -- find the line with the last html tag
		Matcher matcher = null;
		Pattern htmlEndsPattern = getHTMLEndsPattern();
		// This ends at -1 when no line matches, including for an empty file, and the check below
		// then appends.
		int toInsertLine;
		// The scan runs from the last line backwards, so only the final closing tag is used.
		for (toInsertLine = lines.size() - 1; toInsertLine >= 0; toInsertLine--) {
			String eachLine = lines.get(toInsertLine);
			matcher = htmlEndsPattern.matcher(eachLine);
			int idx = -1;
			// The last match on the line wins. For "</html></html>", idx is 7.
			while (matcher.find()) {
				idx = matcher.start();
			}
			if (idx >= 0) {
				// -- found: insert the script right before the html end tag
					lines.set(
						toInsertLine,
						eachLine.substring(0, idx) + debugScript
								 + eachLine.substring(idx));
				break;
			}
		}
		// -- if that tag not found, probably giving malformed html
		if (toInsertLine < 0) {
			// -- anyways will write a new script at the end
			lines.add(debugScript + "</html>");
		}
		// --- write contents to the actual file
		writeContents(mainFile, lines);
	}
	
	/**
	 * @return Pattern to match the closing HTML tag, in any letter case
	 */
	private Pattern getHTMLEndsPattern() {
		if (null == htmlEnds) {
			// Whitespace is allowed around the slash and before '>', so "< / HTML >" matches. The
			// pattern is compiled once and cached in a static field.
			htmlEnds = Pattern.compile("<\\p{Space}*/\\p{Space}*[hH][tT][mM][lL]\\p{Space}*>");
		}
		return htmlEnds;
	}
	
	private static void displayErrorDialog(final String title,
			final String message) {
		// syncExec runs on the UI thread and blocks the caller until the dialog closes, so this
		// works from non-UI threads.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
						title, message);
			}

		});
	}
}
