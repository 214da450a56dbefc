/*
 * Media item XML reader built on NorbeRaXml with the single element name Item, adding accessors
 * for an item's start and stop attributes and its uid-based index.
 */
package com.norbera.common;

import java.util.Arrays;

public class MediaXml extends NorbeRaXml 
{
	// Data 
	protected static boolean useIndex = true;
	private static String elemNameArray = "Item"; 
	
	//Methods

	protected boolean UsesIndex() { return MediaXml.useIndex; }	
	
	//Constructors 
	protected MediaXml(String url, String name){
		  super(url, name, "Media", Arrays.asList(elemNameArray.split(",")), false);
	}
	
	// Methods
	public String GetStart(int i) { return ( (bUseIndex) ? GetElement(i).GetAttribute("start") : GetElement(0,i).GetAttribute("start")); }
	/**
	 * Like GetStart, reads element i when bUseIndex is set, otherwise sub-item i of entry 0.
	 */
	public String GetStop(int i) { return ( (bUseIndex) ? GetElement(i).GetAttribute("stop") : GetElement(0,i).GetAttribute("stop")); }
	public NorbeRaElement GetMediaElem(int i) { return (GetElement(i)); }
	public int GetMediaIndex(String uid) { return (GetElementIndex(uid)); }
}
