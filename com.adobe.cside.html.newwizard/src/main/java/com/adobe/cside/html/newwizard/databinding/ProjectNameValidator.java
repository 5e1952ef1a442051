/*
 * Validates a new project name. It must be a letter followed only by ASCII letters or digits, must
 * not be in the keyword list, and must not match the name of any project already in the workspace.
 * The name is stored in a field that the helper methods read, so validate sets state that they
 * depend on.
 */
package com.adobe.cside.html.newwizard.databinding;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;

public class ProjectNameValidator implements IValidator {

	/**
	 * Set by validate before the helpers run; the helpers read it instead of taking a parameter.
	 */
	private String projectName;

	@Override
	public IStatus validate(Object value) {
		if ( value instanceof String ) {
			projectName = (String)value;
			if (projectNameContainsIllegalCharacters())
			{
				return ValidationStatus.error("Project name is invalid.");
			}
			// Compared with equals, so it is case-sensitive: "MyExt" does not clash with an
			// existing "myext".
			if (projectNameExistsInWorkspace()) {
				return ValidationStatus.error("Project of the same name already exists in the workspace.");
			}
			return ValidationStatus.ok();
		}
		return null;
	}

	private boolean projectNameExistsInWorkspace() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		IProject[] projects = workspace.getRoot().getProjects();
		if (projects != null) {
			for (final IProject project : projects)
			{
				if (projectName.equals(project.getName()))
				{
					return true; 
				}
			}
		}
		return false;
	}

	private boolean projectNameContainsIllegalCharacters() {
		boolean projectNameHasBadSyntax;
		// \A and \z anchor the whole input, so find() succeeds only on a full match. For example
		// "Ext2" passes, while "2ext", "my-ext", "my ext" and "" fail.
		Matcher m = Pattern.compile("\\A[a-zA-Z][a-zA-Z0-9]*\\z").matcher(projectName);
		projectNameHasBadSyntax = !(m.find());
		return (projectNameHasBadSyntax || isKeyword(projectName));
	}

	public final static String [] KEYWORDS = {
		// this needs to be sorted so we can search for keywords
	};

	/**
	 * The name is lowercased before binarySearch, so KEYWORDS entries must be lowercase and sorted
	 * for a match to be found.
	 */
	private static boolean isKeyword(String name) {
		return Arrays.binarySearch(KEYWORDS, name.toLowerCase()) >= 0;
	}

}
