package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Shows the items of all registered now feeds in a ListView.

public class NowActivity extends NorbeRaActivity implements
		DefinesListViewHandler, NowFeedHandler {
	// Keep a list of all the registered feeds.
	List<NowFeedInterface> feedList = new ArrayList<NowFeedInterface>();
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;
	/**
	 * Real item total from the last NumDefinesListViewItems call. Zero means the single row shows
	 * defaultMsg.
	 */
	int count = 0;
	protected String defaultMsg = ""; // If the feeds have nothing to display,
									// show this one. A "no message" kind of thing.

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		definesListView = (DefinesListView) definesView;
		definesListView.SetHandler(this);
		return definesView;
	}
	
	@Override
	public void CallDidYouKnow(Context context, int activityNum) {
		// No 'did you know' popup in this activity.
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	// Tells the list adapter that its data changed; posted to the UI thread
	// when a feed reports an update.
	private final Runnable mDataSetChangedRunnable = new Runnable() {
		@Override
		public void run() {
			GetListViewAdapter().notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		// Go through the feeds and make sure the timers are stopped
		int num = feedList.size();
		
		for (int idx = 0; idx < num; ++idx) {
			feedList.get(idx).Exit();
		}

		super.onDestroy();
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		int num;
		Context context = getBaseContext();

		defaultMsg = ApplicationData.GetDefine(context, "INTRO_MSG");

		// Create the feeds. These should be derived from a common interface.
		num = ApplicationData.Get(context).GetNumNowFeeds(context);
		for (int idx = 0; idx < num; ++idx) {
			Register(ApplicationData.GetNowFeed(idx));
		}

		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public View DefinesListViewItemView(View convertView, int position) {
		// Stays null if position lies past all feeds' items.
		View item = null;

		if (count != 0) {
			int start = 0;
			int stop = 0;
			int num = feedList.size();
			// Feeds are laid end to end in registration order. For example, with feeds of 3 and 2
			// items, position 4 is item 1 of the second feed.
			for (int idx = 0; idx < num; ++idx) {
				stop += feedList.get(idx).GetNumItems();
				if (position >= start && position < stop) {
					item = feedList.get(idx).GetView(this, getBaseContext(),
							position - start, "");
					break;
				}
				start = stop;
			}
		} else {
			TextView tv = new TextView(getBaseContext());
			tv.setTextSize(18);
			tv.setPadding(10, 10, 10, 10);
			tv.setText(defaultMsg);
			item = tv;
		}

		return item;
	}

	@Override
	public void DefinesListViewOnItemClick(View v, int position) {
		int start = 0;
		int stop = 0;
		int num = feedList.size();
		for (int idx = 0; idx < num; ++idx) {
			stop += feedList.get(idx).GetNumItems();
			if (position >= start && position < stop) {
				Log.i("NowActivity", "Selected: ListPos=" + position
						+ " FeedPos=" + (position - start));
				feedList.get(idx).Selected(this, v.getContext(),
						position - start, "");
				break;
			}
			start = stop;
		}
	}

	@Override
	public int NumDefinesListViewItems() {
		int num = feedList.size();
		int cnt = 0;

		for (int idx = 0; idx < num; ++idx) {
			cnt += feedList.get(idx).GetNumItems();
		}

		count = cnt;
		// The placeholder row is added only when there is a message. With an empty defaultMsg and
		// no items, the list is empty.
		if (cnt == 0 && !defaultMsg.equals("")) {
			cnt = 1;
		}

		return cnt;
	}

	@Override
	public BaseAdapter GetListViewAdapter() {
		if (listViewAdapter == null) {
			listViewAdapter = new CustomViewAdapter(this);
		}

		return listViewAdapter;
	}

	boolean Register(NowFeedInterface nowFeed) {
		// Register this feed with this handler
		nowFeed.setHandler(this);
		feedList.add(nowFeed);

		return true;
	}

	@Override
	public void onPause() {
		// Pause all feeds
		int num = feedList.size();
		for (int idx = 0; idx < num; ++idx) {
			// For NowFeedClass feeds this stops the timer, so no ticks run while paused.
			feedList.get(idx).Pause();
		}

		super.onPause();
		Log.i("NorbeRaActivity", "onPause");
	}

	@Override
	public void onResume() {
		int num = feedList.size();
		Log.i("NowActivity", "OnResume");

		// Need to do the re-awakening process here so that active timers are
		// back and ready to go
		for (int idx = 0; idx < num; ++idx) {
			feedList.get(idx).Resume();
		}

		// Items may have changed while paused, so the list is refreshed on return.
		GetListViewAdapter().notifyDataSetChanged();

		super.onResume();
	}

	boolean UnRegister(NowFeedInterface nowFeed) {
		boolean result = false;

		int num = feedList.size();
		for (int idx = 0; idx < num; ++idx) {
			if (feedList.get(idx) == nowFeed) {
				feedList.get(idx).setHandler(null);
				feedList.remove(idx);
				result = true;
				// Stop right after removing: the list has shrunk, so the old num no longer matches
				// its size.
				break;
			}
		}

		return result;
	}

	// --- Now Feed Events ---

	@Override
	public void NowFeedUpdate(NowFeedInterface t) {
		// Adapter notifications have to run on the UI thread, so feed updates are posted there.
		runOnUiThread(mDataSetChangedRunnable);
	}

}
