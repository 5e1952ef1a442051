/*
 * Static helpers for a plugin's file and path work: mapping package names to folders, copying and
 * deleting files and folder trees, XML-escaping text, locating bundle folders on disk, and opening
 * a folder in the desktop file browser. copyFolder drives copyFile, deleteDir and excluded, and
 * recurses into subfolders. getProjectPath resolves the core plugin's bundle location, using
 * throwOnCondition for its null checks. When any of its steps fails, it falls back to
 * getAltProjectPathWhenNoWorkbench. openFolder picks a platform command and hands it to
 * execCommand, which runs it on a new thread. The methods share no mutable state.
 */
package com.adobe.cside.html.core.utils;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.preferences.IConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("restriction")
public class Utils {
    private static final String PATH_VAR = "{path}";
    private static final String CMD_WIN_OPEN_FOLDER = "explorer";
    private static final String CMD_MAC_OPEN_FOLDER = "open";

    /**
     * Appends each dot-separated segment of packageName to basePath, with a separator between
     * segments, and adds a separator after basePath if it lacks one. The loop ends once indexOf
     * finds no more dots and the last segment is appended. With separator '/', ("/src", "com.x")
     * gives "/src/com/x", and an empty package name gives "/src/".
     */
    public static String computeDirPathFromPackage(String basePath, String packageName) {
        int dotIndex = 0;
        String currPackage = packageName;
        StringBuffer sb = new StringBuffer();
        sb.append(basePath);
        if (!basePath.endsWith(File.separator)) {
            sb.append(File.separator);
        }
        while ((dotIndex < packageName.length()) && (dotIndex >= 0)) {
            dotIndex = currPackage.indexOf(".");
            if (dotIndex >= 0) {
                sb.append(currPackage.substring(0, dotIndex));
                currPackage = currPackage.substring(dotIndex + 1);
                sb.append(File.separator);
            } else {
                sb.append(currPackage);
            }
        }
        return sb.toString();
    }

    /**
     * Creates the destination and any missing parent folders first, then copies the whole source,
     * from position 0, in one transferFrom call. Opening the FileOutputStream empties an existing
     * destination, so its old contents are replaced rather than merged.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.exists()) {
            File parent = destFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * With forceDelete, an existing destination is removed (recursively if it is a folder) and
     * recreated empty before copying; otherwise files are written over whatever is already there.
     * Names in exclusionList are checked only against src's direct children. Subfolders recurse
     * through the three-argument overload with a null list and no forced delete. A src that is not
     * a directory raises an IOException with the localized message, after dest has already been
     * created.
     */
    public static void copyFolder(File src, File dest, String[] exclusionList, boolean forceDelete) throws IOException {
        if (!dest.exists()) {
            // Create all folders which don't exist on the path
            dest.mkdirs();
        } else if (forceDelete) {
            // Remove the existing destination before copying
            if (dest.isDirectory()) {
                // If its a directory delete all of its contents.
                deleteDir(dest);
            } else {
                // no need to delete contents as it is a file
                dest.delete();
            }
            // again create new dir
            dest.mkdirs();
        }

        if (src.isDirectory()) {
            // copy dir recursively
            for (File file : src.listFiles()) {
                if (!excluded(file, exclusionList)) {
                    if (file.isDirectory()) {
                        copyFolder(file, new File(dest, file.getName()), null);
                    } else {
                        copyFile(file, new File(dest, file.getName()));
                    }
                }
            }
        } else {
            throw new IOException(Messages.Utils_nonDirectoryPathGivenToCopyFolderError);
        }
    }

    public static void copyFolder(File src, File dest, String[] exclusionList) throws IOException {
        // Copy without deleting an existing destination
        copyFolder(src, dest, exclusionList, false);
    }

    /*
     * delete recursively
     */
    public static boolean deleteDir(File dir) {
        // Deletes children depth first and returns false at the first child that cannot be
        // deleted, so a partial tree may remain. A plain file skips the loop and is deleted
        // directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty, so delete it
        return dir.delete();
    }

    /*
     * returns the XML-escaped equivalent of the given string, or null on failure
     */
    public static String escapeForXML(String s) {
        try {
            // An empty text node serializes as <root/>, which has no tags to cut between.
            if ("".equals(s))
                return s;
            // Wraps the text in a one-element DOM document and serializes it with a default
            // transformer, which escapes markup characters in text nodes; for example, "a<b" comes
            // out as "a&lt;b".
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("root");
            doc.appendChild(root);
            root.appendChild(doc.createTextNode(s));

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
            String xmlString = sw.toString();

            // Keeps only the text between the root tags and drops the XML declaration the
            // transformer writes before them; 6 is the length of "<root>".
            return xmlString.substring(xmlString.indexOf("<root>") + 6, xmlString.indexOf("</root>"));
        } catch (Exception e) {
            // Any parser, transformer or substring failure yields null instead of an exception.
            return null;
        }
    }

    /*
     * returns true if the input file is excluded
     */
    private static boolean excluded(File file, String[] exclusionList) {
        // Matches the exact, case-sensitive file name only, not the path; a null list excludes
        // nothing.
        if (exclusionList != null) {
            for (String exclude : exclusionList) {
                if (exclude.equals(file.getName())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Turns the core plugin's bundle root into a file URL and returns its path. Any exception,
     * including a null activator, bundle or URL reported through throwOnCondition, falls back to a
     * path built from the working directory plus the newwizard plugin folder.
     */
    public static String getProjectPath() throws Exception {
        try {
            CorePluginActivator activator = CorePluginActivator.getDefault();
            throwOnCondition(null == activator, "Failed on getting Activator in Utils.getProjectPath()");
            Bundle bundle = activator.getBundle();
            throwOnCondition(null == bundle, "Failed on bundle in Utils.getProjectPath()");
            URL fileURL = FileLocator.toFileURL(FileLocator.find(bundle, Path.fromOSString(""), null));
            throwOnCondition(null == fileURL, "Failed to get File URL in Utils.getProjectPath()");
            return fileURL.getPath();
        } catch (Exception e) {
            return Utils.getAltProjectPathWhenNoWorkbench("/eclipse/plugins/com.adobe.cside.html.newwizard");
        }
    }

    /**
     * Looks up the bundle by symbolic name and returns its root as a file path, printing the name
     * and the result to standard output. An IOException during the lookup yields null.
     */
    public static String getBundlePath(String bundleName) {
        System.out.println("bundle id " + bundleName);
        final Bundle bundle = Platform.getBundle(bundleName);
        try {
            URL fileURL = FileLocator.toFileURL(FileLocator.find(bundle, Path.fromOSString(""), null));
            System.out.println("fileURL " + fileURL.getPath());
            return fileURL.getPath();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Puts each stack frame on its own line after a fixed heading; the exception's message and
     * causes are not included.
     */
    public static String stackTraceToString(Exception e) {
        String ret = "Stack trace: ";
        for (StackTraceElement traceElem : e.getStackTrace()) {
            ret += "\n";
            ret += traceElem.toString();
        }
        return ret;
    }

    /**
     * Derives a root folder from the user.dir property. If the canonical path ends in "build", it
     * takes the parent; otherwise it takes the great-grandparent. For example, "/w/a/b/c" gives
     * "/w" + extraPath, and "/w/build" gives "/w" + extraPath. extraPath is appended as is, so it
     * needs its own leading separator.
     */
    public static String getAltProjectPathWhenNoWorkbench(String extraPath) throws Exception {
        String currentDir = System.getProperty("user.dir");
        File file = new File(currentDir);

        String retDir;
        // From a build folder go one level up, otherwise three levels up
        if (file.getCanonicalPath().endsWith("build")) {
            retDir = file.getParentFile().getCanonicalPath();
        } else {
            retDir = file.getParentFile().getParentFile().getParentFile().getCanonicalPath();
        }
        return retDir + extraPath;
    }

    /**
     * When the condition holds, raises a CoreException carrying an ERROR status with the plugin
     * id. In getProjectPath this turns each null check into a jump to the fallback.
     */
    private static void throwOnCondition(boolean condition, String message) throws CoreException {
        if (condition) {
            IStatus status = new Status(IStatus.ERROR, CorePluginActivator.PLUGIN_ID, IStatus.ERROR, message, null);
            throw new CoreException(status);
        }
    }

    /**
     * truncate className - returns class name without package if input name is a fully qualified class name.
     * 
     * @param className
     *            XYZClass or blah.xyz.XYZClass
     * @return XYZClass
     */
    public static String truncateClassName(String className) {
        String truncatedName = className;
        int lastDot = className.lastIndexOf('.');
        if (lastDot >= 0) {
            truncatedName = className.substring(lastDot + 1);
        }
        return truncatedName;
    }

    /**
     * Open the given path with the desktop file browser.
     * 
     * @param path
     *            - path
     * @return if successful
     */
    public static boolean openFolder(String path) {
        if (path == null) {
            return false;
        }
        // Every platform other than Windows uses the open command.
        String cmd = CorePluginActivator.IsWindows() ? CMD_WIN_OPEN_FOLDER : CMD_MAC_OPEN_FOLDER;
        // The path is passed as its own argument, not through a shell, so spaces in it need no
        // quoting.
        return execCommand(cmd, new String[] { path });
    }

    /**
     * Run the command line command in a separate Thread
     * 
     * @param command
     *            - a String holding the command
     * @param args
     *            - the arguments of the command
     * @return true if the thread was started
     */
    private static boolean execCommand(final String command, final String[] args) {
        // Returns true as soon as the thread starts, not when the command finishes or succeeds.
        // Exec errors inside the thread are only printed, and the exit code is ignored.
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        System.out.println("run command: " + command + " " + Arrays.toString(args));
                        Runtime rt = Runtime.getRuntime();

                        List<String> cmdList = new ArrayList<String>();
                        cmdList.add(command);
                        cmdList.addAll(Arrays.asList(args));
                        String commandString[] = cmdList.toArray(new String[] {});

                        Process p = rt.exec(commandString);
                        // waitFor blocks only this background thread, so the caller is not held
                        // while the command runs.
                        p.waitFor();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Finds the extras folder inside the bundle named in IConstants and resolves it to a URL. An
     * IOException is printed and leaves the result null.
     */
    public static String getExtrasFolderPath() {
        String extrasPath = null;
        URL url = null;
        Bundle bundle = Platform.getBundle(IConstants.EXTRAS_PLUGIN_LOCATION);
        Path path = new Path(IConstants.EXTRAS_PLUGIN_FOLDERNAME);

        try {
            url = FileLocator.resolve(FileLocator.find(bundle, path, null));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (url != null) {
            // Treats the URL's path part as a local file path and makes it absolute.
            File file = new File(url.getFile());
            extrasPath = file.getAbsolutePath();
        }

        return extrasPath;
    }
}
