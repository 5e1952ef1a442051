/*
 * Contract for contributed checks that can declare a project launchable for a tested property.
 */
package com.adobe.cside.html.project.launchable;

import org.eclipse.core.resources.IProject;

public interface ILaunchableValidator {
	boolean canLaunch(IProject project, String property, Object[] args, Object expectedValue);
}
