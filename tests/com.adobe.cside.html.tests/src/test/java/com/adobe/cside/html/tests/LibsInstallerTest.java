/*
 * Checks that host adapters are looked up by their four-character host id, and that an id with no
 * adapter, such as IDSN, gives null. It also checks that the PHXS adapter's CC plugin and every
 * MXI file it lists for CS5 through CC resolve to existing files in the archive tree.
 */
package com.adobe.cside.html.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adobe.cside.html.core.model.MXIFileElement;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.libsinstaller.hostadapter.AIHostAdapter;
import com.adobe.cside.html.libsinstaller.hostadapter.HostAdapter;
import com.adobe.cside.html.libsinstaller.hostadapter.PSHostAdapter;

import java.io.File;

import org.junit.jupiter.api.Test;

public class LibsInstallerTest {

	@Test
	public void findsHostAdaptersAndTheirFiles() throws Exception {
		HostAdapter photoshop = HostAdapter.getInstanceBy4CharsId("PHXS");
		assertTrue(photoshop instanceof PSHostAdapter);
		assertTrue(HostAdapter.getInstanceBy4CharsId("ILST") instanceof AIHostAdapter);
		assertNull(HostAdapter.getInstanceBy4CharsId("IDSN"));

		// The plugin path must be a regular file on disk, so this test needs the archive tree to
		// be present when it runs.
		File plugin = photoshop.getPluginLocationInExtBuilder(CSVersionEnum.CC);
		assertTrue(plugin.isFile(), plugin.toString());
		assertTrue(plugin.getPath().endsWith("archive/csadapters-3.0/ps_host_adapter/mac/PSHostAdapter.plugin"), plugin.toString());

		// one entry per platform and version: CS5 (with CS5.5 folded in), CS6, CC
		java.util.List<MXIFileElement> files = photoshop.getMXIFiles(CSVersionEnum.CS5, CSVersionEnum.CC);
		// The count of nine is fixed by the test. Each entry's source is then resolved against the
		// CC archive and must also be a regular file.
		assertEquals(9, files.size());
		for (MXIFileElement file : files)
			assertTrue(photoshop.getPluginLocationInExtBuilder(CSVersionEnum.CC, file.getSource()).isFile(), file.getSource());
	}
}
