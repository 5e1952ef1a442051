package com.adobe.cside.html.project;

import com.adobe.cside.html.core.CoreMessages;
import com.adobe.cside.html.core.preferences.IConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Helper class for APE-based projects
 */
public class HTMLProjectHelper {
	
	/**
	 * ID of the JDT view. Its selection is read when the active part's selection gives no project.
	 */
	protected static final String ECLIPSE_PACKAGE_EXPLORER = "org.eclipse.jdt.ui.PackageExplorer"; //$NON-NLS-1$
	
	/**
	 * Return an array of launchable projects, optionally excluding one project from the list.
	 * 
	 * @see #IsLaunchableProject
	 * @param excludedProject project to exclude
	 * @return IProject[] array of projects
	 * @throws CoreException
	 */
	public static IProject[] GetAllLaunchableProjects(IProject excludedProject) throws CoreException {
		return GetAllProjects( excludedProject, HTMLProjectHelper::IsLaunchableProject );
	}

	/**
	 * Return an array of csside projects, optionally excluding one project.
	 * 
	 * @see #IsCSIDEProject
	 * @param excludedProject project to exclude
	 * @return IProject[] array of projects
	 * @throws CoreException
	 */
	public static IProject[] GetAllCSIDEProjects(IProject excludedProject) throws CoreException {
		return GetAllProjects( excludedProject, HTMLProjectHelper::IsCSIDEProject );
	}
	
	/**
	 * Return an array of projects with the JavaScript nature, optionally excluding one project.
	 */
	public static IProject[] GetAllJSProjects(IProject excludedProject) throws CoreException {
		return GetAllProjects( excludedProject, project -> project.hasNature( IConstants.JSNATURE ) );
	}

	/** A test of an accessible project. */
	private interface ProjectFilter {
		boolean accept(IProject project) throws CoreException;
	}

	/**
	 * The accessible projects of the workspace that the filter accepts, optionally excluding one.
	 */
	private static IProject[] GetAllProjects(IProject excludedProject, ProjectFilter filter) throws CoreException {
		IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		List<IProject> result = new ArrayList<>( allProjects.length );
		for ( IProject project : allProjects ) {
			if ( project.isAccessible() && filter.accept( project ) ) {
				// A null excludedProject excludes nothing. Matching uses equals.
				if ( excludedProject == null || !excludedProject.equals( project ) ) {
					result.add( project );
				}
			}
		}
		// Order is that of the workspace's getProjects.
		return result.toArray( new IProject[result.size()] );
	}

	/**
	 * Sets the CSIDE project 'associatedProjects' list. Replaces the previously set
	 * associated projects, none of which are current CSIDE projects.
	 * 
	 * @param project project for which the associated list is to be set
	 * @param associatedProjects list of associated projects, can be null
	 */
	public static void setCSIDEProjectReferences(IProject project, IProject[] associatedProjects){
		// If the description cannot be read, the references are left as they are.
		IProjectDescription projectDescription = null;
		
		try {
			projectDescription = project.getDescription();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		
		if (projectDescription != null){
			ArrayList<IProject> list = new ArrayList<>();
			
			// Keeps references that are not CSIDE projects. A closed CSIDE project fails
			// IsCSIDEProject, so it is kept as well.
			IProject[] oldProjects = projectDescription.getReferencedProjects();
			for ( IProject oldProject : oldProjects ) {
				if ( !IsCSIDEProject( oldProject ) ) {
					list.add( oldProject );
				}
			}
			
			if (associatedProjects != null)
				for ( IProject associatedProject : associatedProjects ) {
					// Skips self-references. Duplicates in associatedProjects are not removed.
					if ( !project.equals( associatedProject ) ) {
						list.add( associatedProject );
					}
				}
			
			projectDescription.setReferencedProjects( list.toArray( new IProject[0] ) );
			
			try {
	        	// Failure to save is only printed, and the caller is not told.
	        	project.setDescription( projectDescription, null );
	        } catch (CoreException e) {
	        	e.printStackTrace();
	        }
		}
	}

	/**
	 * Check if an object is a launchable project
	 * 
	 * @param project candidate project
	 * @return <code>true</code> if this is an accessible csside project,
	 *         <code>false</code> otherwise
	 */
	public static boolean IsLaunchableProject(IProject project) {
		// Same test as IsCSIDEProject. The accessibility check comes first because hasNature
		// throws on a closed project.
		if ( !project.isAccessible() ) {
			return false;
		}
		try {
			if ( !project.hasNature( IConstants.CSIDEHTMLNATURE ) ) {
				return false;
			}
		} catch ( CoreException e ) {
			// A nature lookup that fails counts as not launchable.
			return false;
		}
		return true;
	}

	/**
	 * Check if an object is a csside project
	 * 
	 * @param project candidate project
	 * @return <code>true</code> if this is an accessible csside project,
	 *         <code>false</code> otherwise
	 */
	public static boolean IsCSIDEProject(IProject project) {
		if ( !project.isAccessible() ) {
			return false;
		}
		try {
			if ( !project.hasNature( IConstants.CSIDEHTMLNATURE ) ) {
				return false;
			}
		} catch ( CoreException e ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Construct the message to show in any project choosers
	 * @return
	 */
	protected static String getChooseProjectMessage() {
		return Messages.bind(Messages.APEProjectHelper_chooseAPEProjectMessage, CoreMessages.CSIDE_project_name_formal);
	}

	/**
	 * Choose one of the launchable projects
	 * 
	 * @param selectedProject selected project. Can be <code>null</code>
	 * @param excludedProject module project to be excluded from selection (excluded from the list offered), 
	 * can be <code>null</code>
	 * @return Selected module project
	 * @throws CoreException if there is a problem retrieving candidates from the workspace
	 */
	public static IProject chooseLaunchableProject(Shell shell, final IProject selectedProject, final IProject excludedProject)
			throws CoreException {
		IProject[] candidates = GetAllLaunchableProjects( excludedProject );
		// Case-insensitive order by name, so "app" and "App" sort together. The null checks keep
		// the comparator total.
		Arrays.sort( candidates, new Comparator<IProject>() {
			@Override
			public int compare(IProject p1, IProject p2) {
				if(p1 == p2) return 0;
				if(p1 == null) return -1;
				if(p2 == null) return 1;
				
				return p1.getName().compareToIgnoreCase( p2.getName() );
			}
		} );

		WorkbenchLabelProvider labelProvider = new WorkbenchLabelProvider();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				shell, labelProvider);
		String msg = getChooseProjectMessage();
		dialog.setTitle(msg);
		dialog.setMessage(msg);
		dialog.setElements(candidates);
		if (selectedProject != null) {
			dialog.setInitialSelections(new Object[] { selectedProject });
		}
		// Returns null when the dialog is cancelled.
		if (dialog.open() == Window.OK) {
			return (IProject) dialog.getFirstResult();
		} else {
			return null;
		}
	}

	/**
	 * If the project parameter is not an CSIDE project, add it as one to the
	 * specified project
	 */
	public static void CheckCSIDENature(IProject project) throws CoreException {
		// A closed project also fails this check. getDescription then throws CoreException to the
		// caller.
		if ( !IsCSIDEProject( project ) ) {
			IProjectDescription desc = project.getDescription();
			
			String[] natures = desc.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy( natures, 0, newNatures, 0, natures.length );
			
			// Add CSIDE HTML nature ID
			newNatures[natures.length] = IConstants.CSIDEHTMLNATURE;
			desc.setNatureIds( newNatures );
			
			project.setDescription( desc, null );
		}
	}

	/**
	 * Returns the current selection in the named workbench part.
	 * 
	 * @param partId the id of the part, i.e org.eclipse.ui.views.ResourceNavigator, or null for the current part
	 * @return current selection or null iff no selection or no such part
	 */
	private static ISelection getSelection(final String partId) {
		// Any failure, such as no running workbench, gives null.
		ISelection selection = null;

		try {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			ISelectionService selService = (window != null) ? window.getSelectionService() : null;
			if (selService != null) {
				selection = (partId == null) ? selService.getSelection() : selService.getSelection(partId);
			}
		}
		catch (Exception e) {
			//ignore
			e.printStackTrace();
		}
	
		return selection;
	}

	/**
	 * Get the project for the current selection.
	 * 
	 * @param partId - identifier of selection saving view part or null for the current part
	 * @return the project iff there is one and one only for the current selection
	 */
	private static IProject getSelectedProject(String partId) {
		IProject selectedProject = null;
		
		ISelection selection = getSelection(partId);
		// Only the first element counts, so a selection of several elements yields the project of
		// the first.
		if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection){
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			if (!structuredSelection.isEmpty()){
				Object firstElement = structuredSelection.getFirstElement();
				IResource resource = null;
				if (firstElement instanceof IResource){
					resource = (IResource) firstElement;
				}else if  (firstElement instanceof IAdaptable){
					// Adaptable elements, such as those in the JDT view, are mapped to a resource.
					// The adapter may be null.
					resource = ((IAdaptable)firstElement).getAdapter(IResource.class);
				}
				if (resource != null) {
					selectedProject = resource.getProject();
				}
			}
		}
		
		return selectedProject;
	}

	/**
	 * Get the selected project - extended version.
	 * 
	 * @return The project iff there is one (and only one) for the current selection.
	 */
	public static IProject getSelectedProject() {
		IProject selectedProject = getSelectedProject(null);
		
		// Falls back to the JDT view explicitly, because the active-part selection gives nothing
		// when that view is active.
		if (selectedProject == null){
			// This is a hack. If the currently active view is the JDT view, then we get nothing from the 
			// SelectionService above. However, if we check the selection for the JDT view explicitly, 
			// then we do get a selection
			selectedProject = getSelectedProject(ECLIPSE_PACKAGE_EXPLORER);
		}
		
		return selectedProject;
	}

	/**
	 * Convenience method to get either the regular or the JDT selection
	 * @return the selection
	 */
	public static ISelection getProjectSelection() {
		ISelection selection = null;
		
		// Returns the whole selection from whichever source gives a project, or null if neither
		// does.
		if (getSelectedProject(null) != null){
			selection = getSelection(null);
		}else if (getSelectedProject(ECLIPSE_PACKAGE_EXPLORER) != null){
			selection = getSelection(ECLIPSE_PACKAGE_EXPLORER);
		}
		
		return selection;
	}
}
