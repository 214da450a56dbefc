/*
 * Search feed that lists the speakers matching the current term as a banner row followed by one
 * row per match. Setting the term reruns GetMatchingSpeakers, which reloads the speakers XML and
 * stores the indexes of matching elements in speakerList; GetNumItems, GetView and Selected then
 * read that list, shifting each position by one past the banner. Speaker cells are created with
 * this feed as their handler, so image arrivals and speaker-view updates ask the NowFeedHandler to
 * refresh the feed. It answers search queries only.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpeakerSearchFeed extends NowFeedClass implements NowFeedInterface, NorbeRaLaunchFactoryHandler, ImageReceivedCallback,DefinesSpeakerViewHandler {
    private String searchTerm = "";
    private int timeInterval = 0;
	protected SpeakersXml speakersXml;
	/**
	 * Element indexes of matching speakers, in document order.
	 */
	protected List<Integer> speakerList = new ArrayList<Integer>();
	
	protected int GetMatchingSpeakers(Context context) {
		Log.i("SpeakerSearchFeed","Searching");
    	speakersXml = ApplicationData.GetSpeakersXml(context);
    	if(speakersXml == null) {
    		// Returns before the clear, so matches from an earlier search stay in speakerList when
    		// no speakers XML is available.
    		return 0;
    	}
		speakerList.clear();
    	int totalSpeakers = speakersXml.GetNumSubItems(0);
    	for(int idx=0;idx<totalSpeakers;idx++) {
    		NorbeRaElement elem = speakersXml.GetElement(idx);
    		if(elem != null) {
    			String fullName = elem.GetAttribute("first") + " " + elem.GetAttribute("last");
    			// A case-insensitive exact full-name match is taken at once; continue keeps Search
    			// from adding the same index a second time.
    			if(fullName.toLowerCase().equals(searchTerm.toLowerCase())) {
    				speakerList.add(idx);
    				continue;
    			}
    			if(elem.Search(searchTerm)) {
    				speakerList.add(idx);
    			}
    		}
    	}
	Log.i("SessionSearchFeed","Matching Media: " + speakerList.size());
    	return speakerList.size();
	}
	
	public int GetFirstTimerInterval() {
		return 0;
	}
	
	public int GetTimerInterval() {
		// timeInterval is private and never reassigned here, so this stays 0.
		return timeInterval;
	}

	@Override
	public void SetSearchTerm(String value) {
		searchTerm = value;
    	// Uses the context held by NowFeedClass, so the results follow the term straight away.
    	GetMatchingSpeakers(context);
	}

	@Override
	public boolean RespondsToQueryType(NowFeedQueryType queryType) {
		if(queryType == NowFeedQueryType.NowFeedQuerySearch) {
			return true;
		}
		return false;
	}

	public View GetBannerView(Context context) {
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_speaker", EPLocal.GetString(EPLocal.LOC_SPEAKERS));
	}

	@Override
	protected void TimerUpdate() {
	}

	@Override
	public void setHandler(NowFeedHandler handler) {
		nowFeedHandler = handler;
	}

	@Override
	public int GetNumItems() {
		// Three matches give four rows, banner included; no matches or a feed in use give no rows,
		// not even the banner.
		return InUse() ? 0 : speakerList.size() > 0 ? speakerList.size()+1 : 0;
	}

	@Override
	public void Selected(Activity activity, Context context, int pos, String tag) {
		// pos - 1 skips the banner row at position 0, which opens nothing.
		if(pos == 0)
			return;
		int speaker = speakerList.get(pos-1);
		NorbeRaLaunchFactory.LaunchSpeakerViewActivity(activity, context, speaker, this);
	}

	@Override
	public View GetView(NowActivity activity, Context context, int position, String tag) {
        View view = null;
		if(position == 0) {
			view = this.GetBannerView(context);
		}
		else {
			// Kept in the inherited field before the cell is created.
			this.activity = activity;
			int speaker = speakerList.get(position-1);
	        // Passing this as handler routes the cell's updates back to OnDefinesSpeakerViewUpdate
	        // and onImageReceived.
	        view = NorbeRaViewFactory.CreateSpeakerCellView(activity,context, null, speaker,this);
		}
        return view;
	}

	@Override
	public void onImageReceived(ImageDisplayer imageDisplay) {
		Log.i("SpeakerSearchFeed","onImageReceived");
		// Asks the feed owner to refresh once an image for a cell has arrived.
		nowFeedHandler.NowFeedUpdate(this);
	}

	@Override
	public void OnDefinesSpeakerViewUpdate(String uid) {
		nowFeedHandler.NowFeedUpdate(this);
	}

	@Override
	public void OnDefinesSpeakerViewUpdateFailed(String uid) {
	}

	SpeakerSearchFeed(Context context, NowFeedHandler nowFeedHandler) {
		super(context,nowFeedHandler);
	}
}
