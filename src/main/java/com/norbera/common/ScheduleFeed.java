/*
 * Feed listing the user's scheduled sessions that are on now or start within 15 minutes.
 * GetMatchingSessions finds today's agenda day by date. It then looks up each scheduled UID in the
 * agenda and fills the inherited dayList and eventList with the sessions inside the time window.
 * Then it calls Notify. The feed answers only date-time queries, and its timer runs 5 s after
 * start and every 50 s after that.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class ScheduleFeed extends SessionFeed implements NowFeedInterface, NorbeRaLaunchFactoryHandler, ImageReceivedCallback
{	
	ScheduleXml scheduleXml = null;
	
	ScheduleFeed(Context context, NowFeedHandler nowFeedHandler)
	{
		super(context, nowFeedHandler);
	}

	public void SetSearchTerm(String searchTerm)
	{
		// do nothing
	}
	
	protected int GetMatchingSessions(Context context)
	{
		scheduleXml = ApplicationData.GetScheduleXml(context);
		agendaXml = ApplicationData.GetAgendaXml(context);
		
		dayList.clear();
		eventList.clear();
		
		String curDate = EPUtility.GetCurrentDate(context);
   		int curMin = EPUtility.GetCurrentMinutes(context);
    	
    	// Get the day that matches the current date....
    	// to filter by day
    	int dayIndex = -1;
    	int numDays = agendaXml.GetNumItems();
    	// If several agenda days carry today's date, the last one wins; dayIndex stays -1 when
    	// none does.
    	for (int idx = 0; idx < numDays; idx++)
    	{
    		NorbeRaElement elem = agendaXml.GetElement(idx);
    		if (elem != null)
    		{
    			String agendaDate = elem.GetAttribute("d");
    			if ((agendaDate != null) &&
    				(agendaDate.equals(curDate)))
    			{
    				dayIndex = idx;
    			}
    		}
    	}
    	
		// Go thru scheduled sessions
    	int numSched = scheduleXml.GetNumSubItems(0);
		for (int idx = 0; idx < numSched; idx++)
		{
			// Get the schedule
			String uid = scheduleXml.GetUID(idx);
			
			// search thru agenda to find matching uid
			NorbeRaElement elem = agendaXml.GetElementFromUID(uid);
			if (elem != null)
			{
		    	// Day and event come from agendaXml itself, read right after the UID lookup, not
		    	// from elem.
		    	int day = agendaXml.GetDay();
		    	int event = agendaXml.GetEvent();
		    	// tsi and tei are parsed as minute values; a missing or non-numeric attribute
		    	// throws NumberFormatException.
		    	int startMin = Integer.parseInt(elem.GetAttribute("tsi"));
		    	int stopMin = Integer.parseInt(elem.GetAttribute("tei"));
								  			
		    	// if the day is today and the current minute falls within the minutes
		    	// then add this entry
		    	if (((dayIndex != day) ||
		    		 (curMin <  (startMin - 15)) ||
		    		 (curMin >= (stopMin - startMin + startMin))))
		    	{
		    		continue;
		    	}
				
		    	Log.d("SessionFeed", "Matching schedule "+day+" min: "+startMin);
		    	
				dayList.add(day);
				eventList.add(event);
			}
		}
		
		// tell interface layer
		Notify();
		
		// The count matches the number of sessions passed to Notify, since both lists were cleared
		// at the start.
		return dayList.size();
	}
	
    public boolean RespondsToQueryType(NowFeedQueryType queryType)
    {
    	return (queryType == NowFeedQueryType.NowFeedQueryDateTime);
    }

    public View GetBannerView(Context context)
    {
    	return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_clock", "Scheduled Sessions");
    }
    
    public int GetFirstTimerInterval()
    {
		// Timer values are in milliseconds: 5 seconds for the first refresh, then 50 seconds
		// between refreshes.
		return 5 * 1000;	
    }
    
    public int GetTimerInterval()
    {
    	return 50 * 1000;	
    }

}
