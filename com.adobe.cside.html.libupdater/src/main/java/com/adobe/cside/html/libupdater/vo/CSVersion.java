package com.adobe.cside.html.libupdater.vo;

import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.text.NumberFormat;
import java.util.Locale;

public class CSVersion extends DatabaseEntry implements Comparable< CSVersion >
{

	private String version;

	/**
	 * Convert CSVersion object to CSVersionEnum
	 */
	public static CSVersionEnum toCSVersionEnum( CSVersion csv )
	{
		if ( csv == null )
			return null;
		// The version text must parse as a double, or NumberFormatException is thrown.
		return CSVersionEnum.getVersionFromDouble( Double.parseDouble( csv.getVersion() ) );
	}

	/**
	 * Convert CSVersionEnum to CSVersion object
	 */
	public static CSVersion fromCSVersionEnum( CSVersionEnum csve )
	{
		NumberFormat n = NumberFormat.getInstance( Locale.ROOT );
		String version = n.format( csve.getVersion() );
		// The id is the ordinal plus one, so the first constant gets "1"; the version text has no
		// fraction digits for a whole version ("6"), as in the database.
		return new CSVersion( String.valueOf( csve.ordinal() + 1 ), version );
	}

	public CSVersion()
	{
	}
	
	public CSVersion( String id, String version )
	{
		this.version = version;
		this.setId( id );
	}

	public void setVersion( String version )
	{
		this.version = version;
	}

	public String getVersion()
	{
		return this.version;
	}

	public String getName()
	{
		return "Creative Cloud";
	}

	/**
	 * Only the id counts, and it must be non-null.
	 */
	@Override
	public int hashCode()
	{
		return this.getId().hashCode();
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( obj == this )
		{
			return true;
		}
		if ( obj == null )
		{
			return false;
		}
		if ( !( obj instanceof CSVersion ) )
		{
			return false;
		}
		CSVersion version = (CSVersion)obj;
		return this.getId().equals( version.getId() );
	}

	public int compareTo( CSVersion version )
	{
		// A null argument counts as equal, so isInRange treats a null bound as met.
		if ( version == null )
			return 0;
		return Double.compare( Double.parseDouble( this.getVersion() ), Double.parseDouble( version.getVersion() ) );
	}

	public boolean isInRange( CSVersion start, CSVersion end )
	{
		return compareTo( start ) >= 0 && compareTo( end ) <= 0;
	}
}
