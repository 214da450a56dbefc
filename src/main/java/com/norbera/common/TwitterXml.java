/*
 * Parses a feed document into its "entry" elements without building an index. The element list
 * comes from splitting a comma-separated string, which here holds one name.
 */
package com.norbera.common;

import java.util.Arrays;

/**
 * The Atom search feed: "entry" elements of the "feed".
 */
public class TwitterXml extends NorbeRaXml {

	private static String elemNameArray = "entry";

	@Override
	protected boolean UsesIndex() {
		return false;
	}

	protected TwitterXml(String url, String name) {
		super(url, name, "feed", Arrays.asList(elemNameArray.split(",")), false);
	}
}
