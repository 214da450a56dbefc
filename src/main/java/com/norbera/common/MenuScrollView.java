/*
 * Its offset is read with GetXOffset before the bar is rebuilt and restored with SetScrollX after.
 */
package com.norbera.common;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The Now screen's horizontal button bar, which keeps its scroll offset across rebuilds.
 */
public class MenuScrollView extends HorizontalScrollView
{
	public MenuScrollView(Context context)
	{
		super(context);
	}

	public int GetXOffset()
	{
		return getScrollX();
	}

	/**
	 * Scrolls once the bar has been laid out.
	 */
	public void SetScrollX(final int x)
	{
		// Posting defers the scroll until after the pending layout pass, when the bar has its
		// width.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				scrollTo(x, 0);
			}
		});
	}
}
