/*
 * Collects child DefinesViews and builds them into a LinearLayout. When built from XML, the
 * orientation comes from the element's orientation attribute. Otherwise it comes from the
 * horizontal flag, and gravity is also applied.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class DefinesLinearView extends DefinesView
{
	boolean widthWrap = true;
	boolean heightWrap = true;
	float weight = 0.0f;
	boolean horiz = false;
	
	public DefinesLinearView(Context context, boolean horizontal)
	{
		super(context);
		horiz = horizontal;
	}
	
	public DefinesLinearView(NorbeRaElement elem, Context context)
	{
		super(elem, context);
	}
	
	/**
	 * A null child is rejected with false. Children are built in the order they were added.
	 */
	protected boolean AddDefinesView(DefinesView definesView, Context context)
	{
		if (definesView != null)
		{
			list.add(definesView);
			return true;
		}
		else return false;
	}
	
	public void SetWidthWrap(boolean val)
	{
		widthWrap = val;
	}
	
	public void SetHeightWrap(boolean val)
	{
		heightWrap = val;
	}
	
	public void SetWeight(float newWeight)
	{
		weight = newWeight;
	}
	
	public View BuildView(Context context)
	{
		view = new LinearLayout(context);
		
		if (elem != null)
		{
			String str = elem.getAttribute("orientation");
			if (str.length() > 0)
			{
				// Any non-empty value other than "vertical" gives horizontal, and an empty value
				// leaves the LinearLayout default.
				if (str.equals("vertical")) ((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
				else ((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);
			}
		}
		else
		{
			((LinearLayout)view).setGravity(gravity);
			if (horiz) ((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);
			else ((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}
		
		// Each dimension is MATCH_PARENT unless its wrap flag is set. Both flags default to true,
		// so by default the view wraps its content both ways.
		int wWrap = LinearLayout.LayoutParams.MATCH_PARENT;
		int hWrap = LinearLayout.LayoutParams.MATCH_PARENT;

		if (widthWrap) wWrap = LinearLayout.LayoutParams.WRAP_CONTENT;
		if (heightWrap) hWrap = LinearLayout.LayoutParams.WRAP_CONTENT;

		view.setLayoutParams(new LinearLayout.LayoutParams(wWrap, hWrap, weight));
		view.setBackgroundColor(bgColor);

		int num = list.size();
		// Each child builds its view here, so children must be added before BuildView runs.
		for (int idx = 0; idx < num; idx++)
		{
			((LinearLayout)view).addView(list.get(idx).BuildView(context));
		}
		
		return view;
	}
}
