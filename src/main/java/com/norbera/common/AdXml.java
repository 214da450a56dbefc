/*
 * Media file reader for ads that differs from MediaXml only in not using an index.
 */
package com.norbera.common;

/**
 * Ads: media items with Img and URL.
 */
public class AdXml extends MediaXml {

	// ads do not use index files
	@Override
	protected boolean UsesIndex() {
		return(false);
	}

	protected AdXml(String filename, String nodeName) {
		super(filename, nodeName);
	}
}
