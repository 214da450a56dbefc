/*
 * Feed of sessions on today's agenda day that start near the current time, refreshed by a timer.
 * GetMatchingSessions finds the agenda day whose "d" date equals the current date. It keeps the
 * sessions whose "tsi" start minute falls inside the window, then notifies listeners.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

// now feed of sessions that start near the current time

public class SessionTimeFeed extends SessionFeed implements NowFeedInterface, NorbeRaLaunchFactoryHandler,
														ImageReceivedCallback {
	
	SessionTimeFeed(Context context, NowFeedHandler handler) {
		super(context, handler);
	}
	
	@Override
	public void SetSearchTerm(String searchTerm) {
		// nothing to do when searching
	}
	
	@Override
	protected int GetMatchingSessions(Context context) {
		agendaXml = ApplicationData.GetAgendaXml(context);
		
		dayList.clear();
		eventList.clear();
		
		// for right now, just pull in agenda items that have the current date/time
		
		String curDate = EPUtility.GetCurrentDate(context);
		int	curMin = EPUtility.GetCurrentMinutes(context);
		boolean bFound = false;
		int i, max = agendaXml.GetNumItems();
		// If several days match the date, the loop keeps the last one, since it does not stop at
		// the first match.
		int curDay = 0;
		for(i = 0; i < max; i++) {
			NorbeRaElement elem = agendaXml.GetElement(i);
			if(elem != null) {
				String dateStr = elem.GetAttribute("d");
				int cmp = EPUtility.CompareDate(curDate, dateStr);
				if(cmp == 0) {
					curDay = i;
					bFound = true;
				}
			}
		}
		
		if(bFound) {
			int j, max2 = agendaXml.GetNumSubItems(curDay);
			
			for(j = 0; j < max2; j++) {
				NorbeRaElement elem2 = agendaXml.GetElement(curDay, j);
				// parseInt throws when tsi is missing or not numeric.
				int session_min = Integer.parseInt(elem2.GetAttribute("tsi"));
				
				// item starts within 15 minutes of the current time
				if(curMin >= session_min-15 && curMin < session_min+15) {
					// The window is [tsi-15, tsi+15): for tsi 600, minutes 585 through 614 match
					// and 615 does not.
					Log.d("SessionFeed", "Matching session "+curDay+" min: "+session_min);
					dayList.add(curDay);
					eventList.add(j);
				}
			}
			
			// Listeners are notified only when today's day was found. Otherwise the lists are
			// emptied without notice.
			Notify();
		}
		
		return dayList.size();
	}

	@Override
	public boolean RespondsToQueryType(NowFeedQueryType queryType) {
		if(queryType == NowFeedQueryType.NowFeedQueryDateTime)
			return true;
		else
			return false;
	}

	@Override
    public View GetBannerView(Context context) {
    	return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_clock", "Upcoming Sessions");
    }

	@Override
	public int GetFirstTimerInterval() {
		// The first refresh comes after 5000 units of TimerStart, then every 50000.
		return 5000;
	}
	
	@Override
	public int GetTimerInterval() {
		return 50000;
	}
	
}
