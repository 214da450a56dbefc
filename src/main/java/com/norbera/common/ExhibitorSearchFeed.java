/*
 * Runs an exhibitor search for a now-feed. Setting a search term rescans every exhibitor and keeps
 * the indexes of those whose element matches, and these are exposed as rows behind one banner row.
 * GetView builds a preview for each match and remembers the activity, which onImageReceived later
 * uses to hand downloaded images to the UI thread. Selected opens the chosen exhibitor by its
 * index.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorSearchFeed extends NowFeedClass implements NowFeedInterface, 
	NorbeRaLaunchFactoryHandler, ImageReceivedCallback, DownloadLibraryHandler {

	private String searchTerm = "";
	private int timeInterval = 0; // search immediately
	
	protected ExhibitorsXml exhibitorsXml;
	protected List<Integer> exhibitorList = new ArrayList<Integer>();

	
	ExhibitorSearchFeed(Context context, NowFeedHandler handler) {
		super(context, handler);
	}

	@Override
	public void SetSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
		// The match list is rebuilt right away, so GetNumItems, GetView and Selected reflect the
		// new term on their next call.
		GetMatchingExhibitors(context);
	}

	protected int GetMatchingExhibitors(Context context) {
		Log.i("ExhibitorSearchFeed", "Searching");

		// get top exhibitors list
		exhibitorsXml = ApplicationData.GetExhibitorsXml(context);
		int matches = 0;
		// With no exhibitor data, 0 is returned and exhibitorList is left as it was.
		if (exhibitorsXml == null) {
			matches = 0;
		} else {
			// clear the current list
			exhibitorList.clear();

			int numExhibitors = exhibitorsXml.GetNumSubItems(0);
			for (int idx = 0; idx < numExhibitors; idx++) {
				// get the next element
				NorbeRaElement elem = exhibitorsXml.GetElement(idx);
				if (elem != null) {
					// perform the search
					if( elem.Search(searchTerm) == true ) {
						// The stored value is the index passed to GetElement, which is later used
						// with GetExhibitorImage and GetExhibitorElement.
						exhibitorList.add(idx);
					}
				}
			}

			Log.i("SessionSearchFeed", "Matching Exhibitors: " + exhibitorList.size());
			matches = exhibitorList.size();
		}
		return matches;
	}
	
	// return the first time interval
	public int GetFirstTimerInterval() {
		return 0; // start immediately
	}

	// return the time interval
	public int GetTimerInterval() {
		return timeInterval;
	}
	
	@Override
	public boolean RespondsToQueryType(NowFeedQueryType queryType) {
		boolean rtn = false;

		if (queryType == NowFeedQueryType.NowFeedQuerySearch) {
			rtn = true;
		}
		return rtn;
	}

	public View GetBannerView(Context context) {
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_expo", EPLocal.GetString(EPLocal.LOC_EXHIBITORS));
	}

	@Override
	public void setHandler(NowFeedHandler nowFeedHandler) {
		this.nowFeedHandler = nowFeedHandler;
	}

	@Override
	public int GetNumItems() {
		int numItems = 0;
		// The extra row is the banner at position 0. For example, 3 matches give 4 rows, while no
		// matches give 0 rows, so not even the banner shows.
		if (exhibitorList.size() > 0) {
			numItems = exhibitorList.size() + 1;
		}
		return numItems;
	}

	@Override
	public void Selected(Activity activity, Context context, int itemID, String title) {
		// Shifts by one to skip the banner row, which opens nothing.
		if (itemID == 0)
			return;
		int idx = exhibitorList.get(itemID - 1);
		NorbeRaLaunchFactory.LaunchExhibitorViewActivityByIndex(activity, context, idx, this);
	}

	@Override
	public View GetView(NowActivity activity, Context context, int itemID, String title) {
		View view;

		if (itemID == 0) {
			view = GetBannerView(context);
		} 
		else {
			// Saved here because onImageReceived needs an activity to post the image to. It is set
			// only when an exhibitor row is built.
			this.activity = activity;
			int idx = exhibitorList.get(itemID - 1);
			view = NorbeRaViewFactory.CreateExhibitorPreviewView(activity, context, this, 
					exhibitorsXml.GetExhibitorImage(idx), 
					exhibitorsXml.GetExhibitorElement(idx).GetSubElement("Name").GetAttribute("s"),
					exhibitorsXml.GetExhibitorElement(idx).GetSubElement("Loc").GetAttribute("s"));
		}
		return view;
	}

	@Override
	protected void TimerUpdate() {
	}

	@Override
	public void onImageReceived(ImageDisplayer displayer) {
		activity.runOnUiThread(displayer);
	}

	@Override
	public void DownloadLibraryUpdate(String xmlUrl) {
		// Asks the handler to refresh this feed. The match list itself is recomputed only through
		// SetSearchTerm.
		nowFeedHandler.NowFeedUpdate(this);
	}

	@Override
	public void DownloadLibraryUpdatePercent(String xmlUrl, int percent) {
	}

	@Override
	public void DownloadLibraryUpdateFailed(String xmlUrl) {
	}
}
