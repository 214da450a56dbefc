/*
 * Reads the exhibitor categories as a flat list under group 0 and returns each category's name and
 * type by index.
 */
package com.norbera.common;

import java.util.Arrays;

/**
 * Exhibitor categories: <Category s="type name" type="preview|list"/> under "ExhCategories". An
 * exhibitor belongs to the category whose s equals its Type.
 */
public class ExhCategoriesXml extends NorbeRaXml {

	private static final String elemNameArray = "Category";

	public ExhCategoriesXml(String in_url, String in_name) {
		super(in_url, in_name, "ExhCategories", Arrays.asList(elemNameArray.split(",")), false);
	}

	public int GetNumCategories() {
		return GetNumSubItems(0);
	}

	public String GetTypeName(int index) {
		// Name and type at one index come from the same Category element.
		return GetElement(0, index).GetAttribute("s");
	}

	public String GetType(int index) {
		return GetElement(0, index).GetAttribute("type");
	}
}
