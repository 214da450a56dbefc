/*
 * Reads the Defines XML file and lazily builds a single DefinesValues from its element, cached in
 * a static field shared by every instance.
 */
package com.norbera.common;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class DefinesXml extends NorbeRaXml
{
    private static final String           elemName      = "Defines";
    private static final List<String>     elemNameArray = Arrays.asList("Value".split(","));
    /**
     * Static, so the first successful GetValues call fills it for every instance; if elem is null
     * it stays null and later calls try again.
     */
    private static DefinesValues definesValues = null;
    
    public DefinesXml( String filePath, String filename )
    {
    	super( filePath, filename, elemName, elemNameArray, false );
    }

    public DefinesValues GetValues()
    {
    	if( definesValues == null )
    	{
    		if( elem != null )
    		{
    			definesValues = new DefinesValues( new NorbeRaElement(elem) );
    		}
    		else
    		{
    			Log.e("DefinesXml", "No element available for creating DefinesXml");
    		}
    	}
    	return definesValues;
    }
}
