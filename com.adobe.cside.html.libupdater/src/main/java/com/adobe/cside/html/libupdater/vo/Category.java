/*
 * Holds a library category's name, description, warnings and two flags, and decides how an
 * incoming copy relates to a stored list. newStatus finds the stored entry with the same id and
 * uses hasChanged to tell NEW, UPDATED and EXISTING apart. updateFrom then copies the changed
 * content into the stored object in place.
 */
package com.adobe.cside.html.libupdater.vo;

public class Category extends DatabaseEntry implements IModifiedCheckable<Category>
{

	private String fName;

	private String fDescription;

	private boolean fIsMinorCategory;
	
	private Warning[] fWarnings;
	
	private boolean fIsCsVersioned;

	public Category()
	{
	}
	
	public Category( String name, String id )
	{
		this( name, id, null, null );
	}

	public Category( String name, String id, String description, Warning[] warnings )
	{
		// Categories built without the flag are not minor.
		this( name, id, description, warnings, false );
	}

	public Category( String name, String id, String description, Warning[] warnings,
				boolean isMinorCategory )
	{
		this.fName = name;
		this.setId( id );
		this.fDescription = description;
		this.fIsMinorCategory = isMinorCategory;
		this.fWarnings = warnings;
	}

	public String getName()
	{
		return fName;
	}

	public boolean hasDescription()
	{
		return fDescription != null;
	}

	public String getDescription()
	{
		return fDescription;
	}

	public Warning[] getWarnings()
	{
		return fWarnings;
	}

	public boolean isMinor()
	{
		return fIsMinorCategory;
	}

	public void setIsMinor( Boolean minor )
	{
		this.fIsMinorCategory = minor;
	}

	public ModifiedType newStatus( Category[] categories )
	{
		// Stops at the first id match; an id absent from the array makes the category NEW.
		for ( int i = 0; i < categories.length; i++ )
		{
			if ( isSame( categories[i] ) )
				if ( hasChanged( categories[i] ) )
					return ModifiedType.UPDATED;
				else
					return ModifiedType.EXISTING;
		}
		return ModifiedType.NEW;
	}

	public boolean hasChanged( Category cat )
	{
		if ( !isSame( cat ) )
			return false;
		// Names are compared directly. Descriptions and warnings below count as changed when
		// exactly one side is null.
		if ( !getName().equals( cat.getName() ) )
		{
			return true;
		}
		if ( this.fDescription != null && cat.fDescription != null )
		{
			if ( !getDescription().equals( cat.getDescription() ) )
				return true;
		}
		else if ( this.fDescription != null || cat.fDescription != null )
		{
			return true;
		}
		if ( getWarnings() != null && cat.getWarnings() != null )
		{
			if ( getWarnings().length != cat.getWarnings().length )
			{
				return true;
			}
			// Warnings are compared by position, so the same warnings in another order count as a
			// change: [A, B] against [B, A] returns true at index zero.
			for ( int i = 0; i < getWarnings().length; i++ )
			{
				if ( !getWarnings()[i].equals( cat.getWarnings()[i] ) )
				{
					return true;
				}
			}
		}
		else if ( getWarnings() != null || cat.getWarnings() != null )
		{
			return true;
		}
		return false;
	}

	public boolean isSame( Category cat )
	{
		return getId().equals( cat.getId() );
	}
	
	public void setCsVersioned(boolean b)
	{
		this.fIsCsVersioned = b;
	}
	public boolean isCsVersioned()
	{
		return this.fIsCsVersioned;
	}

	/**
	 * Only name, description and warnings are copied; the id and both flags keep their stored
	 * values.
	 */
	public void updateFrom( Category updatedCat )
	{
		this.fName = updatedCat.getName();
		
		this.fDescription = updatedCat.getDescription();
		
		this.fWarnings = updatedCat.getWarnings();
	}

	public Warning getWarningForNature( Warning.WarningNature wn )
	{
		if(fWarnings == null)
		{
			return null;
		}
		// Returns the first warning whose nature is the same enum constant, or null when the array
		// is absent or has none.
		for(int i=0;i<fWarnings.length;i++)
		{
			if(fWarnings[i].getNature() == wn)
			{
				return fWarnings[i];
			}
		}
		return null;
	}

}
