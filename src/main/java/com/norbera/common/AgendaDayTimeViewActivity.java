/*
 * Lists the sessions of one day that start inside a time window, optionally limited to one type.
 * The day, type, tsi and tei values arrive as string extras, with tsi and tei parsed to ints. The
 * code first finds the agenda day whose "d" attribute equals the requested day. It then adds each
 * session on that day whose start time falls in the window and whose type matches.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AgendaDayTimeViewActivity extends
        AgendaViewActivity
{
    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState)
    {
    	super.BeforeActivityCreated(savedInstanceState);
        // read the file into memory
        Context c = getBaseContext();
    	Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	day = extras.getString("day");
        	type = extras.getString("type");
        	// The times arrive as strings, so a non-numeric value makes Integer.parseInt throw
        	// NumberFormatException.
        	tsi = Integer.parseInt(extras.getString("tsi"));
        	tei = Integer.parseInt(extras.getString("tei"));
        	Log.i("AgendaDayTimeViewActivity","BeforeActivityCreated: Day=" + day + " type=" + type + " tsi=" + tsi + " tei=" + tei);
        }
        AgendaXml agendaXml = ApplicationData.GetAgendaXml(c);
        int configDayIdx = -1;
	   	int numConfigDays = agendaXml.GetNumItems();
	   	for (int i=0;i<numConfigDays;i++) {
			NorbeRaElement ep = agendaXml.GetElement(i);
	   		String eDay = ep.GetAttribute("d");
	   		// The loop does not stop at a match, so if several days share the same "d" value, the
	   		// last one is used.
	   		if (eDay.equals(day)) {
    			configDayIdx = i;
	   		}
	   	}
	   	// An unknown day leaves the index at -1, and no sessions are added.
	   	if (configDayIdx != -1) {
	   		int numItems = agendaXml.GetNumSubItems(configDayIdx);
	   		for (int index=0;index<numItems;index++) {
	   			NorbeRaElement e = agendaXml.GetElement(configDayIdx, index);
	   			if (e != null) {
	    			int itemStartTime = Integer.parseInt(e.GetAttribute("tsi"));
	    			int itemEndTime = Integer.parseInt(e.GetAttribute("tei"));
	    			NorbeRaElement typeElement = e.GetSubElement("Type");
	    			// A session without a type has an empty one.
	    			String itemType = (typeElement != null) ? typeElement.GetAttribute("s") : "";
		   	    	// The window includes its start but not its end: with tsi = 540 and tei = 600,
		   	    	// a session starting at 540 is added and one starting at 600 is not.
		   	    	if (itemStartTime >= tsi && itemStartTime < tei) {
		   	    		// An empty requested type accepts every session, including ones with no
		   	    		// Type element, whose type counts as "".
		   	    		if (type.equals("") || type.equals(itemType)) {
		   	    			AddSession(configDayIdx, index);
		   	    		}
		   	    	}
	   			}
	   		}
	    }

        return true;
    }

    private String day = "";
    /**
     * Stays -1 when no extras are given; the window is then empty, because a start time cannot be
     * both at least -1 and below -1.
     */
    private int tsi = -1;
    private int tei = -1;
    private String type = "";
}
