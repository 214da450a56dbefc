/*
 * Serves ScheduleXml rows to BucketAlgorithm: SetIndex accepts a row only when its day equals the
 * column, and then loads that day's agenda element for the row's event into elem. The getters
 * ignore row and col and read elem, so each needs a successful SetIndex first.
 */
package com.norbera.common;

public class BucketSchedule implements BucketObject {

	private ScheduleXml scheduleXml;
	private AgendaXml agendaXml;
	private NorbeRaElement elem;
	
	public BucketSchedule(ScheduleXml schedXml, AgendaXml agndXml)
	{
		agendaXml = agndXml;
		scheduleXml = schedXml;
	}
	
	public int GetIndex(String in_id) {

		return scheduleXml.GetEventIndex(in_id);
	}

	public String GetName(int row, int col) {
		return elem.GetSubElement("Name").GetAttribute("s");
	}

	public boolean SetIndex(int row, int col) {
		boolean returnVal = false;
		int day = scheduleXml.GetDay(row);
		if (col == day)
		{
			int event = scheduleXml.GetEvent(row);
			elem = agendaXml.GetElement(day, event);
			returnVal = true;
		}
		return returnVal;
	}

	public int GetStart(int row, int col) {
		return Integer.parseInt(elem.GetAttribute("tsi"));
	}

	public int GetEnd(int row, int col) {
		return Integer.parseInt(elem.GetAttribute("tei"));
	}

	public String GetId(int row, int col) {
		return elem.GetAttribute("id");
	}

	/**
	 * Counts the sub-items of entry 0 whatever the column.
	 */
	public int GetNumBucketItems(int col) {
		return scheduleXml.GetNumSubItems(0);
	}

}
