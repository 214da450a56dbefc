/*
 * Reads name and value pairs from the Value elements under a given element, by index into group 0.
 */
package com.norbera.common;

/**
 * The defines: each <Value name="KEY" s="value"/> below the given element.
 */
public class DefinesValues extends NorbeRaXml
{
	public DefinesValues( NorbeRaElement elem )
	{
		super( elem, "Value" );
	}

	public int GetNumValuesItems()
	{
		return GetNumSubItems(0);
	}

	public String GetValuesName( int index )
	{
		// Name and value at one index come from the same element, so the two line up.
		return GetElement(0, index).GetAttribute("name");
	}

	public String GetValuesValue( int index )
	{
		return GetElement(0, index).GetAttribute("s");
	}
}
