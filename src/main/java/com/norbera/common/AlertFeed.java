/*
 * Supplies the feed handler with the alerts that are active at the current date and time. On
 * construction it builds the alert URL from the app domain plus the ALERT_URL define and reads any
 * stored alert data, and a timer then requests fresh data every 30 seconds. Every data update,
 * whether from disk or from a download, reaches AlertDataUpdate. That method rebuilds itemList
 * with the indices of alerts whose start and stop enclose the current time, then notifies the
 * handler. Row 0 is a banner, so list positions run one ahead of itemList positions.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AlertFeed extends NowFeedClass implements NowFeedInterface,
				NorbeRaLaunchFactoryHandler, AlertDataHandler {
	
	/**
	 * Static, so each new AlertFeed overwrites the URL that all instances share.
	 */
	private static String ALERT_URL = "";
	private final static int ALERT_UPDATE_INTERVAL_MSEC = 30 * 1000;	// every 30 seconds
	
	private boolean bFirstAccess = false;
	
	private boolean running = true;
	private Activity activity;
	private AlertData alertData;
	private List<Integer> itemList;
	
	AlertFeed( Context context, String api_url, NowFeedHandler nowFeedHandler) {
		super( context, nowFeedHandler );
		this.alertData = new AlertData(context, this);
		this.itemList = new ArrayList<Integer>();
		ALERT_URL = ApplicationData.Get(context).GetDomain(context);
		ALERT_URL += ApplicationData.GetDefine(context, "ALERT_URL");
		// When a stored copy was read, the first download waits a full interval; without one,
		// TimerUpdate requests it at once.
		if (this.alertData.ReadAlertData() )  {
			TimerStart( ALERT_UPDATE_INTERVAL_MSEC ) ;
		} else {
			TimerUpdate();
		}
	}

	@Override
	protected void TimerUpdate() {
		if (bFirstAccess) {
			alertData.ReadAlertData();
			bFirstAccess = true;
		}
		alertData.Request( ALERT_URL );
		// Restarting the timer after each request keeps the download repeating at every interval.
		TimerStart( ALERT_UPDATE_INTERVAL_MSEC );
	}

	@Override
	public void AlertDataUpdateFailed() {
		Log.d("AlertFeed", "AlertDataUpdateFailed");
	}

	@Override
	public void AlertDataUpdate(Context context) {
		MediaXml aXml = this.alertData.GetAlertXml();
		final String curDate = EPUtility.GetCurrentDate(context);
		final int curMin = EPUtility.GetCurrentMinutes(context);
		Log.i("AlertFeed", "Current date: " + curDate + " min: " + curMin );
		// Rebuilt from scratch on each update; it holds indices into the alert XML, not the alerts
		// themselves.
		this.itemList.clear();
		int num = aXml.GetNumSubItems(0);
		for( int i=0; i<num; i++) {
			final String alertStart = aXml.GetStart(i);
			final String alertStop = aXml.GetStop(i);
			
			// since both start and stop times need to be used, check here for failure
			if( alertStart.equals("") || alertStop.equals("")) {
				Log.d("AlertFeed", "Alert " + i + " missing start/stop time");
				continue;
			}
			
			// Example: an alert from minute 600 to minute 660 of day D, checked on day D at minute
			// 630, gives comp 0 and comp2 0, and 630 lies within 600 to 660, so it is kept.
			final int aStartMin = EPUtility.GetTimeInMinutesFromDateTime( alertStart );
			final int aStopMin = EPUtility.GetTimeInMinutesFromDateTime( alertStop );			
			
			// now the same for dates
			final String aStartDate = EPUtility.GetDateFromDateTime(alertStart);
			final String aStopDate = EPUtility.GetDateFromDateTime(alertStop);

			// 0 or greater when on or after the start date
			int comp = EPUtility.CompareDate(curDate, aStartDate);
			// 0 or less when on or before the stop date
			int comp2 = EPUtility.CompareDate(curDate, aStopDate);
			
			// the alert is active between its start date/time and its stop date/time;
			// the minutes are only checked on the start and stop dates themselves
			if(comp >= 0 && comp2 <= 0 && (comp != 0 || curMin >= aStartMin ) && (comp2 != 0 || curMin <= aStopMin ) ) {
				Log.d("AlertFeed", "Matching alert(" + i + ")" + " " + aStartDate + " min: " + aStartMin );
				this.itemList.add( i );
			}
			
			
			
		}
		if (this.nowFeedHandler != null) this.nowFeedHandler.NowFeedUpdate(this);
	}

	@Override
	public boolean RespondsToQueryType(NowFeedQueryType query) {
		// This feed answers date-time queries only.
		return query == NowFeedQueryType.NowFeedQueryDateTime;
	}

	public View GetView(Context context) {
		return null;
	}

	@Override
	public void setHandler( NowFeedHandler handler) {
		this.nowFeedHandler = handler;
	}

	@Override
	public int GetNumItems() {
		// Example: three active alerts give four rows, the banner plus three; with none active the
		// result is zero, so the banner is left out too.
		return( this.itemList.size() > 0 ? (this.itemList.size() + 1) : 0 ) ;		// + 1 for banner
	}

	@Override
	public void Selected( Activity a, Context context, int itemno, String guid) {
		// Item 0 is the banner, which opens nothing, so item n selects itemList[n-1].
		final int index = itemno - 1;
		if (index >= 0 && index < this.itemList.size()) {
			int listItem = this.itemList.get(index);
			NorbeRaLaunchFactory.LaunchMediaItem(a, context, this.alertData.GetAlertXml(), listItem, this);
		}
	}

	@Override
	public View GetView(NowActivity a, Context context, int index, String guid ) {
		if (index == 0) {
			return NorbeRaViewFactory.CreateIconBannerCellView(context, 
					"nav_clock", EPLocal.GetString(EPLocal.LOC_ALERTS));
		} else {
			// Stepping past the banner row maps list position n to itemList[n-1].
			--index;
		}
		activity = a;
		return NorbeRaViewFactory.CreateMediaCell(a, context, this.alertData.GetAlertXml(), this.itemList.get(index), true);
	}

	@Override
	public void SetSearchTerm(String searchTerm) {
	}

}
