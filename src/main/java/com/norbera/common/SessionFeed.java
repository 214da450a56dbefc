/*
 * Base for feeds that show agenda sessions as rows: a banner at row 0, then one row for each
 * matched session. Subclasses fill the parallel dayList and eventList in GetMatchingSessions, and
 * GetNumItems, GetView and Selected read them with the row index shifted down by one. A timer
 * starts in the constructor when GetFirstTimerInterval is positive, reruns the match, and restarts
 * itself with GetTimerInterval.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class SessionFeed extends NowFeedClass implements NowFeedInterface,
NorbeRaLaunchFactoryHandler, ImageReceivedCallback {

	protected AgendaXml agendaXml;
	/**
	 * Parallel to eventList: entry k names day dayList[k], event eventList[k] of the agenda.
	 */
	protected List<Integer> dayList;
	protected List<Integer> eventList;

	SessionFeed(Context context, NowFeedHandler handler) {
		super(context, handler);
        int interval = GetFirstTimerInterval();
        if(interval > 0)
        	TimerStart(interval);
		dayList = new ArrayList<Integer>();
		eventList = new ArrayList<Integer>();
	}
	
	protected abstract int GetMatchingSessions(Context context);
	
	public abstract int GetTimerInterval();
	
	public abstract int GetFirstTimerInterval();
	
	/**
	 * Refreshes the matches, then reschedules. An interval of zero or less stops the repeats.
	 */
	protected void TimerUpdate() {
    	GetMatchingSessions(context);
		int interval = GetTimerInterval();
		if(interval > 0) {
			TimerStart(interval);
		}
	}

	@Override
	public void setHandler(NowFeedHandler handler) {
		nowFeedHandler = handler;
	}
	
	@Override
	public int GetNumItems() {
		// While the feed is marked in use it reports no rows.
		if(this.InUse())
			return 0;
		
		// Banner plus matches, so 3 sessions give 4 rows. No matches give 0, which hides the
		// banner as well.
		if(dayList.size() > 0)
			return dayList.size()+1;
		else
			return 0;
	}
	
	@Override
	public void Selected(Activity activity, Context context, int curIndex, String searchTerm) {
		// The banner, index 0, opens nothing.
		if(curIndex == 0)
			return;
		curIndex--;	// banner is index 0
				
		int day = dayList.get(curIndex);
		int event = eventList.get(curIndex);
		// launch sessionviewactivity
		NorbeRaLaunchFactory.LaunchSessionViewActivity(activity, context, day, event, this);
	}

	@Override
	public View GetView(NowActivity nowActivity, Context context, int curIndex, String searchTerm) {
		if(curIndex == 0) {
			return GetBannerView(context);
		} else {
			curIndex--; // banner is index 0
			// Kept for onImageReceived, which needs an activity to post work to the UI thread.
			activity = nowActivity;
			
			int day = dayList.get(curIndex);
			int event = eventList.get(curIndex);
			
			return NorbeRaViewFactory.CreateSessionCellView(context, day, event);
		}
	}
	
	// abstract methods

	@Override
	public abstract boolean RespondsToQueryType(NowFeedQueryType searchType);

    public abstract View GetBannerView(Context context);
	
    // we received an image from an async process
    // handle it on the main thread
    @Override
    public void onImageReceived(ImageDisplayer image) {
    	activity.runOnUiThread(image);
    }
}
