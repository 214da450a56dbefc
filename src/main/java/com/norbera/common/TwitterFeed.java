/*
 * Supplies a three-row block on a now screen: a banner, then two tweets that page forward on a
 * timer. The constructor builds a TwitterData and starts a first tick after 500 ms. Each
 * TimerUpdate re-arms for 10 s and either advances index by two or, at the end of the list,
 * reloads the stored feed, requests TWITTER_SEARCH_URL and starts again at 0. GetView maps rows 1
 * and 2 to items index and index+1. TwitterDataUpdate asks the NowFeedHandler to refresh the rows.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TwitterFeed extends NowFeedClass implements NowFeedInterface, TwitterDataHandler, NorbeRaLaunchFactoryHandler
{
	/**
	 * First of the two tweets shown; it starts at 0 and only moves in steps of two or resets to 0,
	 * so it stays even.
	 */
	private int index = 0;
	/**
	 * Set when a reload starts and cleared when the next tick advances the index.
	 */
	private boolean requested = false;

    private TwitterData twitterData = null;
    
	private DefinesTwitterCellView definesView = null;

	TwitterFeed(Context context, NowFeedHandler handler)
	{
		super(context, handler);
		
	    twitterData = new TwitterData(context, this);
	    
	    if (GetFirstTimerInterval() > 0)
	    	TimerStart(GetFirstTimerInterval());
	}	// end TwitterFeed
	
	@Override
	public boolean RespondsToQueryType(NowFeedQueryType queryType)
	{
		boolean result = false;
    	switch(queryType)
    	{
    		case NowFeedQueryDateTime:
    		{
    			result = true;
    			break;
    		}
    		default:
    			break;
    	}
    	return result;
	}	// end RespondsToQueryType
	
	public View GetBannerView(Context context)
	{
        return (NorbeRaViewFactory.CreateIconBannerCellView(context, "nav_twitter_old", EPLocal.GetString(EPLocal.LOC_TWITTER)));
	}	// end GetBannerView

	public int GetFirstTimerInterval()
	{
		return 500;
	}	// end GetFirstTimerInterval
	
	public int GetTimerInterval()
	{
		return 10000;
	}	// end GetTimerInterval
	
	@Override
	public void Resume()
	{
    	TimerStart(GetTimerInterval());
	}	// end Resume

	@Override
	protected void TimerUpdate()
	{
    	// Re-armed before anything else, so the cycle continues whichever branch follows.
    	if (GetTimerInterval() > 0)
    		TimerStart(GetTimerInterval());
    	
    	// With 6 items, index goes 0, 2, 4. At 4 the test 4+2<6 fails and requested is false, so
    	// the feed reloads and index returns to 0.
    	if ((requested && twitterData.GetNumTwitterItems() > 2) || index + 2 < twitterData.GetNumTwitterItems())
    	{
    		if (twitterData.GetNumTwitterItems() > 2)
    		{
    			index+=2;
    			
    			requested = false;
    			
    			TwitterDataUpdate(context);
    		}
    	}
    	else
    	{
		    String searchUrl = ApplicationData.GetDefine(context, "TWITTER_SEARCH_URL");
		    // The stored copy is parsed first, so the rows have data while the new download runs;
		    // its completion calls TwitterDataUpdate again.
		    twitterData.ReadTwitterData();
		    twitterData.Request(searchUrl);

		    TwitterDataUpdate(context);
    		
    		index = 0;
    		
    		requested = true;
    	}

	}	// end TimerUpdate

	@Override
	public void setHandler(NowFeedHandler nowFeedHandler)
	{
		this.nowFeedHandler = nowFeedHandler;
	}	// end setHandler

	@Override
	public int GetNumItems()
	{
		// One banner row plus two tweet rows.
		return 3;
	}	// end GetNumItems

	@Override
	public void SetSearchTerm(String searchTerm)
	{
		// just return for now
	}	// end SetSearchTerm
	
	@Override
	public void Selected(Activity activity, Context context, int pos, String idStr)
	{
		NorbeRaLaunchFactory.LaunchTwitterActivity(activity, context);
	}	// end Selected
	
	@Override
	public View GetView(NowActivity nowActivity, Context context, int pos, String idStr)
	{
		View v = null;
		int basePos = 0;
		// Row 0 is the banner, and the other rows are shifted down by one to index into the feed.
		if (pos == basePos)
		{
			v = GetBannerView(context);
		}
		else
		{
	        activity = nowActivity;

	        pos--;
	        
			// each row has its own cell, so each row's avatar can arrive
			definesView = new DefinesTwitterCellView(context);

			if (twitterData.GetNumTwitterItems() > 0)
			{
				definesView.SetStoreImages(activity, true);

				definesView.SetDefaultIconImage(context,"default_speaker_w");

				// index+pos selects item index for row 1 and item index+1 for row 2.
				definesView.SetIconImage(twitterData.GetTwitterItemImg(index + pos));
				definesView.SetTitle(twitterData.GetTwitterItemText(index + pos));
				definesView.SetAuthor(twitterData.GetTwitterItemAuthor(index + pos));
				definesView.SetTime(twitterData.GetTwitterItemTime(index + pos));

				v = definesView.BuildView(context);
			}
			else
			{
				// With no items loaded, the first tweet row shows a loading text and the second
				// stays blank.
				if (pos == 0)
					definesView.SetTitle("Loading Tweets ...");
				else
					definesView.SetTitle("");

				v = definesView.BuildView(context);
			}
		}
		
		return v;
	}	// end GetView

	@Override
	public void TwitterDataUpdate(Context context)
	{
		if (nowFeedHandler != null)
			nowFeedHandler.NowFeedUpdate(this);
	}	// end TwitterDataUpdate

	@Override
	public void TwitterDataUpdateFailed()
	{
	}	// end TwitterDataUpdateFailed
	}
