/*
 * Adds bundle-wide CS version fields and helpers over the inherited files list.
 */
package com.adobe.cside.html.core.model;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.util.ArrayList;
import java.util.Iterator;

public class ZXPBundleModel extends MXIModel
{
	public CSVersionEnum minCSVersion;
	public CSVersionEnum maxCSVersion;

	public ArrayList<MXIFileElement> getHostAdapterFiles()
	{
		return null;
	}

	/**
	 * Keeps matching entries in the order the files iterator yields them and skips every other
	 * MXIFileElement type, giving an empty list when none match.
	 */
	public ArrayList<ZXPBundleElement> getRefrencedProjects()
	{
		ArrayList<ZXPBundleElement> projectRefs = new ArrayList<ZXPBundleElement>();
		Iterator<MXIFileElement> it = files.iterator();
		while (it.hasNext())
		{
			MXIFileElement element = it.next();
			if (element instanceof ZXPBundleElement)
			{
				projectRefs.add((ZXPBundleElement) element);
			}
		}
		return projectRefs;
	}

	public void removeAllFiles()
	{
		files.clear();
	}

	public void addAll(ArrayList<MXIFileElement> elements)
	{
		files.addAll(elements);
	}
}
