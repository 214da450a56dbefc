/*
 * Media cell for books that shows a book icon and an ISBN subtitle.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A book cell: the media item's URL holds the book's ISBN.
 */
public class DefinesBookView extends DefinesStandardMediaView
{
	public DefinesBookView(Context context)
	{
		super(context);
	}

	public void SetISBN(Context context, String isbn)
	{
		SetDefaultIconImage(context, "icon_book");
		// An isbn of "0123456789" shows "ISBN 0123456789".
		SetSubTitle("ISBN " + isbn);
	}
}
