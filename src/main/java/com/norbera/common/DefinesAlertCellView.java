/*
 * Message cell view that only changes its cell background name to "bg_cell_alert".
 */
package com.norbera.common;

import android.content.Context;

public class DefinesAlertCellView  extends DefinesMessageCellView
{
	public DefinesAlertCellView( Context context )
	{
		super( context );
	}
	
	protected String GetCellBackground()
	{
		return "bg_cell_alert";
	}

}
