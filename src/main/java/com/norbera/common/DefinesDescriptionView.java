/*
 * Shows a plain description text with padding and 1.2 times line spacing, using the string stored
 * by SetDescription at the time BuildView runs.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class
DefinesDescriptionView extends DefinesView
{
	
private String								desc		=	"";


public
DefinesDescriptionView(Context ctx)
{
	super(ctx);
}

public void
SetDescription(String desc)
{
	this.desc	=	desc;
}

@Override
public View
BuildView(Context ctx)
{
	TextView					tv	=	new TextView(ctx);
	tv.setPadding(10, 10, 10, 10);
	// Trimming needs a non-null description.
	tv.setText(desc.trim());

	tv.setLineSpacing(0, (float) 1.2);
	tv.setClickable(false);
	tv.setSelected(false);
	
	return	tv;
}



}
