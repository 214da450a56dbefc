/*
 * Media list view that stores an index. Its BuildView returns null, so it produces no view of its
 * own.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;

public class DefinesMediaView extends DefinesBasicListView
{
	int index = 0;
	
	public DefinesMediaView(Context context)
	{
		super(context);
	}
	
	public DefinesMediaView(NorbeRaElement elem, Context context, DefinesListViewHandler handler)
	{
		super(elem, context);
	}
	
	public void SetIndex(int newIndex)
	{
		index = newIndex;
	}
	
	public View BuildView(Context context)
	{
		return null;
	}
}
