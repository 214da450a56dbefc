/*
 * Media cell whose icon path is built from the package URL.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A slide package cell: its icon is the package's first slide.
 */
public class DefinesXpubView extends DefinesStandardMediaView
{
	public DefinesXpubView(Context context)
	{
		super(context);
	}

	public void SetXpubURL(Context context, String url)
	{
		// For a url ".../pkg" the icon path is ".../pkg/OEBPS/images/slide1.png", so url needs no
		// trailing slash.
		SetIconImage(url + "/OEBPS/images/slide1.png");
	}
}
