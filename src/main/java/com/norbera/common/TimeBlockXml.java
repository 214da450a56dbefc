/*
 * Wraps a TimeBlocks XML document whose entries are Block elements, passing both names to
 * NorbeRaXml with the same false flag that SpeakersXml uses.
 */
package com.norbera.common;

import java.util.Arrays;

public class TimeBlockXml extends NorbeRaXml {
  private static String elemNameArray="Block";
	
	protected TimeBlockXml(String fileName,String filePath) {
		super(fileName,filePath,"TimeBlocks",Arrays.asList(elemNameArray.split(",")),false);
	}

}
