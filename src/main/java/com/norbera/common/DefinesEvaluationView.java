/*
 * A media cell that adds nothing to DefinesStandardMediaView.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A web page cell (html).
 */
public class DefinesEvaluationView extends DefinesStandardMediaView
{
	public DefinesEvaluationView(Context context)
	{
		super(context);
	}
}
