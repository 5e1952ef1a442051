/*
 * Extends MXIModel with a query that returns a new list of the inherited files whose source
 * contains "host_adapter", in list order.
 */
package com.adobe.cside.html.core.model;

import java.util.ArrayList;

public class HybridModel extends MXIModel {
	public HybridModel() {
		super();
	}
	
	public ArrayList<MXIFileElement> getHostAdapterFiles() {
		ArrayList<MXIFileElement> hostAdapterFiles = new ArrayList<MXIFileElement>();
		for (MXIFileElement file: files) {
			if (file.isHostAdapter()) {
				hostAdapterFiles.add(file);
			}
		}
		return hostAdapterFiles;
	}

}
