/*
 * Finds this plugin's install directory on disk and deletes directory trees recursively.
 * getProjectPath asks the running bundle for its root; throwOnCondition turns each failed lookup
 * step into a CoreException, which getProjectPath's own catch absorbs so that the
 * working-directory fallback runs instead.
 */
package com.adobe.cside.html.properties.util;

import com.adobe.cside.html.project.Activator;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class Utils {
    public static String getProjectPath() throws Exception {
        try
        {
            Activator activator = Activator.getDefault();
            throwOnCondition(null == activator, "Failed on getting Activator in Utils.getProjectPath()");
            Bundle bundle = activator.getBundle();
            throwOnCondition(null == bundle, "Failed on bundle in Utils.getProjectPath()");

            // Looking up the empty path finds the bundle root, and toFileURL turns it into a file
            // URL so getPath gives a local filesystem path.
            URL url = FileLocator.toFileURL(FileLocator.find(bundle, Path.fromOSString(""), null));
            throwOnCondition(null == url , "Failed to get File URL in Utils.getProjectPath()");
            return url.getPath();
        }
        catch(Exception e)
        {
            // No running workbench: derive the plugin path from the working directory
            return getAltProjectPathWhenNoWorkbench("/eclipse/plugins/com.adobe.cside.html.exportwizard");
        }
    }

    public static String getAltProjectPathWhenNoWorkbench(String pathFromRoot) throws Exception{
        String currentDir = System.getProperty("user.dir");
        File d = new File(currentDir);
        String path=null;

        // A working directory ending in build uses its parent as root; otherwise it climbs three
        // levels, so /a/b/c/d gives /a.
        if ( d.getCanonicalPath().endsWith("build") )
            path = d.getParentFile().getCanonicalPath();
        else
            path = d.getParentFile().getParentFile().getParentFile().getCanonicalPath();

        // Plain string concatenation, so pathFromRoot must begin with a separator.
        return path+pathFromRoot;
    }

    /**
     * Throws a CoreException with an ERROR status carrying message when hasError is true;
     * otherwise it does nothing.
     */
    private static void throwOnCondition(boolean hasError , String message) throws CoreException
    {
        if(hasError)
        {
            Status status = new Status(IStatus.ERROR,
                    Activator.PLUGIN_ID,
                    IStatus.ERROR,
                    message,
                    null);
             throw new CoreException(status);
        }
    }
    
    /**
     * Empties each directory before deleting it; the result reflects only the final delete of path
     * itself.
     */
    public static boolean deleteDirectory(File path) {
        if( path.exists() ) {
          File[] files = path.listFiles();
          // listFiles gives null for a plain file, so the loop is skipped and the file falls
          // through to the final delete.
          for(int i=0; files != null && i<files.length; i++) {
             if(files[i].isDirectory()) {
               deleteDirectory(files[i]);
             }
             else {
               files[i].delete();
             }
          }
        }
        return( path.delete() );
      }
}
