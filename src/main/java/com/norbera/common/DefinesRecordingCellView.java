/*
 * A media cell that adds nothing to DefinesStandardMediaView.
 */
package com.norbera.common;

import android.content.Context;

/**
 * An outside web page cell (ext/html).
 */
public class DefinesRecordingCellView extends DefinesStandardMediaView
{
	public DefinesRecordingCellView(Context context)
	{
		super(context);
	}
}
