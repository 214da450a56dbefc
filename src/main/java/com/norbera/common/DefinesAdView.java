/*
 * An image view for ads, built with a null second argument to DefinesImageView.
 */
package com.norbera.common;

import android.content.Context;

/**
 * The ad image of a screen.
 */
public class DefinesAdView extends DefinesImageView
{
	public DefinesAdView(Context context)
	{
		super(context, null);
	}
}
