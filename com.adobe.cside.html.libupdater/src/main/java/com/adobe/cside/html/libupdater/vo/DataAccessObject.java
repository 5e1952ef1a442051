/*
 * Keeps the library database in memory as growable lists of categories, libraries and versioned
 * libraries, plus CEP and CS version arrays and a data version string. Getters return fresh arrays
 * built from the lists, and the id lookups share one generic scan. trim compares this store with
 * another and produces a transfer object holding only the versions the other lacks, together with
 * their libraries and categories. update merges such an object back in: categories first, then
 * versions (importing any library they need), then changes to existing libraries.
 */
package com.adobe.cside.html.libupdater.vo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class DataAccessObject extends AbstractQueriableDataStore
{

	private ArrayList< Library > libs = new ArrayList< Library >();

	private ArrayList< Category > cats = new ArrayList< Category >();

	private ArrayList< VersionedLibrary > vlibs = new ArrayList< VersionedLibrary >();

	private CEPVersion[] cepVersions;

	private CSVersion[] csVersions;

	private String fVersion;

	public DataAccessObject()
	{

	}

	/**
	 * The setters copy each array into a new list, so later adds to this store do not change the
	 * caller's arrays.
	 */
	public DataAccessObject( Category[] cats, Library[] libs,
		VersionedLibrary[] vlibs, String version )
	{
		setCategories( cats );
		setLibraries( libs );
		setVersionedLibraries( vlibs );
		setVersion( version );
	}

	/**
	 * Version of the data
	 * 
	 * @param version
	 */
	public void setVersion( String version )
	{
		fVersion = version;
	}

	public String getVersion()
	{
		return fVersion;
	}

	@Override
	public Category[] getCategories()
	{
		if ( cats == null )
		{
			return null;
		}
		// toArray builds a new array on each call, so callers can alter the result without
		// affecting the store.
		return cats.toArray( new Category[cats.size()] );
	}

	public void setCategories( Category[] cats )
	{
		this.cats = new ArrayList< Category >();
		this.cats.addAll( Arrays.asList( cats ) );
	}

	@Override
	public Library[] getLibraries()
	{
		if ( libs == null )
		{
			return null;
		}
		return libs.toArray( new Library[libs.size()] );
	}

	public void setLibraries( Library[] libs )
	{
		this.libs = new ArrayList< Library >();
		this.libs.addAll( Arrays.asList( libs ) );
	}

	@Override
	public VersionedLibrary[] getVersionedLibraries()
	{
		if ( vlibs == null )
		{
			return null;
		}
		return vlibs.toArray( new VersionedLibrary[vlibs.size()] );
	}

	public void setVersionedLibraries( VersionedLibrary[] vlibs )
	{
		this.vlibs = new ArrayList< VersionedLibrary >();
		this.vlibs.addAll( Arrays.asList( vlibs ) );
	}

	public Category getCategoryById( String id )
	{
		return getDbEntryById(cats, id);
	}

	public Category getCategory( int i )
	{
		// An index past the end gives null instead of an exception.
		return i < cats.size() ? cats.get( i ) : null;
	}

	public void setCEPVersions( CEPVersion[] cepvs )
	{
		this.cepVersions = cepvs;
	}

	public CEPVersion[] getCEPVersions()
	{
		return cepVersions;
	}

	public CEPVersion getCEPVersionById( String id )
	{
		return getDbEntryById(Arrays.asList(cepVersions), id);
	}
	
	public CEPVersion getCEPVersionByVersion( String version )
	{
		if ( cepVersions == null )
			return null;
		// Matches the version text exactly, so "6" and "6.0" are different entries.
		for ( int i = 0; i < cepVersions.length; i++ )
		{
			if ( cepVersions[i].getVersion().equals( version ) )
				return cepVersions[i];
		}
		return null;
	}

	public CSVersion getCSVersionByVersion( String version )
	{
		if ( csVersions == null )
			return null;
		for ( int i = 0; i < csVersions.length; i++ )
		{
			if ( csVersions[i].getVersion().equals( version ) )
				return csVersions[i];
		}
		return null;
	}
	
	public void setCSVersions( CSVersion[] csversion )
	{
		this.csVersions = csversion;
	}

	public CSVersion[] getCSVersions()
	{
		return csVersions;
	}

	@Override
	public Library getLibraryById( String id )
	{
		return getDbEntryById( libs, id );
	}

	private static VersionedLibrary[] getNewVLibs(
		VersionedLibrary[] alllibs, VersionedLibrary[] existinglibs )
	{
		// Works on a copy of all versions and, for each existing one, removes the first equal
		// entry. Two equal entries here against one in the other store leave one behind.
		ArrayList< VersionedLibrary > remaining = new ArrayList< VersionedLibrary >(
			Arrays.asList( alllibs ) );
		for ( int i = 0; i < existinglibs.length; i++ )
		{
			for ( VersionedLibrary e : remaining )
			{
				if ( existinglibs[i].equals( e ) )
				{
					remaining.remove( e );
					// Leaving the loop right after the removal keeps the for-each iterator from
					// continuing over a list it has just changed.
					break;
				}
			}
		}
		return remaining.toArray( new VersionedLibrary[remaining.size()] );
	}

	/* (non-Javadoc)
	 * @see com.adobe.cside.html.libupdater.vo.AbstractQueriableDataStore#addLibrary(com.adobe.cside.html.libupdater.vo.Library)
	 */
	@Override
	public void addLibrary( Library lib )
	{
		if ( libs == null )
			libs = new ArrayList< Library >();
		libs.add( lib );
	}

	/* (non-Javadoc)
	 * @see com.adobe.cside.html.libupdater.vo.AbstractQueriableDataStore#addVersionedLibrary(com.adobe.cside.html.libupdater.vo.VersionedLibrary)
	 */
	@Override
	public void addVersionedLibrary( VersionedLibrary vlib )
	{
		if ( vlibs == null )
			vlibs = new ArrayList< VersionedLibrary >();
		vlibs.add( vlib );
	}

	public DataTransferObject fetchModel( Category cat, CEPVersion cv )
	{
		Library[] libz = getLibrariesFromCategory( cat );
		ArrayList< VersionedLibrary > vlibz = new ArrayList< VersionedLibrary >();
		for ( int i = 0; i < libz.length; i++ )
		{
			if ( libz[i].getVersions() != null && libz[i].getVersions().length > 0 )
			{
				vlibz.addAll( Arrays.asList( libz[i].getVersions() ) );
			}
		}

		return new DataTransferObject( libz, vlibz.toArray( new VersionedLibrary[vlibz.size()] ) );
	}

	@Override
	public void addCategory( Category category )
	{
		if ( cats == null )
			cats = new ArrayList< Category >();
		cats.add( category );
	}

	public DataTransferObject trim( DataAccessObject dao )
	{
		// Example: versions v1, v2 and v3 here with only v1 in dao yield v2 and v3, their
		// libraries plus parents via getNewLibs, and the categories of those libraries.
		DataTransferObject dto = new DataTransferObject();
		VersionedLibrary[] allVLibs = getVersionedLibraries();
		VersionedLibrary[] existingVLibs = dao.getVersionedLibraries();
		VersionedLibrary[] newVLibs = getNewVLibs( allVLibs, existingVLibs );
		dto.setVersionedLibraries( newVLibs );
		Library[] newLibs = getNewLibs( newVLibs );
		dto.setLibraries( newLibs );
		dto.setCategories( getCategoriesForLibraries( newLibs ) );
		return dto;
	}

	public void update( DataTransferObject dto )
	{
		// Categories are merged first so getOrImportLibrary can relink an imported library to the
		// stored category. Libraries come last because new ones are already imported by the
		// version step, leaving only existing ones to update.
		updateCategories( dto );
		updateVersionedLibraries( dto );
		updateLibraries( dto );
	}

	private void updateVersionedLibraries( DataTransferObject updatedDto )
	{
		VersionedLibrary[] updatedVlibs = updatedDto.getVersionedLibraries();
		for ( int i = 0; i < updatedVlibs.length; i++ )
		{
			VersionedLibrary updatedVlib = updatedVlibs[i];
			IModifiedCheckable.ModifiedType mtype = updatedVlib.newStatus( getVersionedLibraries() );
			// A new version is attached to the stored library, which is imported if needed, so the
			// version, its library and that library's version list all point at the store's
			// objects.
			if ( mtype == IModifiedCheckable.ModifiedType.NEW )
			{
				Library storedLib = getOrImportLibrary(updatedVlib.getLibrary());
				updatedVlib.setLibrary( storedLib );
				storedLib.addVersion( updatedVlib );
				addVersionedLibrary( updatedVlib );
			}
			else if ( mtype == IModifiedCheckable.ModifiedType.UPDATED )
			{
				// The stored entry is updated in place; EXISTING entries fall through unchanged.
				VersionedLibrary existingVlib = getVersionedLibraryById( updatedVlib.getId() );
				existingVlib.updateFrom( updatedVlib );
			}
		}
	}

	private void updateCategories( DataTransferObject updatedDto )
	{
		Category[] updatedCats = updatedDto.getCategories();
		for ( int i = 0; i < updatedCats.length; i++ )
		{
			IModifiedCheckable.ModifiedType mtype = updatedCats[i].newStatus( getCategories() );
			if ( mtype == IModifiedCheckable.ModifiedType.NEW )
			{
				addCategory( updatedCats[i] );
			}
			else if ( mtype == IModifiedCheckable.ModifiedType.UPDATED )
			{
				Category existingCat = getCategoryById( updatedCats[i].getId() );
				existingCat.updateFrom( updatedCats[i] );
			}
		}
	}

	private void updateLibraries( DataTransferObject updatedDto )
	{
		Library[] updatedLibs = updatedDto.getLibraries();
		for ( int i = 0; i < updatedLibs.length; i++ )
		{
			IModifiedCheckable.ModifiedType mtype = updatedLibs[i].newStatus( getLibraries() );
			// NEW libraries are skipped here; those reached through a new version were already
			// imported by getOrImportLibrary.
			if ( mtype == IModifiedCheckable.ModifiedType.UPDATED )
			{
				Library existingLib = getLibraryById( updatedLibs[i].getId() );
				existingLib.updateFrom( updatedLibs[i] );
			}
		}
	}

	private Library getOrImportLibrary( Library l )
	{
		Library storedLib = getLibraryById( l.getId() );
		if ( storedLib != null )
		{
			return storedLib;
		}
		// The incoming library's category is replaced by the stored one with the same id when
		// there is one; otherwise it keeps its own category object.
		Category c = getCategoryById( l.getCategory().getId() );
		if ( c != null )
		{
			l.setCategory( c );
		}
		if ( l.isChild() )
		{
			// A child's parent is imported first, recursively, and the child is then registered
			// with the stored parent.
			Library p = getOrImportLibrary( l.getParent() );
			l.setParent( p );
			p.addChild( l );
		}
		if ( l.isParent() )
		{
			// Children and versions brought in from the other store are dropped, so the imported
			// library lists only what is attached afterwards, such as the version
			// updateVersionedLibraries adds next.
			l.setChildren( null );
		}
		l.setVersions( null );
		addLibrary( l );
		return l;
	}

	public CSVersion getCSVersionById( String id )
	{
		return getDbEntryById( Arrays.asList( csVersions ), id );
	}

	private< T extends DatabaseEntry > T getDbEntryById( Collection< T > dbEntries, String id )
	{
		// A null id finds nothing without scanning.
		if(id == null)
		{
			return null;
		}
		for ( DatabaseEntry entry : dbEntries )
		{
			if ( entry.getId().equals( id ) )
			{
				// The cast cannot fail at run time, since every entry comes from the collection of
				// T.
				return (T) entry;
			}
		}
		return null;
	}

}
