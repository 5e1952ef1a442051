/*
 * Represents a referenced project as a bundle file entry whose source gets a ".zxp" suffix, with
 * equality and hashing based only on that source.
 */
package com.adobe.cside.html.core.model;

import org.eclipse.core.resources.IProject;

public class ZXPBundleElement extends MXIFileElement
{

	public IProject getProjectReference()
	{
		return projectReference;
	}

	public void setProjectReference(IProject projectReference)
	{
		this.projectReference = projectReference;
	}

	private IProject projectReference;

	
	/**
	 * projectReference must not be null, since its name is read before the field is set.
	 */
	public ZXPBundleElement(IProject projectReference)
	{
		super(projectReference.getName(), "", "CSXS", "");
		this.projectReference = projectReference;

	}


	@Override
	public String getSource()
	{
		return super.getSource() + ".zxp";
	}

	/**
	 * Check to see if the two model objects are the same
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ZXPBundleElement)) 
		{
			return false;
		} else {
			ZXPBundleElement model = (ZXPBundleElement) obj;
			return this == model || model.getSource().equals(getSource());
		}
	}
	
    @Override
    public int hashCode() {
        return getSource().hashCode();
    }
	
}
