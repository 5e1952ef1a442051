/*
 * Unit checks for the core plug-in: default preferences for each suite version, the application
 * path lookup that appends an executable suffix, ranges and string conversions of the version
 * enum, host minimum and maximum versions, and the validation messages of MXI file elements. All
 * tests share the plug-in's preference store, so the one test that changes a value restores it in
 * a finally block.
 */
package com.adobe.cside.html.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.model.Messages;
import com.adobe.cside.html.core.model.hosts.InDesignHost;
import com.adobe.cside.html.core.model.hosts.PhotoshopHost;
import com.adobe.cside.html.core.preferences.CSIDEHTMLPreferences;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.core.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CoreTest {

	/**
	 * The plug-in's shared store: a value set here is what CSIDEHTMLPreferences reads, and it
	 * stays set for later tests in the same runtime.
	 */
	private final IPreferenceStore store = CorePluginActivator.getDefault().getPreferenceStore();

	@Test
	public void preferenceDefaultsArePerVersion() {
		assertEquals("CC", store.getDefaultString(CSIDEHTMLPreferences.CREATIVE_SUITE_VERSION_PREFERENCE));
		assertEquals(300000, store.getDefaultInt(CSIDEHTMLPreferences.APP_TIMEOUT));
		assertTrue(store.getDefaultBoolean(CSIDEHTMLPreferences.PROFILER_SM_FILTER));
		// Each per-version key is the base key with the enum's name appended, so every version has
		// its own default path; the message argument names the version that failed.
		for (CSVersionEnum version : CSVersionEnum.values()) {
			assertTrue(store.getDefaultString("psPathPref" + version).contains("Photoshop " + version), version.toString());
			assertTrue(store.getDefaultString("smPathPref" + version).endsWith("CEPServiceManager4"));
		}
	}

	@Test
	public void applicationPathAppendsTheSuffixOnlyWhenItExists(@TempDir Path dir) throws Exception {
		// The key follows the same pattern, base key plus version name, and its current value is
		// saved because the store outlives this test.
		String key = CSIDEHTMLPreferences.PS_PATH + CSVersionEnum.CS6;
		String saved = store.getString(key);
		try {
			store.setValue(key, dir.toString());
			// While only the folder exists, getPSPath returns the stored folder unchanged.
			assertEquals(dir.toString(), CSIDEHTMLPreferences.getPSPath(CSVersionEnum.CS6));
			// The suffix is itself a per-version preference and may contain subfolders, so the
			// parent folders are created before the empty file is.
			File executable = new File(dir.toFile(), store.getString(CSIDEHTMLPreferences.PS_PATH_SUFFIX + CSVersionEnum.CS6));
			executable.getParentFile().mkdirs();
			Files.createFile(executable.toPath());
			// Once the file exists, the result is the folder joined with the suffix, as an
			// absolute path.
			assertEquals(executable.getAbsolutePath(), CSIDEHTMLPreferences.getPSPath(CSVersionEnum.CS6));
		} finally {
			store.setValue(key, saved);
		}
	}

	@Test
	public void versionRangesAndConversions() {
		// Ranges include both ends and follow declaration order; a null upper bound runs to the
		// last version, CC, and a reversed pair gives an empty array instead of an error.
		assertArrayEquals(new CSVersionEnum[] { CSVersionEnum.CS5point5, CSVersionEnum.CS6 },
				CSVersionEnum.getVersionRangeInclusive(CSVersionEnum.CS5point5, CSVersionEnum.CS6));
		assertArrayEquals(new CSVersionEnum[] { CSVersionEnum.CS6, CSVersionEnum.CC },
				CSVersionEnum.getVersionRangeInclusive(CSVersionEnum.CS6, null));
		assertEquals(0, CSVersionEnum.getVersionRangeInclusive(CSVersionEnum.CC, CSVersionEnum.CS5).length);
		// Parsing accepts the dotted spelling and any letter case, and gives null instead of
		// throwing for an unknown name.
		assertEquals(CSVersionEnum.CS5point5, CSVersionEnum.getVersionFromString("CS5.5"));
		assertEquals(CSVersionEnum.CC, CSVersionEnum.getVersionFromString("cc"));
		assertEquals(null, CSVersionEnum.getVersionFromString("CSX"));
		assertEquals(CSVersionEnum.CS6, CSVersionEnum.getVersionFromPrettyString(CSVersionEnum.CS6.toPrettyString()));
		// CS5.5 maps to runtime version 2.0; the first and last versions have no previous or next
		// version and give null.
		assertEquals("2.0", CSVersionEnum.CS5point5.toCSXSVersion());
		assertEquals(null, CSVersionEnum.CC.getNextVersion());
		assertEquals(null, CSVersionEnum.CS5.getPreviousVersion());
	}

	@Test
	public void hostVersionsFollowTheirCSVersions() {
		// With both bounds at CS5point5, the host-specific minimum is that host's own number for
		// that release, 7.5.
		InDesignHost inDesign = new InDesignHost(CSVersionEnum.CS5point5, CSVersionEnum.CS5point5);
		assertEquals("7.5", inDesign.hostSpecificMinVersion());
		assertEquals(CSVersionEnum.CS5point5, inDesign.getMaximumCSVersion());
		PhotoshopHost photoshop = new PhotoshopHost(CSVersionEnum.CS5, CSVersionEnum.CS5point5);
		assertEquals(CSVersionEnum.CS5point5, photoshop.getMaximumCSVersion());
		// The maximum can still be changed after construction, and the getter reports the new
		// value.
		photoshop.setMaximumCSVersion(CSVersionEnum.CS6);
		assertEquals(CSVersionEnum.CS6, photoshop.getMaximumCSVersion());
		assertEquals("", Utils.escapeForXML(""));
	}

	@Test
	public void mxiFileElementChecks(@TempDir Path dir) throws Exception {
		// validate resolves the source against the folder it is given, so this empty file is what
		// lets the first element's source count as present.
		Files.createFile(dir.resolve("readme.txt"));
		MXIFileElement good = new MXIFileElement("readme.txt", "$ExtensionSpecificEMStore", "ordinary", "mac");
		good.addProduct("Photoshop");
		assertEquals(List.of(), good.validate(dir.toString()));

		// validate reports every failed check, not just the first, in a fixed order: missing
		// source, no product, rejected platform, unknown file type.
		MXIFileElement bad = new MXIFileElement("missing.txt", "$plugin", "binary", "Win");
		assertEquals(List.of(Messages.MXIFileElement_sourceFileMissingError, Messages.MXIFileElement_productBlankError,
				Messages.MXIFileElement_platformInvalidError, Messages.MXIFileElement_fileTypeInvalidError), bad.validate(dir.toString()));

		// A null source is reported as blank, not missing, and a blank destination is reported,
		// while a blank platform or file type is not.
		assertEquals(List.of(Messages.MXIFileElement_sourceBlankError, Messages.MXIFileElement_productBlankError,
				Messages.MXIFileElement_destinationBlankError), new MXIFileElement(null, "", "", "").validate(dir.toString()));
		// The CSXS file type skips the destination check: a blank destination and platform pass
		// once a product is added.
		MXIFileElement csxs = new MXIFileElement("readme.txt", "", MXIFileElement.FILE_TYPE_CSXS, "");
		csxs.addProduct("Photoshop");
		assertEquals(List.of(), csxs.validate(dir.toString()));

		good.addProduct("Illustrator");
		// Products are joined in the order they were added, with a comma and no spaces.
		assertEquals("Photoshop,Illustrator", good.getProductsString());
		// Host adapter detection depends only on the source path; no such file exists in any
		// folder here.
		assertTrue(new MXIFileElement("lib/host_adapter.js", "", "", "").isHostAdapter());
	}
}
