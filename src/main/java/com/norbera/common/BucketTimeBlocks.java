/*
 * Serves time blocks to BucketAlgorithm: SetIndex always loads the block for the row into elem,
 * and matches when its "day" attribute equals the "d" attribute of the agenda element at the
 * column. The getters read elem alone, so a rejected row still leaves its block selected.
 */
package com.norbera.common;

public class BucketTimeBlocks implements BucketObject {

	private TimeBlockXml timeBlockXml;
	private AgendaXml agendaXml;
	private NorbeRaElement elem;
	
	public BucketTimeBlocks(TimeBlockXml blockXml, AgendaXml agndXml)
	{
		timeBlockXml = blockXml;
		agendaXml = agndXml;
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

	public int GetNumBucketItems(int col) {
		return timeBlockXml.GetNumSubItems(0);
	}

	public boolean SetIndex(int row, int col) {
		elem = timeBlockXml.GetElement(0, row);
		String TBday = elem.GetAttribute("day");
		String agendaDay = agendaXml.GetElement(col).GetAttribute("d");

		return TBday.equals(agendaDay);
	}

	public int GetIndex(String in_id) {
		return timeBlockXml.GetElementIndex(in_id);
	}

	public String GetName(int row, int col) {
		return elem.GetAttribute("name");
	}

}
