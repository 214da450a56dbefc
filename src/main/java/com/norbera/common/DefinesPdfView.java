/*
 * A media cell that adds nothing to DefinesStandardMediaView.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A pdf document cell.
 */
public class DefinesPdfView extends DefinesStandardMediaView
{
	public DefinesPdfView(Context context)
	{
		super(context);
	}
}
