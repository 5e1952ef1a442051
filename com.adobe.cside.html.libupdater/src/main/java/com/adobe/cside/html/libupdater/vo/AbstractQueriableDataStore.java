/*
 * Provides lookups over a store whose libraries, versioned libraries and categories come from
 * three abstract getters, so subclasses supply only the arrays and the add methods. Every query
 * calls its getter afresh and scans it in order, matching by id, category or file name. The static
 * helpers getNewLibs and getCategoriesForLibraries turn a set of new versions into the libraries
 * and categories they belong to, relinking parents to their children along the way.
 */
package com.adobe.cside.html.libupdater.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractQueriableDataStore
{

	public abstract Library[] getLibraries();

	public abstract VersionedLibrary[] getVersionedLibraries();

	public abstract Category[] getCategories();

	public AbstractQueriableDataStore()
	{

	}

	public Library getLibraryById( String id )
	{
		Library[] libs = getLibraries();
		// A store with no libraries yet answers null instead of failing in the scan.
		if ( libs == null )
		{
			return null;
		}
		// Returns the first library whose id equals the argument, so with duplicate ids the
		// earlier entry wins.
		for ( int i = 0; i < libs.length; i++ )
		{
			if ( libs[i].getId().equals( id ) )
				return libs[i];
		}
		return null;
	}

	public VersionedLibrary getVersionedLibraryById( String id )
	{
		VersionedLibrary[] vlibs = getVersionedLibraries();
		if ( vlibs == null )
		{
			return null;
		}
		for ( int i = 0; i < vlibs.length; i++ )
		{
			if ( vlibs[i].getId().equals( id ) )
				return vlibs[i];
		}
		return null;
	}

	public Library[] getLibrariesFromCategory( Category category )
	{
		Library[] libs = getLibraries();
		ArrayList< Library > libsInCategory = new ArrayList< Library >();
		for ( int i = 0; i < libs.length; i++ )
		{
			if ( libs[i].getCategory().equals( category ) )
				libsInCategory.add( libs[i] );
		}
		return libsInCategory.toArray( new Library[libsInCategory.size()] );
	}

	public abstract void addLibrary( Library library );

	public abstract void addVersionedLibrary( VersionedLibrary vlib );

	public abstract void addCategory( Category cat );

	private String lastSegment( String path )
	{
		// Takes the text after the last slash: "a/b/c.js" gives "c.js", a path with no slash is
		// returned whole, and "a/" gives an empty string.
		int i = path.lastIndexOf( "/" );
		if ( i < 0 )
			return path;
		return path.substring( i + 1 );
	}

	/**
	 * Finds the VersionedLibrary whose path, or one of its old paths, ends in
	 * the given file name.
	 * 
	 * @param filename
	 *            the file apart from directories.
	 */
	public VersionedLibrary getVersionLibraryByFileName( String filename )
	{
		// Each version's current path is checked before its old paths, and old paths are checked
		// only when that array is present. The first version in store order that matches either
		// way is returned.
		VersionedLibrary[] vlibs = getVersionedLibraries();
		for ( VersionedLibrary vlib : vlibs )
		{
			if ( vlib.getPathLastSegment().equals( filename ) )
			{
				return vlib;
			}
			else if ( vlib.getOldPaths() != null )
			{
				for ( int i = 0; i < vlib.getOldPaths().length; i++ )
				{
					if ( lastSegment( vlib.getOldPaths()[i] ).equals( filename ) )
						return vlib;
				}
			}
		}
		return null;
	}

	public int numLibs()
	{
		Library[] libs = getLibraries();
		if ( libs == null )
			return 0;
		return libs.length;
	}

	/**
	 * getNewlibraries works by adding in the versions, while retaining existing
	 * libs
	 * 
	 * @param nvlibs
	 *            new version libraries
	 * @return the libraries of the given versions, together with their parents
	 */

	protected static Library[] getNewLibs( VersionedLibrary[] nvlibs )
	{

		// Groups the new versions by their library, so two versions of one library yield one key
		// holding a two-element list.
		HashMap< Library, ArrayList< VersionedLibrary >> versionsByLib = new HashMap<Library, ArrayList<VersionedLibrary>>();

		for ( VersionedLibrary nvlib : nvlibs )
		{
			if ( versionsByLib.containsKey( nvlib.getLibrary() ) )
			{
				ArrayList< VersionedLibrary > versions = versionsByLib.get( nvlib.getLibrary() );
				versions.add( nvlib );
			}
			else
			{
				ArrayList< VersionedLibrary > versions = new ArrayList< VersionedLibrary >();
				versions.add( nvlib );
				versionsByLib.put( nvlib.getLibrary(), versions );
			}
		}
		for ( Library l : versionsByLib.keySet() )
		{
			// Each library's versions are replaced with only the new ones. Every list holds at
			// least one entry, so the one-slot array is either filled exactly or replaced by a
			// larger one, and no trailing null is left.
			l.setVersions( versionsByLib.get( l ).toArray( new VersionedLibrary[1] ) );
		}
		HashSet< Library > libsAndParents = new HashSet< Library >();
		for ( Library l : versionsByLib.keySet() )
		{
			if ( l.isChild() )
			{
				// A parent's children are cleared only the first time it is met in this call, so
				// siblings added in later iterations accumulate instead of wiping each other out.
				// At this point the set holds only parents.
				if ( !libsAndParents.contains( l.getParent() ) )
				{
					l.getParent().setChildren( null );
				}
				libsAndParents.add( l.getParent() );
				l.getParent().addChild( l );
			}
		}
		// A library already added as a parent keeps a single entry, since the set drops
		// duplicates.
		libsAndParents.addAll( versionsByLib.keySet() );

		return libsAndParents.toArray( new Library[libsAndParents.size()] );
	}

	protected static Category[] getCategoriesForLibraries( Library[] libs )
	{
		// Collapses the libraries' categories into a set, so ten libraries in two categories give
		// a two-element array in no fixed order.
		HashSet< Category > catset = new HashSet< Category >();
		for ( int a = 0; a < libs.length; a++ )
		{
			catset.add( libs[a].getCategory() );
		}
		return catset.toArray( new Category[catset.size()] );
	}

	public boolean hasLibraryWithId( String libId )
	{
		return getLibraryById( libId ) != null;
	}

	public boolean hasVersionedLibraryWithId( String vlibId )
	{
		return getVersionedLibraryById( vlibId ) != null;
	}

	public boolean hasCategoryWithId( String catId )
	{
		// A null id short-circuits to false before the categories are fetched.
		if ( catId == null )
		{
			return false;
		}
		Category[] cats = getCategories();
		for ( int i = 0; i < cats.length; i++ )
		{
			if ( catId.equals( cats[i].getId() ) )
				return true;
		}
		return false;
	}
}
