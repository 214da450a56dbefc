package com.norbera.common;

import java.util.Arrays;

/**
 * Wraps the exhibitor xml, with root "Orgs" and "Org" items. All exhibitors sit in sub-list 0.
 */
public class ExhibitorsXml extends NorbeRaXml {

	private static String elemNameArray = "Org";

	// intent to pass file path and name in
	protected ExhibitorsXml(String pathName, String fileName) {
		// The split yields a one-element list containing "Org".
		super(pathName, fileName, "Orgs", Arrays.asList(elemNameArray.split(",")), false);
	}

	// Returns the index of the exhibitor if found
	// Returns -1 if not found
	int GetExhibitorIndexFromName(String name) {
		int exhibitorIndex = -1;
		int numExhibitors = GetNumSubItems(0);
		for (int idx = 0; idx < numExhibitors; idx++) {
			NorbeRaElement e = GetElement(0, idx);
			if(e != null) {
				// Exact, case-sensitive match against the trimmed name. The first match wins.
				String exhibitorName = e.GetSubElement("Name").GetAttribute("s").trim();
				if( name.equals(exhibitorName)) { // match
					exhibitorIndex = idx;
					break;
				}
			}
		}
		return exhibitorIndex;
	}
	
	// Returns the index of the exhibitor if found
	// Returns -1 if not found
	int GetExhibitorIndex(String id) {
		// Returns the first element whose id attribute equals id, or -1 if none does.
		int exhibitorIndex = -1;
		int numExhibitors = GetNumSubItems(0);
		for (int idx = 0; idx < numExhibitors; idx++) {
			NorbeRaElement e = GetElement(0, idx);
			String tstId = e.GetAttribute("id");
			if( tstId.equals(id)) {
				exhibitorIndex = idx;
				break;
			}
		}
		return exhibitorIndex;
	}

	// Returns the exhibitor element for the given id
	// Returns null if not found
	NorbeRaElement GetExhibitorElement(String id) {
		NorbeRaElement e = null;
		
		int idx = GetExhibitorIndex(id);
		if( idx != -1) {
			e = GetExhibitorElement(idx);
		}
		return e;
	}

	
	// return the element for the given index
	NorbeRaElement GetExhibitorElement(int idx) {
		return GetElement(0, idx);
	}
	
	// get the exhibitors image name for the given index
	String GetExhibitorImage(int idx) {
		// Returns an empty string when there is no element or no "Img" sub-element.
		String name = "";
		
		NorbeRaElement elem = GetElement(0,idx);
		if(elem != null) {
			NorbeRaElement subElement = elem.GetSubElement("Img");
			if( subElement != null) {
				name = subElement.GetAttribute("s");
			}
		}
		return name;
	}
}
