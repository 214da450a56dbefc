package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Shows the sessions of one day that start inside a time range and sit at locations near a given
 * one.
 */
public class AgendaNearMeActivity extends AgendaViewActivity {

	/**
	 * Without intent extras this stays -1 and tsi and tei stay 0, so no event passes the start
	 * check below.
	 */
	private int dayIndex = -1;		// specific day to show
	private String loc = "";
	private int tsi = 0;
	private int tei = 0;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		// get event info from the intent extras
		super.BeforeActivityCreated(savedInstanceState);
		Context context = this.getBaseContext();
		final Bundle bun = this.getIntent().getExtras();
		if( bun != null ) {
				this.dayIndex = bun.getInt("day");
				this.loc = bun.getString("loc");
				this.tsi = bun.getInt("tsi");
				this.tei = bun.getInt("tei");
				Log.i( "AgendaNearMeActivity", "BeforeActivityCreated: day=" +
						dayIndex + " location=" + loc + " start=" + tsi + " end=" + tei);
		}
		
		// collect the info to pass to here
		ArrayList<Integer> tmpDayList = new ArrayList<Integer>();
		ArrayList<Integer> tmpEventList = new ArrayList<Integer>();
		AgendaXml xml = ApplicationData.GetAgendaXml(context);
		if( xml != null ) {
			NorbeRaElement e;
			// find events within range on same day
			int numEvents = xml.GetNumSubItems(this.dayIndex);
			for( int j=0; j<numEvents; j++) {
				e = xml.GetElement(dayIndex, j);
				if( e != null ) {
					int sTsi = Integer.parseInt( e.GetAttribute("tsi"));
					int sTei = Integer.parseInt( e.GetAttribute("tei"));
					// Only the start is tested, in the half-open range [tsi, tei): with tsi=600
					// and tei=660, an event starting at 600 is kept and one starting at 660 is
					// not.
					if((sTsi >= tsi) && (sTsi < tei)) {
						tmpDayList.add(this.dayIndex);
						tmpEventList.add(j);
					}
				}
			}
		}
		
		Integer[] mapIndex = new Integer[1];
		ArrayList<String> locList = new ArrayList<String>(); 
		MapsXml mapXml = ApplicationData.GetMapsXml(context);
		if( mapXml != null ) {
			int numLoc = mapXml.GetLocationsNearby(this.loc, mapIndex, locList);
			if (numLoc > 0) {
				// Sessions are added in the order of the nearby-location list, not the agenda
				// order.
				for( int i=0; i<locList.size(); i++ ) {
					for( int j=0; j<tmpEventList.size(); j++ ) {
						int event = tmpEventList.get(j);
						NorbeRaElement locElem = xml.GetElement(this.dayIndex, event).GetSubElement("Loc");
						if( locElem.GetAttribute("s").equals(locList.get(i))) {
							this.AddSession(this.dayIndex, event);
							// Dropping the match stops a second location from adding it again, and
							// j steps back so the session that moved into its place is tested too.
							tmpDayList.remove(j);
							tmpEventList.remove(j);
							j--;
						}
					}
				}
			}
		}
		return(true);
	}

}
