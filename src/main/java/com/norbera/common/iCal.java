/*
 * Writes iCalendar text for a user's schedule and scans such text for event UIDs.
 * CreateICS_FromSchedule resolves each schedule entry's day and event numbers against the agenda.
 * It turns the day's date and the event's start and end into UTC, and appends one VEVENT per entry
 * between a header and a footer. ReadICS looks for UID lines ending in the same domain that
 * WriteICS_Entry puts at the end of each UID.
 */
package com.norbera.common;

import android.content.Context;

public class iCal {

	public int ReadICS(String icsStr, ScheduleXml scheduleXml){
		int lastChar=0;
		int numRead=0;
		// The loop ends when no further "UID:" is found, since indexOf then returns -1, or at the
		// break below.
		while(lastChar!=-1){
			// read a UID
			lastChar=icsStr.indexOf("UID:",lastChar);
			if(lastChar!=-1){
				int firstChar=icsStr.indexOf("@calendar.example",lastChar);
				if(firstChar!=-1){
					icsStr.substring(lastChar, firstChar);
					// Continuing from the domain marker makes the next search start past this UID,
					// so each UID is visited once.
					lastChar=firstChar;
				}else{
					// no terminating domain for this UID, nothing more to read
					break;
				}
			}
		}
		return numRead;
	}
	String WriteICS_Header(String version, String orgname){
		String ics="BEGIN:VCALENDAR\n";
		ics+="VERSION:2.0\n";
		ics+="PRODID:-//"+orgname+"/NORBERA//EN\n";
		return ics;
	}
	
	String WriteICS_Entry(String orgname, String uid, String confname,
			String username, String timeStamp, String timeStart, String timeEnd,
			String speakername, String speakeremail, String summary, String desc){
		// Each property is a line of its own, as in the header.
		String ics="BEGIN:VEVENT\n";
		ics+="UID:"+orgname+"_"+confname+"_"+uid+"_"+username+"@calendar.example\n";
		ics+="CATEGORIES:MEETING\n";
		ics+="STATUS:CONFIRMED\n";
		ics+="DTSTAMP:"+timeStamp+"\n";
		ics+="ORGANIZER;CN="+speakername+":MAILTO:"+speakeremail+"\n";
		ics+="DTSTART:"+timeStart+"\n";
		ics+="DTEND:"+timeEnd+"\n";
		ics+="SUMMARY:"+summary+"\n";
		ics+="DESCRIPTION:"+desc+"\n";
		ics+="CLASS:PRIVATE\n";
		ics+="END:VEVENT\n";
		return ics;
	}
	
	String  WriteICS_Footer(){
		String ics="END:VCALENDAR";
		return ics;
	}

	/**
	 * Create ICS file from Schedule
	 */
	public String CreateICS_FromSchedule(Context context, ScheduleXml scheduleXml,
				                         AgendaXml agendaXml, String user) {
		String  orgname;
		String  confname;
		int size;
		String ics="";
		int idx;
		
		size=scheduleXml.GetNumSubItems(0); // whole schedule
		// An empty schedule yields an empty string, with no header or footer.
		if(size!=0){
			orgname=ApplicationData.GetDefine(context, "ORG_NAME");
			confname=ApplicationData.GetDefine(context, "SHRM2011");
			ics=WriteICS_Header("2", orgname);
			for(idx=0;idx<size;idx++){
				NorbeRaElement scheduleElem=scheduleXml.GetElement(idx);
				// day and event are indexes into the agenda; Integer.parseInt throws
				// NumberFormatException if either attribute is not a whole number.
				int day=Integer.parseInt(scheduleElem.GetAttribute("day"));
				int event=Integer.parseInt(scheduleElem.GetAttribute("event"));
				String uid=scheduleElem.GetAttribute("uid");
				NorbeRaElement dayElem=agendaXml.GetElement(day);
				NorbeRaElement agendaElem=agendaXml.GetElement(day,event);
				// the day's date goes with each time, as in dtstamp below
				String date=dayElem.GetAttribute("d");
				String timeStart=date+"-"+EPUtility.TsiTo24HourTimeNoSec(agendaElem.GetAttribute("tsi"));
				String timeEnd=date+"-"+EPUtility.TsiTo24HourTimeNoSec(agendaElem.GetAttribute("tei"));
				NorbeRaElement speaker=agendaElem.GetSubElement("Speaker");
				String speakerId="";
				if(speaker!=null){
					speakerId=speaker.GetAttribute("id");
				}

				// The stamp is the current local date and time converted to UTC, and it is taken
				// again for each entry.
				String dtstamp=EPUtility.GetCurrentDate(context)+"-"+EPUtility.GetCurrentTime(context);
				dtstamp=EPUtility.GetUTCFromDateTime(context, dtstamp); 
				
				String gmtStart=EPUtility.GetUTCFromDateTime(context, timeStart); 
				
				String gmt_dtend=EPUtility.GetUTCFromDateTime(context, timeEnd); 
				
				// Write the ical entry 
				ics+=WriteICS_Entry(orgname,
									uid,
									confname,
									user,
									dtstamp, 
									gmtStart, 
									gmt_dtend, 
									speakerId, 
									"", 
									"", 
									""); 
			}
			// Write the ical footer 
			ics+=WriteICS_Footer();
		}
		return ics;
	}
}
