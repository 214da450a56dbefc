/*
 * A text view whose SetTitle only sets its text.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A title line.
 */
public class DefinesTitleView extends DefinesTextView
{
	public DefinesTitleView(Context context)
	{
		super(context);
	}

	public void SetTitle(String title)
	{
		SetText(title);
	}
}
