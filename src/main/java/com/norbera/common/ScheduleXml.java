/*
 * Keeps a list of Event elements under a Schedule root, each linking a uid to a day and event
 * number, and finds them by uid, by day/event pair or by position. Every lookup scans the children
 * of item 0 in order, so an index from GetEventIndex holds only until the next insert or removal.
 * Rebuild checks the list against an AgendaXml, drops entries whose uid is gone, rewrites changed
 * day or event values and saves only when something changed.
 */
package com.norbera.common;

import java.util.Arrays;

import org.w3c.dom.Element;

public class ScheduleXml extends NorbeRaXml {
	
	private static String elemNameArray = "Event";
	
	protected ScheduleXml(String fileNamePath) {
		super(fileNamePath, "Schedule", Arrays.asList(elemNameArray.split(",")), false);
	}

	public void SetFilePath(String newPath) {
		fileNamePath = newPath;
	}
	
	/**
	 * Linear scan that returns the first match, or -1 when the uid is absent or the list is empty.
	 */
	public int GetEventIndex(String UID) {
		int i, max = this.GetNumSubItems(0);
		
		for(i = 0; i < max; i++) {
			if(UID.equals(this.GetElement(0, i).GetAttribute("uid")))
				return i;
		}
		
		return -1;
	}
	
	private NorbeRaElement GetEventElement(int index) {
		return this.GetElement(0, index);
	}
	
	/**
	 * Both numbers are compared as decimal text, so a stored "03" does not match day 3. Returns an
	 * empty string when nothing matches.
	 */
	public String GetUID(int day, int event) {
		String dayStr = String.valueOf(day), eventStr = String.valueOf(event);
		
		int i, max = this.GetNumSubItems(0);
		for(i = 0; i < max; i++) {
			if(dayStr.equals(this.GetElement(0, i).GetAttribute("day")) &&
					eventStr.equals(this.GetElement(0, i).GetAttribute("event"))) {
				return this.GetElement(0, i).GetAttribute("uid");
			}
		}
		
		return "";
	}
	
	public String GetUID(int index) {
		NorbeRaElement event = GetEventElement(index);
		if(event != null)
			return event.GetAttribute("uid");
		else
			return "";
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException when the attribute is missing or not numeric.
	 * A result of -1 means there is no element at that index.
	 */
	public int GetDay(int index) {
		NorbeRaElement event = GetEventElement(index);
		if(event != null)
			return Integer.parseInt(event.GetAttribute("day"));
		else
			return -1;
	}
	
	public int GetEvent(int index) {
		NorbeRaElement event = GetEventElement(index);
		if(event != null)
			return Integer.parseInt(event.GetAttribute("event"));
		else
			return -1;
	}

	/**
	 * Returns true only if something was removed or rewritten, and writes the file only in that
	 * case.
	 */
	public boolean Rebuild(AgendaXml agendaXml) {
		String UID;
		boolean bRebuild = false;
		int i, max = this.GetNumSubItems(0);
		
		for(i = 0; i < max; i++) {
			UID = GetUID(i);
			if(!UID.equals("")) {
				NorbeRaElement agenda = agendaXml.GetElementFromUID(UID);
				if(agenda == null) {
					Element elem = this.GetElem(i);
					this.RemoveElement(elem);
					// the next event has moved into this place
					i--;
					max--;
					
					bRebuild = true;
				} else {
					// Day and event are read from agendaXml right after the uid lookup, and a
					// stored value is replaced only where it differs.
					int day = agendaXml.GetDay();
					int event = agendaXml.GetEvent();
					
					if(GetDay(i) != day) {
						this.SetAttribute(GetEventElement(i), "day", String.valueOf(day));
						bRebuild = true;
					}
					
					if(GetEvent(i) != event) {
						this.SetAttribute(GetEventElement(i), "event", String.valueOf(event));
						bRebuild = true;
					}
				}
			}
		}
		
		if(bRebuild)
			this.Save();
		
		return bRebuild;
	}
	
	/**
	 * Upsert: a known uid has all three attributes overwritten in place, otherwise a new Event is
	 * inserted and InsertElement's result is returned.
	 */
	public boolean AddEvent(String uid, int day, int event) {
		int index = GetEventIndex(uid);

		if(index != -1) {
			NorbeRaElement eventEl = GetEventElement(index);
			if(eventEl != null) {
				Element elem = eventEl.elem;
				
				elem.setAttribute("day", String.valueOf(day));
				elem.setAttribute("event", String.valueOf(event));
				elem.setAttribute("uid", uid);
				
				return true;
			}
		} else {
			Element newEl = doc.createElement("Event");
			newEl.setAttribute("day", String.valueOf(day));
			newEl.setAttribute("event", String.valueOf(event));
			newEl.setAttribute("uid", uid);
			
			return InsertElement(newEl);
		}
		
		return false;
	}
	
	public boolean RemoveEvent(String uid) {
		int index = GetEventIndex(uid);

		if(index != -1) {
			NorbeRaElement eventEl = GetEventElement(index);
			if(eventEl != null) {
				RemoveElement(eventEl.elem);
				
				return true;
			}
		}
		
		return false;
	}

}
