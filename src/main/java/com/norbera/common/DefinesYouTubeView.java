/*
 * A media cell that adds nothing to DefinesStandardMediaView.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A video cell.
 */
public class DefinesYouTubeView extends DefinesStandardMediaView
{
	public DefinesYouTubeView(Context context)
	{
		super(context);
	}
}
