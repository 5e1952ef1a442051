/*
 * Validates a project location path. The value must be a non-empty IPath whose nearest existing
 * ancestor is writable. When the model does not use the default location, the path must also lie
 * outside the workspace location and pass the workspace's own project-location check for the
 * model's project handle. The model is read on every call, so the result follows the model's
 * current flags and handle.
 */
package com.adobe.cside.html.newwizard.databinding;

import com.adobe.cside.html.core.CorePluginActivator;
import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.newwizard.Messages;

import java.io.File;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

public class ProjectLocationValidator implements IValidator {

	private ProjectModel projectModel;

	public ProjectLocationValidator(ProjectModel projectModel) {
		this.projectModel = projectModel;
	}

	/**
	 * Lets the validator be pointed at a different model after construction; later validations
	 * read that model.
	 */
	public void setProjectModel(ProjectModel projectModel)
	{
		this.projectModel = projectModel;
	}

	@Override
	public IStatus validate(Object value) {
		// The instanceof test already rejects null; both lead to the same error.
		if (null == value || !(value instanceof IPath)) {
			return ValidationStatus.error(Messages.NewProjectWizard_InvalidProjectLocation);
		}

		IPath locationPath = (IPath) value;
		if (locationPath.isEmpty()) {
			return ValidationStatus.error(Messages.NewProjectWizard_InvalidProjectLocation);
		}

		// Writability is checked before the default-location flag, so it also applies when the
		// default location is used.
		if (!canCreate(locationPath.toFile()))
		{
			return ValidationStatus.error(Messages.NewProjectWizard_cannotCreateAtGivenLocation);
		}

		if (!projectModel.getUseDefaultLocation()) {
			IProject projectHandle = projectModel.getProjectHandle();

			// A custom location under the workspace location is rejected; the message gets the OS
			// path and the project name, which is empty when there is no handle yet.
			if (Platform.getLocation().isPrefixOf(locationPath)) {
				String projectName = (null == projectHandle) ? "" : projectHandle.getName(); //$NON-NLS-1$
				return ValidationStatus.error(NLS.bind(Messages.NewProjectWizard_resources_overlapProject,
						locationPath.toOSString(), projectName));
			}

			// Without a handle, only the checks above apply.
			if (null != projectHandle) {
				// full path validation
				IStatus result = CorePluginActivator.getWorkspace().validateProjectLocation(projectHandle, locationPath);
				if (!result.isOK()) {
					// The workspace status is rewrapped as an error, keeping only its message.
					return ValidationStatus.error(result.getMessage());
				}
			} 
		}

		return ValidationStatus.ok();
	}
	
	/**
	 * Walks up to the nearest existing ancestor and reports whether it is writable. For example,
	 * for /a/b/c where only /a exists, the result is /a.canWrite(). A path with no existing
	 * ancestor, such as a missing relative name with no parent, gives false.
	 */
	private boolean canCreate(File file) {
		while (!file.exists()) {
			// we can create the project if we can create any of the parent
			file = file.getParentFile();
			if (file == null)
				return false;
		}
		return file.canWrite();
	}

}
