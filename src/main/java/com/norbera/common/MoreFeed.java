package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

//
//MoreFeed: Now feed for menu items under More
//
public class MoreFeed extends NowFeedClass implements NowFeedInterface, NorbeRaLaunchFactoryHandler, View.OnClickListener
{
	//Data
	private static int svOffset = 0;
	/**
	 * A new scroll view is built on each GetView. Static svOffset carries the scroll position
	 * across rebuilds and across feed instances.
	 */
	private MenuScrollView sv = null;
	
	//Constructors
	MoreFeed(Context context, NowFeedHandler nowFeedHandler) {
		super(context, nowFeedHandler);
	}
	
	//Methods
	//
	//TimerUpdate: Nothing to update for the MoreFeed
	//
	@Override
	protected void TimerUpdate() {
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
		//Always a single menu bar item
		return 1;
	}

	//
	//Selected:
	//
	public void Selected(Activity activity, Context context, int pos, String itemId)
	{
		//No need to handle this here. Each view handles its own events
	}
	
	//
	//GetView:
	//
	public View GetView(NowActivity activity, Context context, int position, String itemId)
	{
		//Hold the activity
		this.activity = activity;
		
		//Get the layout
    	LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
	    	    
	    //Get the layouts
	    DefinesLayout layouts = layoutXml.GetLayout();
	    
	    //Save the previous scroll position
	    if (sv != null)
	    	svOffset = sv.GetXOffset();
	    	   
	    //Construct the go menu scrollview
	    sv = new MenuScrollView(context);
	    // svOffset was read from the old sv just above, before it was replaced. After replacement
	    // the old position would be lost.
	    sv.setHorizontalScrollBarEnabled(false);
	    sv.setVerticalScrollBarEnabled(false);
	    
	    //Construct the goMenuBar
	    int color = Color.parseColor(ApplicationData.GetDefine(context, "BANNER_COLOR"));
		// Color.parseColor throws IllegalArgumentException if BANNER_COLOR is not a valid color
		// string.
		color = EPUtility.DarkenColor(color, (byte) 125);
		sv.setBackgroundColor(color);
	    final LinearLayout horLayout = new LinearLayout(context);
	    horLayout.setOrientation(LinearLayout.HORIZONTAL);
	    
	    //Add each menu item to the menu bar
	    final int num = layoutXml.GetNumSubItems(0);
	    // Starts at 1, so layout element 0 gets no button. Each button id is its layout index, and
	    // onClick relies on that.
	    for (int idx = 1; idx < num; ++idx)
	    {
            LinearLayout verLayout = new LinearLayout(context);
            verLayout.setOrientation(LinearLayout.VERTICAL);
            verLayout.setGravity(Gravity.BOTTOM);
            verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
	    	
			//Add the image button
	    	ImageButton ib = null;
	    	// If only setImageResource fails, ib exists and is added without an image. A failure
	    	// in the constructor leaves ib null and drops the button, but the label is still
	    	// added.
	    	try
	    	{
	    		ib = new ImageButton(context);
				ib.setImageResource(ApplicationData.GetDrawableResource(layoutXml.GetElement(idx).
						GetAttribute("img") + "_sta_w_xml", context));
	    	}
	    	catch (java.lang.OutOfMemoryError e)
	    	{
	    		Log.e("MoreFeed", "OutOfMemoryError: " + e.getLocalizedMessage());
	    	}
	    	catch (java.lang.Exception e)
	    	{
	    		Log.e("MoreFeed", "Exception: " + e.getLocalizedMessage());
	    	}
	    	
			//Set the id of this button
			if (ib != null)
			{
				// The id holds the layout index, which onClick passes to CreateIntent and
				// GetElement.
				ib.setId(idx);
				ib.setPadding(15, 10, 15, 5);
				ib.setMinimumWidth(32);
				ib.setMinimumHeight(32);
				// Min and max are both 32, which fixes the icon size.
				ib.setMaxWidth(32);
				ib.setMaxHeight(32);
			    ib.setBackgroundColor(Color.TRANSPARENT);
	    	    ib.setOnClickListener(this);
	    	    verLayout.addView(ib);
			}
	    	
			//Add the text view that follows this button
			TextView tv = new TextView(context);
			tv.setText(layouts.GetLayoutTitle(idx));
			tv.setPadding(0, 0, 0, 5);
	    	tv.setLines(1);
	    	tv.setMinimumHeight(14);
	    	tv.setMaxWidth(32);
	    	tv.setEllipsize(TextUtils.TruncateAt.END);
	    	tv.setTextColor(Color.WHITE);
	    	tv.setTextSize(10);
	    	tv.setGravity(Gravity.CENTER);
	    	verLayout.addView(tv);
	    	horLayout.addView(verLayout);
	    }
	    	    
		//Add the layout to the view
	    sv.addView(horLayout);
	    
		//Set the scroll offset
		sv.SetScrollX(svOffset);
		Log.i("MoreFeed", "Set scroll offset: " + svOffset);
		
	    return sv;
	}
	
	//
	//onClick:
	//
	public void onClick(View v)
	{
		// Do something in response to button click
		int index = v.getId();
		
		//Launch the intent to activity this selection
		Intent intent = NorbeRaActivity.CreateIntent(context, index);
		// A null intent means the click does nothing.
		if (intent != null)
		{
			//Included a URL to load?
	    	LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
	    	// Looked up by the same layout index the button id carries.
	    	String url = layoutXml.GetElement(index).GetAttribute("url");
	    	if ((url != null) && !url.equals(""))
	    		intent.putExtra("url", url);
	    	
			activity.startActivityForResult(intent, 0);
		}
	}

	//
	//RespondsToQueryType:
	//
	public boolean RespondsToQueryType(NowFeedQueryType queryType)
	{
		// Only date/time queries reach this feed.
		return (queryType == NowFeedQueryType.NowFeedQueryDateTime) ? true : false;
	}
	
	//
	//SetSearcTerm: Required for this base class but not needed here
	//
	public void SetSearchTerm(String searchTerm) {
	}
}
