/*
 * A book cell that adds nothing to DefinesBookView.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A book cell for a book on sale.
 */
public class DefinesAmazonView extends DefinesBookView
{
	public DefinesAmazonView(Context context)
	{
		super(context);
	}
}
