/*
 * Collects child views and, on each build, lays their freshly built views out top to bottom inside
 * a ScrollView with the background colour and gravity.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical scroll view over its child views, built in the order they were added.
 */
public class DefinesScrollView extends DefinesView
{
	public DefinesScrollView(Context context)
	{
		super(context);
	}

	protected boolean AddDefinesView(DefinesView definesView, Context context)
	{
		// A null child is refused with false, so BuildView never meets a null entry.
		if (definesView != null)
		{
			list.add(definesView);
			return true;
		}
		else return false;
	}

	@Override
	public View BuildView(Context context)
	{
		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(bgColor);
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setGravity(gravity);
		for (int idx = 0; idx < list.size(); idx++)
		{
			linLayout.addView(list.get(idx).BuildView(context));
		}
		// A ScrollView holds one direct child, hence the LinearLayout wrapper.
		scrollView.addView(linLayout);
		view = scrollView;
		return scrollView;
	}
}
