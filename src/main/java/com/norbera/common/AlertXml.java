package com.norbera.common;

public class AlertXml extends MediaXml {

	// alerts do not use index files
	//
	@Override
	protected boolean UsesIndex() {
		return(false);
	}

	/**
	 * AlertData passes a null filename and supplies parsed streams itself.
	 */
	protected AlertXml(String filename, String nodeName) {
		super(filename, nodeName);
	}

}
