/*
 * A web view given an opaque black background when it is built.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesMessageView extends DefinesWebView
{
	public DefinesMessageView (Context context)
	{
		super(context);
		SetBackgroundColor(0xFF000000);
	}
}
