/*
 * Builds throwaway workspace projects for tests. manifest turns a bundle id and host codes into
 * manifest XML text. create replaces any project of the same name with a new open one that carries
 * NATURE and holds an index page and that manifest. write and mkdirs put UTF-8 text into a file,
 * creating any missing parent folders first.
 */
package com.adobe.cside.html.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/** Extension projects in the test workspace, made by hand as the wizard would leave them. */
public class TestProjects {

	/**
	 * This becomes the only nature id on each created project, because create replaces the whole
	 * list.
	 */
	public static final String NATURE = "com.adobe.cside.html.project.csidehtmlnature";

	/** The CC version of each host. */
	private static final Map<String, String> CC_VERSIONS = Map.of("PHXS", "14.0", "ILST", "17.0", "IDSN", "9.0", "PPRO", "7.0", "PRLD", "2.0", "FLPR", "13.1");

	/** A manifest for the given bundle id (may be empty) and hosts, e.g. "PHXS", "ILST", each at its CC version. */
	public static String manifest(String bundleId, String... hosts) {
		// A host missing from CC_VERSIONS makes Map.get return null, and StringBuilder appends it
		// as Version="null". With no hosts the HostList is empty.
		StringBuilder hostList = new StringBuilder();
		for (String host : hosts)
			hostList.append("<Host Name=\"").append(host).append("\" Version=\"").append(CC_VERSIONS.get(host)).append("\"/>");
		// bundleId is spliced in unescaped. An empty id gives ExtensionBundleId="" and the
		// extension id ".extension1". For "ILST" the list holds <Host Name="ILST"
		// Version="17.0"/>.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<ExtensionManifest Version=\"4.0\" ExtensionBundleId=\"" + bundleId + "\" ExtensionBundleVersion=\"1.0.0\" ExtensionBundleName=\"Test\">\n"
				+ "<Author>Tester</Author>\n"
				+ "<ExtensionList><Extension Id=\"" + bundleId + ".extension1\" Version=\"1.0\"/></ExtensionList>\n"
				+ "<ExecutionEnvironment><HostList>" + hostList + "</HostList></ExecutionEnvironment>\n"
				+ "<DispatchInfoList><Extension Id=\"" + bundleId + ".extension1\"><DispatchInfo>\n"
				+ "<Resources><MainPath>./index.html</MainPath></Resources>\n"
				+ "<UI><Menu>Test Menu</Menu><Type>Panel</Type><Geometry><Size><Height>300</Height><Width>250</Width></Size></Geometry></UI>\n"
				+ "</DispatchInfo></Extension></DispatchInfoList>\n"
				+ "</ExtensionManifest>\n";
	}

	/** A new open project with the extension nature, an ExtensionContent/index.html and the manifest. */
	public static IProject create(String name, String manifest) throws CoreException {
		// getProject only returns a handle; the project need not exist yet.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// The forced delete also removes content on disk, so a rerun starts from an empty project.
		if (project.exists())
			project.delete(true, true, null);
		// The project must be created and opened before its description can be read or files
		// written into it.
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { NATURE });
		project.setDescription(description, null);
		write(project.getFile("ExtensionContent/index.html"), "<html><body>test</body></html>\n");
		write(project.getFile(".staged-extension/CSXS/manifest.xml"), manifest);
		return project;
	}

	/**
	 * Returns the same file so callers can chain on it.
	 */
	public static IFile write(IFile file, String text) throws CoreException {
		ByteArrayInputStream content = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			// FORCE overwrites even when the workspace is out of sync with the disk.
			file.setContents(content, IResource.FORCE, null);
		} else {
			// file.create fails when a parent folder is missing, so parents are made first.
			mkdirs(file.getParent());
			file.create(content, true, null);
		}
		return file;
	}

	private static void mkdirs(IContainer container) throws CoreException {
		// Recursion stops at the project, at the root or at a folder that already exists, and
		// creates the outermost folder first. For ".staged-extension/CSXS/manifest.xml" it makes
		// .staged-extension, then CSXS.
		if (container instanceof IFolder && !container.exists()) {
			mkdirs(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}
}
