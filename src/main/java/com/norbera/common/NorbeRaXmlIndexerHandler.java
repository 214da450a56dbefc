/*
 * Lets the indexer's owner choose each indexed element's UID from its tag, attributes and
 * position.
 */
package com.norbera.common;

import java.util.ArrayList;

public interface NorbeRaXmlIndexerHandler
{
	/**
	 * Returns the UID written to the index for an element. The attribute lists are null for the
	 * closing entry, whose UID is "end".
	 */
	public String CreateUID(String tagName, ArrayList<String> attrNames, ArrayList<String> attrValues, int index);
}
