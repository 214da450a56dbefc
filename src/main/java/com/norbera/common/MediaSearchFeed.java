package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MediaSearchFeed extends NowFeedClass implements NowFeedInterface, NorbeRaLaunchFactoryHandler, ImageReceivedCallback
{
	protected MediaXml mediaXml;
	private String searchTerm = "";
	private int timeInterval = 0;
	/**
	 * Element indexes into mediaXml, in ascending order. Rebuilt on every search.
	 */
	protected List<Integer> mediaList = new ArrayList<Integer>();
	
	//Constructors
	MediaSearchFeed(Context context, NowFeedHandler nowFeedHandler) {
		super(context, nowFeedHandler);
	}
	
	//Methods
	public void SetSearchTerm(String searchTerm)
	{
		//Save the search term
		this.searchTerm = searchTerm;
		
		//Update the matching media
		GetMatchingMedia(context);
	}

	/**
	 * Reloads mediaXml and clears earlier matches before scanning, so the list always reflects the
	 * current searchTerm.
	 */
	protected int GetMatchingMedia(Context context) 
	{
		Log.i("MediaSearchFeed", "Searching");

	    //Get the xml
	    mediaXml = ApplicationData.GetMediaXml(context);
		
		mediaList.clear();
		int num = mediaXml.GetNumSubItems(0);
		for (int idx = 0; idx < num; ++idx)
		{
			NorbeRaElement elem = mediaXml.GetElement(idx);
			if ((elem != null) && elem.Search(searchTerm))
				mediaList.add(idx);
		}
		
		Log.i("SessionSearchFeed", "Matching Media: " + mediaList.size());
		
		return mediaList.size();
	}
	
	//
	//GetFirstTimerInterval:
	//
	public int GetFirstTimerInterval()
	{
		return 0;
	}
	
	//
	//GetTimerInterval:
	//
	public int GetTimerInterval()
	{
		return timeInterval;
	}
	
	//
	//RespondsToQueryType:
	//
	public boolean RespondsToQueryType(NowFeedQueryType queryType)
	{
		// Only search queries reach this feed.
		return (queryType == NowFeedQueryType.NowFeedQuerySearch);
	}
	
	//
	//GetBannerView:
	//
	public View GetBannerView(Context context)
	{
		return NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_more", 
						EPLocal.GetString(EPLocal.LOC_MEDIA));
	}

	//
	//setHandler:
	//
	public void setHandler(NowFeedHandler handler)
	{
		nowFeedHandler = handler;
	}

	//
	//GetNumItems:
	//
	public int GetNumItems()
	{
		// Row 0 is the banner and row n is mediaList[n-1]. For example, 3 matches give 4 rows, and
		// 0 matches show nothing, not even the banner.
		if (InUse())
			return 0;
		
	    //One banner row plus the matching media
	    return (mediaList.size() > 0) ? mediaList.size() + 1 : 0;
	}

	//
	//Selected:
	//
	public void Selected(Activity activity, Context context, int pos, String itemId)
	{
	    //Get the selected media item; the banner row opens nothing
	    if (pos == 0)
	    	return;
	    int media = mediaList.get(pos - 1);
	    
	    //Build and launch this media item
	    NorbeRaLaunchFactory.LaunchMediaItem(activity, context, mediaXml, media, this);
	}
	
	//
	//GetView:
	//
	public View GetView(NowActivity activity, Context context, int position, String itemId)
	{
		// Positions are shifted by one for the banner, the same way Selected uses pos - 1.
		View view;
		
		if (position == 0)
			view = GetBannerView(context);
		else
		{
			//Hold the activity
			this.activity = activity;
			
			//Get the media index
			int media = mediaList.get(position - 1);
			
			//Return a view for this media item
			view = NorbeRaViewFactory.CreateMediaCell(activity, context, mediaXml, media, true);
		}
		
		return view;
	}

	/**
	 * activity is assigned in GetView when a media row is built. It is then used to post the image
	 * to the UI thread.
	 */
	public void onImageReceived(ImageDisplayer imageDisplayer) {
		//Run this on the UI thread
		activity.runOnUiThread(imageDisplayer);
	}

	@Override
	protected void TimerUpdate() {
	}
}
