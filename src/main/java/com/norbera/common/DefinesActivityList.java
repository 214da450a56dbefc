/*
 * Looks up a named activity definition among the wrapped element's children and wraps it in a new
 * DefinesActivity.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

public class DefinesActivityList extends NorbeRaXml 
{
	
	public DefinesActivityList( NorbeRaElement elem )
	{
		super( elem );
	}
	
	/**
	 * Linear search by the "name" attribute. The first match builds a new DefinesActivity on every
	 * call, so nothing is cached; no match logs an error and returns null.
	 */
	public DefinesActivity GetActivity( String name, Context context )
	{
		int num = GetNumSubItems(0);
		NorbeRaElement e;
		String s;
		
		for ( int idx = 0; idx < num; ++idx )
		{
			e = GetElement(idx);
		
			s = e.GetAttribute("name");
		
			if ( s.equals( name ) )
			{
				return new DefinesActivity( GetElement(idx), context );
			}
		}
		
		Log.e( "DefinesActivityList", "GetActivity Failed" );
		return null;
	}
};
