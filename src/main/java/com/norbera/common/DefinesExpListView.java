/*
 * Wraps an ExpandableListView whose adapter, group count and child-click response all come from a
 * handler. BuildView creates the list and keeps it in lv. ExpandAll uses that list, so it works
 * only after BuildView, and notifyDataSetChanged needs a handler.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

public class
DefinesExpListView extends DefinesView
{
	
private ExpandableListView	lv			=		null;
private DefinesExpListViewHandler handler;
private boolean							clickable		=	true;
	
public DefinesExpListView(Context ctx)
{
	super(ctx);
}
	
public
DefinesExpListView(NorbeRaElement elem, Context ctx, DefinesExpListViewHandler handler)
{
	super(elem, ctx);
	this.handler			=	handler;
}

public void
SetHandler(DefinesExpListViewHandler handler)
{
	this.handler	=	handler;
}

public void
SetClickable(boolean clickable)
{
	this.clickable	=	clickable;
}

public void 
notifyDataSetChanged(Activity activity)
{
	handler.GetExpListViewAdapter().notifyDataSetChanged();
}

/**
 * Opens groups 0 to count minus one, taking the count from the handler; with 3 groups it expands
 * 0, 1 and 2.
 */
public void
ExpandAll()
{
	int	num		=	handler.NumDefinesExpListViewGroupItems();
	for (int idx = 0; idx < num; ++idx)
	{
		lv.expandGroup(idx);
	}
}

@Override
public View
BuildView(Context ctx)
{

	LinearLayout		linLayout		=		new LinearLayout(ctx);
	linLayout.setOrientation(LinearLayout.VERTICAL);
	linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

	lv	=	new ExpandableListView(ctx);
	// The flag set by SetClickable takes effect only if it is set before BuildView.
	lv.setClickable(clickable);
	lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	lv.setTag("ExpListView");
	// Without a handler the list is built with no adapter and stays empty; only an error is
	// logged.
	if (handler != null)
	{
		lv.setAdapter(handler.GetExpListViewAdapter());
		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
				{
					@Override
					public boolean
					onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
					{
						Log.i("DefinesExpListView", "onChildClick(" + groupPosition  + ", " + childPosition + ")");
						handler.DefinesExpListViewOnItemClick(v, groupPosition, childPosition);
						// Returning false reports the click as not consumed.
						return false;
					}
				});
	}
	else
	{
		Log.e("DefinesListView", "handler == null");
	}
	
	linLayout.addView(lv);
	return	linLayout;
}

}
