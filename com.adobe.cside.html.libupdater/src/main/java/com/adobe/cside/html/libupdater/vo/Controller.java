/*
 * Routes tree-viewer requests for libraries and versioned libraries to a model supplied by the
 * subclass, dispatching on the runtime type of each element. Selection, graying and focus calls
 * are forwarded to the model, and focusing also computes the help context id stored there. Tree
 * navigation shows a library's child libraries or, when it has none, its versions. Three fire
 * methods notify the subclass's listener collection of controller, selection and focus changes.
 */
package com.adobe.cside.html.libupdater.vo;

import java.util.Collection;

import org.eclipse.help.HelpSystem;

public abstract class Controller
{

	public static final String DOC_PROJECT = "com.adobe.cside.html.docs";

	// Context Id of DEFAULT page
	public static final String DOC_DEFAULT_CONTEXTID = "DEFAULT";

	// Default document type
	public static final String DOC_DEFAULT_DOCTYPE = "context";

	public abstract Model getModel();

	public void setSelected( Object o, boolean selected )
	{
		// Anything that is neither a Library nor a VersionedLibrary is ignored.
		if ( o instanceof Library )
		{
			getModel().setSelected( (Library)o, selected );
		}
		else if ( o instanceof VersionedLibrary )
		{
			getModel().setSelected( (VersionedLibrary)o, selected );
		}
	}

	public void setGrayed( Object o, boolean grayed )
	{
		// Only libraries can be grayed: versioned libraries are ignored here and getGrayed reports
		// false for them.
		if ( o instanceof Library )
			getModel().setGrayed( (Library)o, grayed );
	}

	public boolean getGrayed( Object o )
	{
		if ( o instanceof Library )
			return getModel().getGrayed( (Library)o );
		return false;
	}

	public boolean getSelected( Object o )
	{
		if ( o instanceof Library )
		{
			return getModel().getSelected( (Library)o );
		}
		else if ( o instanceof VersionedLibrary )
		{
			return getModel().getSelected( (VersionedLibrary)o );
		}
		return false;
	}

	/**
	 * Sets the Focus State <BR>
	 */
	public void setFocused( Object o )
	{
		// Focus is set on the model first; the help context is worked out afterwards.
		if ( o instanceof Library )
		{
			getModel().setFocused( (Library)o );
		}
		else if ( o instanceof VersionedLibrary )
		{
			getModel().setFocused( (VersionedLibrary)o );
		}
		// Set focused Context

		String contextId = null, docType = Controller.DOC_DEFAULT_DOCTYPE;

		if ( o instanceof Library )
		{
			Library lib = (Library)o;
			contextId = lib.getDocLocation();
			// A library's own doc location wins. Otherwise its id is used when the help system
			// knows a context for it (an id x is looked up as "com.adobe.cside.html.docs.x"), and
			// the default page is used when that lookup is null.
			if ( contextId != null )
			{
				docType = lib.getDocType();
			}
			else
			{
				contextId = lib.getId();
				if ( HelpSystem.getContext( Controller.DOC_PROJECT + "." + contextId ) == null )
					contextId = Controller.DOC_DEFAULT_CONTEXTID;
			}
		}
		else if ( o instanceof VersionedLibrary )
		{
			VersionedLibrary lib = (VersionedLibrary)o;

			contextId = lib.getDocLocation();
			if ( contextId != null )
			{
				docType = lib.getDocType();
			}
			else
			{
				contextId = lib.getId();
				// A versioned library without a context of its own falls back to its library's id,
				// which is not checked against the help system.
				if ( HelpSystem.getContext( Controller.DOC_PROJECT + "." + contextId ) == null &&
					( lib.getLibrary() != null ) )
					contextId = lib.getLibrary().getId();
			}
		}
		// Covers a doc location or id that turned out to be null, leaving the default page.
		if ( contextId == null )
			contextId = Controller.DOC_DEFAULT_CONTEXTID;
		if ( docType == null )
			docType = Controller.DOC_DEFAULT_DOCTYPE;

		// The stored id is always prefixed with the doc project, so the default case gives
		// "com.adobe.cside.html.docs.DEFAULT", the same value getDefaultHelpContextID returns.
		getModel().setHelpContextID( Controller.DOC_PROJECT + "." + contextId );
	}

	/**
	 * Checks the FocusState
	 */
	public boolean isFocused( Object o )
	{
		if ( o instanceof Library )
			return getModel().getFocused( (Library)o );
		else if ( o instanceof VersionedLibrary )
			return getModel().getFocused( (VersionedLibrary)o );
		return false;
	}

	public String getHelpContextID()
	{
		return getModel().getHelpContextID();
	}

	public static String getDefaultHelpContextID()
	{
		return Controller.DOC_PROJECT + "." + Controller.DOC_DEFAULT_CONTEXTID;
	}

	public abstract Object[] getRootElements();

	public VersionedLibrary[] getSelectedVLibs()
	{
		return getModel().getSelectedVLibs();
	}

	public void addLibrary( Library lib )
	{
		getModel().addLibrary( lib );
	}

	public void addVersionedLibrary( VersionedLibrary vlib )
	{
		getModel().addVersionedLibrary( vlib );
		Library lib = vlib.getLibrary();
		// The parent is considered only when its child library was new to the model; when the
		// library is already present, its parent is not checked.
		if ( !getModel().containsLibrary( lib ) )
		{
			addLibrary( lib );
			if ( lib.isChild() )
			{
				if ( !getModel().containsLibrary( lib.getParent() ) )
				{
					addLibrary( lib.getParent() );
				}
			}
		}
	}

	public boolean isReplaced( Library l )
	{
		// No library counts as replaced here.
		return false;
	}

	protected abstract Collection< IControllerChangeListener > getControllerChangeListeners();

	public void addControllerChangeListener( IControllerChangeListener ccl )
	{
		getControllerChangeListeners().add( ccl );
	}

	public void removeControllerChangeListener( IControllerChangeListener ccl )
	{
		getControllerChangeListeners().remove( ccl );
	}

	public void fireControllerChangeEvent()
	{
		// When the subclass returns null listeners, each fire method does nothing, while add and
		// remove still call straight through to the collection.
		if ( getControllerChangeListeners() == null )
		{
			return;
		}
		for ( IControllerChangeListener ccl : getControllerChangeListeners() )
		{
			ccl.respondToControllerChange( this );
		}
	}

	public void fireSelectionChangeEvent()
	{
		if ( getControllerChangeListeners() == null )
		{
			return;
		}
		for ( IControllerChangeListener ccl : getControllerChangeListeners() )
		{
			ccl.respondToSelectionChange( this );
		}
	}

	public void fireFocusChangeEvent()
	{
		if ( getControllerChangeListeners() == null )
		{
			return;
		}
		for ( IControllerChangeListener ccl : getControllerChangeListeners() )
		{
			ccl.respondToFocusChange( this );
		}
	}

	/* --- Data Access Object Methods --- */

	public Library getLibraryById( String id )
	{
		// Scans the model's libraries in order and returns the first id match.
		Library[] libs = getModel().getLibraries();
		for ( int i = 0; i < libs.length; i++ )
		{
			if ( libs[i].getId().equals( id ) )
			{
				return libs[i];
			}
		}
		return null;
	}

	public Library[] getLibraries()
	{
		return getModel().getLibraries();
	}
	
	/**
	 * Has children
	 */
	public boolean hasChildren( Library lib )
	{
		return lib.isParent();
	}

	/**
	 * Get the children
	 */
	public Library[] getChildren( Library lib )
	{
		return lib.getChildren();
	}

	/**
	 * Get the parent
	 */
	public Library getParent( Library lib )
	{
		return lib.getParent();
	}

	/**
	 * Has versions
	 */
	public boolean hasVersions( Library lib )
	{
		return lib.hasVersions();
	}

	/**
	 * Get the versions
	 */
	public VersionedLibrary[] getVersions( Library lib )
	{
		return lib.getVersions();
	}

	/**
	 * Get the library of a version
	 */
	public Library getLibrary( VersionedLibrary vlib )
	{
		return vlib.getLibrary();
	}

	public boolean treeItemHasChildren( Object item )
	{
		if ( item instanceof Library )
		{
			// Versioned libraries are leaves: only a library can have children, either
			// sub-libraries or versions.
			return hasVersions( (Library)item ) || hasChildren( (Library)item );
		}
		return false;
	}

	public Object treeItemGetParent( Object item )
	{
		if ( item instanceof Library )
			return getParent( (Library)item );
		if ( item instanceof VersionedLibrary )
			return getLibrary( (VersionedLibrary)item );
		return null;
	}

	public Object[] treeItemGetChildren( Object item )
	{
		// Leaves yield null rather than an empty array.
		if ( !treeItemHasChildren( item ) )
			return null;
		if ( item instanceof Library )
		{
			Library lib = (Library)item;
			// Child libraries take precedence, so a parent that also has versions shows only its
			// children in the tree.
			if ( hasChildren( lib ) )
				return getChildren( lib );
			if ( hasVersions( lib ) )
				return getVersions( lib );
		}
		return null;
	}
}
