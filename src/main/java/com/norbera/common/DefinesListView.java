/*
 * Builds a ListView inside a vertical LinearLayout, both filling their parent. The
 * DefinesListViewHandler supplies the adapter and receives item clicks.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class DefinesListView extends DefinesView
{
	private DefinesListViewHandler handler = null;
	private boolean clickable = true;
	private boolean scrollFast = false;
	
	public DefinesListView(Context context)
	{
		super(context);
	}
	
	public DefinesListView(NorbeRaElement elem, Context context, DefinesListViewHandler listHandler)
	{
		super(elem, context);
		handler = listHandler;
	}
	
	public void SetHandler(DefinesListViewHandler listHandler)
	{
		handler = listHandler;
	}
	
	public void SetClickable(boolean isClickable)
	{
		clickable = isClickable;
	}
	
	public void SetScrollFast(boolean val)
	{
		scrollFast = val;
	}

	/**
	 * Needs a handler, since it calls the handler's adapter directly.
	 */
	public void notifyDataSetChanged(Activity activity)
	{
		handler.GetListViewAdapter().notifyDataSetChanged();
	}
	
	public View BuildView(Context context)
	{
		LinearLayout linLayout = new LinearLayout(context);
    	linLayout.setBackgroundColor(bgColor);
    	linLayout.setOrientation(LinearLayout.VERTICAL);
    	linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		ListView lv = new ListView(context);
		// clickable and scrollFast must be set before BuildView; later changes do not reach a list
		// that is already built.
		lv.setClickable(clickable);
		lv.setFastScrollEnabled(scrollFast);
		lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		lv.setTag("ListView");

		// Without a handler the list gets no adapter or click listener, and only an error is
		// logged.
		if (handler != null)
		{
			lv.setAdapter(handler.GetListViewAdapter());
	
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	            public void onItemClick(AdapterView<?> arg0, View v, int pos,long arg3)
	            {
	            	Log.i("NorbeRaActivity", "onItemClick()");
	            	// The listener reads the handler field at click time, so SetHandler after
	            	// building changes click handling. The adapter stays the one set above.
	            	handler.DefinesListViewOnItemClick(v, pos);
	            }
	        });
		}
		else
		{
			Log.e("DefinesListView", "handler == null");
		}

    	linLayout.addView(lv);
		return linLayout;
	}
}
