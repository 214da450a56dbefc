/*
 * A media cell that adds nothing to DefinesStandardMediaView.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A stored web page cell (cache/html).
 */
public class DefinesPaperView extends DefinesStandardMediaView
{
	public DefinesPaperView(Context context)
	{
		super(context);
	}
}
