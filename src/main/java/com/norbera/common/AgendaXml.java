/*
 * Agenda reader stored two levels deep that finds a session by its id and remembers the day and
 * session positions where it found it, for later reads through GetDay and GetEvent.
 */
package com.norbera.common;

import java.util.Arrays;

/**
 * The agenda: "Day" elements (date d) holding "Session" elements, stored deep so that
 * GetElement(day) is a day and GetElement(day, session) one of its sessions.
 */
public class AgendaXml extends NorbeRaXml {
	private static String elemNameArray = "Day,Session";
	/**
	 * Day and session positions of the last successful GetElementFromUID, -1 until one succeeds; a
	 * search that finds nothing leaves the previous values in place.
	 */
	private int foundDay = -1;
	private int foundEvent = -1;

	@Override
	protected boolean UsesIndex() {
		return false;
	}

	protected AgendaXml(String url, String name) {
		super(url, name, "Agenda", Arrays.asList(elemNameArray.split(",")), true);
	}

	/**
	 * Returns the session whose id equals uid, or null, and keeps its position for GetDay and
	 * GetEvent.
	 */
	public NorbeRaElement GetElementFromUID(String uid) {
		int num = GetNumItems();
		// Days are scanned in order and then the sessions within each day, so with a duplicate id
		// the first match wins.
		for (int day = 0; day < num; day++) {
			int numEvents = GetNumSubItems(day);
			for (int event = 0; event < numEvents; event++) {
				NorbeRaElement elem = GetElement(day, event);
				if (uid.equals(elem.GetAttribute("id"))) {
					foundDay = day;
					foundEvent = event;
					return elem;
				}
			}
		}
		return null;
	}

	public int GetDay() {
		return foundDay;
	}

	public int GetEvent() {
		return foundEvent;
	}
}
