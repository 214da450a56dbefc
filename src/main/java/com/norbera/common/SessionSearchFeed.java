/*
 * Feed that matches every agenda session against a search term. SetSearchTerm stores the term and
 * reruns the match at once. Both timer intervals are zero, so no timer refresh ever runs.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class SessionSearchFeed extends SessionFeed implements NorbeRaLaunchFactoryHandler {
	String searchTerm;
	int curDay;
	int timeInterval;

	SessionSearchFeed(Context context, NowFeedHandler handler) {
		super(context, handler);
		searchTerm = "";
		curDay = 0;
		timeInterval = 0;
	}

	public void SetSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
		GetMatchingSessions(context);
	}

	@Override
	protected int GetMatchingSessions(Context context) {
		Log.i("SessionSearchFeed", "Searching");
        agendaXml = ApplicationData.GetAgendaXml(context);
        dayList.clear();
        eventList.clear();
        
        int i, j, max_i = agendaXml.GetNumItems();
        for(i = 0; i < max_i; i++) {
        	int max_j = agendaXml.GetNumSubItems(i);
        	for(j = 0; j < max_j; j++) {
        		NorbeRaElement event = agendaXml.GetElement(i, j);
        		if(event == null)
        			continue;
        		if(event.Search(searchTerm)) {
        			dayList.add(i);
        			eventList.add(j);
        		}
        	}
        }
        
        Log.i("SessionSearchFeed", "Matching Sessions: "+dayList.size());
		return dayList.size();
	}

	@Override
	public int GetNumItems() {
		return (dayList.size() > 0 ? dayList.size()+1 : 0);
	}
	
	@Override
	public int GetFirstTimerInterval() {
		return 0;
	}
	
	@Override
	public int GetTimerInterval() {
		return timeInterval;
	}
	
	@Override
	public boolean RespondsToQueryType(NowFeedQueryType searchType) {
		if(searchType == NowFeedQueryType.NowFeedQuerySearch)
			return true;
		else
			return false;
	}

	@Override
	public View GetBannerView(Context context) {
		// The banner title comes from the localized string table.
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_clock", EPLocal.GetString(EPLocal.LOC_SESSIONS));
	}


}
