/*
 * Copies the themes folder shipped in this plugin into the user's Flash Builder Themes folder
 * under the Adobe app data path. InstallScopeSkins turns the bundle resource into a local
 * directory and picks a separator style by operating system. It then hands off to CopyFolder,
 * which recurses through subfolders and calls CopyFile for each file. Any failure inside
 * InstallScopeSkins is printed and swallowed, so callers never receive the CoreException it
 * declares.
 */
package com.adobe.cside.html.themes;

import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.project.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class ThemeInstaller {

    /**
     * <p>
     * Copies the bundled themes folder into the user's Flash Builder themes folder.
     * </p>
     */
    public static void InstallScopeSkins() throws CoreException {
        try {

            //installing peformed custom themes
            Bundle bundle = Activator.getDefault().getBundle();
            URL themeResource = bundle.getResource("themes");

            // Get the file name associated with the resource.
            File themefolder = new File(FileLocator.toFileURL(themeResource).getFile());
            if (!themefolder.exists()) {
                String errorMessage = Messages.bind(Messages.ThemeInstaller_themeFolderDoesNotExistsError, themefolder);
                Status status = new Status(IStatus.ERROR, Activator.PLUGIN_ID, IStatus.ERROR, errorMessage, null);
                throw new CoreException(status);
            }
            File dest = null;
            // Mac OS X paths use forward slashes; every other platform gets backslashes.
            if (Platform.getOS().equals(Platform.OS_MACOSX))
                dest = new File(CSIDEHTMLPreferences.getUserAdobeAppDataPath() + "/Flash Builder/Themes");
            else
                dest = new File(CSIDEHTMLPreferences.getUserAdobeAppDataPath() + "\\Flash Builder\\Themes");

            CopyFolder(themefolder, dest, true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void CopyFolder(File src, File dest, boolean overwrite) throws IOException {
        // bExists records whether dest existed before this call. With overwrite false, an existing
        // destination is left untouched, while one just created is always filled.
        boolean bExists = true;
        if (!dest.exists()) {
            dest.mkdirs();
            bExists = false;
        }
        if (overwrite || !bExists) {
            if (src.isDirectory()) {
                File[] items = src.listFiles();
                // Subfolders are always copied with overwrite true, whatever flag the caller
                // passed.
                for (File item : items) {
                    if (item.isDirectory())
                        CopyFolder(item, new File(dest, item.getName()), true);
                    else
                        CopyFile(item, new File(dest, item.getName()));
                }
            }
            else {
                throw new IOException(Messages.ThemeInstaller_nonDirectoryPassedToCopyFolderError);
            }
        }
    }

    private static void CopyFile(File src, File dest) throws IOException {
        if (!dest.exists()) {
            // An existing dest file is not skipped: opening the FileOutputStream truncates it and
            // the bytes of src replace its content.
            dest.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dest).getChannel();
            // Copies the whole length of src, measured before the transfer, into dest starting at
            // position 0.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        finally {
            // Both channels are closed even when opening the output or the transfer throws.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
}
