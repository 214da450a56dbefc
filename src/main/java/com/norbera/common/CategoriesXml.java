/*
 * Reads "Category" elements under "Categories" through NorbeRaXml and looks categories up by their
 * "s" attribute with a linear scan. Each lookup returns the id, the name or the color of the first
 * match, or an empty string when nothing matches.
 */
package com.norbera.common;

import java.util.Arrays;

public class CategoriesXml extends NorbeRaXml {

private static final String elemNameArray = "Category";
	
	public CategoriesXml(String in_url, String in_name) {
		
		super(in_url, in_name, "Categories", Arrays.asList(elemNameArray.split(",")), false);
	}
	
	public String GetCategoryId(String type)
	{
		int num = GetNumSubItems(0);
		for(int idx = 0; idx < num; idx++)
		{
			NorbeRaElement elem = GetElement(idx);
			if (type.equals(elem.GetAttribute("s")))
				return elem.GetAttribute("id");
		}
		return "";
	}

	public String GetCategoryName(String type)
	{
		int num = GetNumSubItems(0);
		for(int idx = 0; idx < num; idx++)
		{
			NorbeRaElement elem = GetElement(idx);
			// A match means the argument equals "s", so this returns the argument itself.
			if (type.equals(elem.GetAttribute("s")))
				return elem.GetAttribute("s");

		}
		return "";
	}

	public String GetCategoryColor(String type)
	{
		int num = GetNumSubItems(0);
		for(int idx = 0; idx < num; idx++)
		{
			NorbeRaElement elem = GetElement(idx);
			if (type.equals(elem.GetAttribute("s")))
				return elem.GetAttribute("color");

		}
		return "";
	}	
	
}
