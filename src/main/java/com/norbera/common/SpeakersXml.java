/*
 * Wraps the speakers XML, a Persons document whose entries are Person elements, and offers lookups
 * of a speaker, its position and its image by id or by position. Each lookup branches on the
 * inherited bUseIndex flag: when set it defers to NorbeRaXml's GetElement and GetElementIndex,
 * otherwise it walks the children of item 0 and compares each id attribute. Misses come back as
 * null for elements, -1 for positions and "" for images.
 */
package com.norbera.common;

import java.util.Arrays;

public class SpeakersXml extends NorbeRaXml {
	private static StringBuffer uidStr = new StringBuffer();
	/**
	 * Reported through UsesIndex; it is static, so every instance reports the same value.
	 */
	private static boolean useIndex = true;
	/**
	 * Split on commas to give the element name list, here the single name Person.
	 */
	private static String elemNameArray="Person";

	@Override
	public boolean UsesIndex() {
		return useIndex;
	}

	protected SpeakersXml(String fileName,String filePath) {
		super(fileName,filePath,"Persons",Arrays.asList(elemNameArray.split(",")),false);
	}

	protected SpeakersXml(String fileNamePath) {
		super(fileNamePath,"Persons",Arrays.asList(elemNameArray.split(",")),false);
	}

	/**
	 * Returns the s attribute of the speaker's Img child, or "" when the speaker or its Img is not
	 * found.
	 */
	String GetSpeakerImage(String uid) {
		if(bUseIndex) {
			NorbeRaElement elem = GetElement(uid);
			if(elem != null) {
				NorbeRaElement e = elem.GetSubElement("Img");
				if(e != null) {
					return e.GetAttribute("s");
				}
			}
		}
		else {
			int num = GetNumSubItems(0);
			// The scan returns the first element whose id matches, so with duplicate ids the
			// earliest one wins.
			for(int idx=0;idx<num;idx++) {
				NorbeRaElement elem = GetElement(0,idx);
				if(elem != null) {
					if(elem.GetAttribute("id").equals(uid)) {
						NorbeRaElement e = elem.GetSubElement("Img");
						if(e != null) {
							return e.GetAttribute("s");
						}
					}
				}
			}
		}
		return "";
	}
	
	NorbeRaElement GetSpeaker(String uid) {
		if(!bUseIndex) {
			int num = GetNumSubItems(0);
			for(int idx=0;idx<num;idx++) {
				NorbeRaElement elem = GetElement(0,idx);
				if(elem != null) {
					if(elem.GetAttribute("id").equals(uid)) {
						return elem;
					}
				}
			}
		}
		else {
			return GetElement(uid);
		}
		return null;
	}
	
	/**
	 * Position of the speaker with this id, or -1 when no element in the scan has it.
	 */
	int GetSpeakerIndex(String uid) {
		if(!bUseIndex) {
			int num = GetNumSubItems(0);
			for(int idx=0;idx<num;idx++) {
				NorbeRaElement elem = GetElement(0,idx);
				if(elem != null) {
					if(elem.GetAttribute("id").equals(uid)) {
						return idx;
					}
				}
			}
		}
		else {
			return GetElementIndex(uid);
		}
		return -1;
	}
	
	NorbeRaElement GetSpeakerElement(int index) {
		if(bUseIndex)
			return GetElement(index);
		else
			return GetElement(0,index);
	}

	NorbeRaElement GetSpeakerElement(String uid) {
		NorbeRaElement retElem = null;
		if(bUseIndex) {
			retElem = GetElement(uid);
		}
		else {
			// Without the index this costs two passes: a scan for the position, then a fetch by
			// that position.
			int idx = GetSpeakerIndex(uid);
			if(idx != -1) {
				retElem = GetSpeakerElement(idx);
			}
		}
		return retElem;
	}

	/**
	 * Same Img lookup as by id, but by position, with "" for a missing element or Img child.
	 */
	String GetSpeakerImage(int index) {
		if(bUseIndex) {
			NorbeRaElement elem = GetElement(index);
			if(elem != null) {
				NorbeRaElement e = elem.GetSubElement("Img");
				if(e != null) {
					return e.GetAttribute("s");
				}
			}
		}
		else {
			NorbeRaElement elem = GetElement(0,index);
			if(elem != null) {
				NorbeRaElement e = elem.GetSubElement("Img");
				if(e != null) {
					return e.GetAttribute("s");
				}
			}
		}
		return "";
	}
}
