/*
 * Callers address rows by position together with an item id, for both building a row's view and
 * handling its tap. RespondsToQueryType says whether the feed answers a given query kind. InUse is
 * a flag the caller sets and reads, apart from Pause, Resume and Exit.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A feed of rows for the Now and Search lists: its rows, their taps, its search term and its
 * refresh lifecycle.
 */
public interface NowFeedInterface
{
	public void setHandler(NowFeedHandler handler);
	public int GetNumItems();
	public View GetView(NowActivity activity, Context context, int position, String itemId);
	public void Selected(Activity activity, Context context, int position, String itemId);
	public boolean RespondsToQueryType(NowFeedQueryType queryType);
	public void SetSearchTerm(String term);
	public boolean InUse();
	public void SetInUse(boolean val);
	public void Exit();
	public void Pause();
	public void Resume();
}
