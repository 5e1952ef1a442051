/*
 * Answers property-tester queries about which host applications a project targets. Contributed
 * launchable validators are asked first, and any one returning true decides the result. Otherwise,
 * for projects with a manifest, the answer comes from persistent host flags, which are generated
 * on first use. Unknown properties and receivers that are not projects yield false.
 */
package com.adobe.cside.html.properties;

import com.adobe.cside.html.project.launchable.ILaunchableValidator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ExtensionPropertyTester extends PropertyTester {

	/**
	 * Property names this tester answers; each maps to one ExtensionPropertyController host key.
	 */
	public static final String IS_INDESIGN = "isIDApp"; //$NON-NLS-1$
	public static final String IS_ILLUSTRATOR = "isAIApp"; //$NON-NLS-1$
	public static final String IS_PHOTOSHOP = "isPSApp"; //$NON-NLS-1$
	public static final String IS_PREMIERE_PRO = "isPRApp"; //$NON-NLS-1$
	public static final String IS_PRELUDE = "isPLApp"; //$NON-NLS-1$
	public static final String IS_FLASH_PRO = "isFLApp"; //$NON-NLS-1$ 
	
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {

		if (receiver instanceof IProject) {
			IProject project = (IProject) receiver;
			String value = "";
			try {
				
				// Validators are created from the extension point on every call; a CoreException
				// from any of them ends the test with false, since value is still empty.
				IConfigurationElement[] configurationElements = Platform.getExtensionRegistry()
						.getConfigurationElementsFor("com.adobe.cside.html.project.launchable");
						if (configurationElements != null)
						for (IConfigurationElement configurationElement : configurationElements) {
							Object object = configurationElement
									.createExecutableExtension("class");
							if (object instanceof ILaunchableValidator) {
								if(((ILaunchableValidator) object).canLaunch(project, property, args, expectedValue))
									return true;
							}
						}
				
				// Building a controller reads the manifest and MXI files from disk on each test.
				ExtensionPropertyController controller = new ExtensionPropertyController(
						project);

				if (controller.getCSXSManifest().exists()) {

					String checkedApplications = project
							.getPersistentProperty(ExtensionPropertyController.APE_CHECKED_APPS);
					// Flags are generated only once per project; afterward they change only when
					// regenerateManifest stores them again.
					if (!"true".equals(checkedApplications)) { //$NON-NLS-1$
						controller.storeProperties();
					}

					if (IS_ILLUSTRATOR.equals(property)) {
						value = project
								.getPersistentProperty(ExtensionPropertyController.APE_ILLUSTRATOR_APP);
					} else if (IS_PHOTOSHOP.equals(property)) {
						value = project
								.getPersistentProperty(ExtensionPropertyController.APE_PHOTOSHOP_APP);
					} else if (IS_PREMIERE_PRO.equals(property)) {
						value = project
								.getPersistentProperty(ExtensionPropertyController.APE_PREMIEREPRO_APP);
					} else if (IS_PRELUDE.equals(property)) {
						value = project
								.getPersistentProperty(ExtensionPropertyController.APE_PRELUDE_APP);
					} else if (IS_FLASH_PRO.equals(property)) {
						value = project
								.getPersistentProperty(ExtensionPropertyController.APE_FLASHPRO_APP);
					} else if (IS_INDESIGN.equals(property)) {
						value = project
								.getPersistentProperty(ExtensionPropertyController.APE_INDESIGN_APP);
					}

				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
			// A missing property comes back as null and an unknown property leaves the empty
			// string, so both give false.
			return "true".equals(value);
		}
		return false;
	}

}
