/*
 * Wraps the handler's view in a full-size FrameLayout with the background colour and keeps the
 * frame as its view.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows whatever its handler builds, on the background colour. GetView returns the built tree.
 */
public class DefinesBasicView extends DefinesView
{
	private DefinesBasicViewHandler handler = null;

	public DefinesBasicView(Context context)
	{
		super(context);
	}

	/**
	 * Must be called before BuildView; a later call affects only the next build.
	 */
	public void SetHandler(DefinesBasicViewHandler basicHandler)
	{
		handler = basicHandler;
	}

	@Override
	public View BuildView(Context context)
	{
		FrameLayout frame = new FrameLayout(context);
		frame.setBackgroundColor(bgColor);
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		if (handler != null)
		{
			// The handler builds a new view on each BuildView call, which becomes the frame's only
			// child.
			frame.addView(handler.DefinesBasicViewItemView());
		}
		else
		{
			Log.e("DefinesBasicView", "handler == null");
		}
		view = frame;
		return frame;
	}
}
