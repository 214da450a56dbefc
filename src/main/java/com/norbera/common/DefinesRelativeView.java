/*
 * Container whose child DefinesViews are laid out in a RelativeLayout. AddDefinesView appends
 * non-null children to the inherited list and returns false for null. BuildView creates a new
 * layout on each call and builds the children in list order, so later children draw on top.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class DefinesRelativeView extends DefinesView
{
	
	public DefinesRelativeView(Context context)
	{
		super(context);
	}
	
	public DefinesRelativeView(NorbeRaElement elem, Context context)
	{
		super(elem, context);
	}

	
	protected boolean AddDefinesView(DefinesView definesView, Context context)
	{
		if (definesView != null)
		{
			list.add(definesView);
			return true;
		}
		return false;
	}
	
	public View BuildView(Context context)
	{
		view = new RelativeLayout(context);
		int num = list.size();
		for (int idx = 0; idx < num; idx++)
		{
			DefinesView child = list.get(idx);
			View childView = child.BuildView(context);
			((RelativeLayout)view).addView(childView);
		}
		return view;
	}

}
