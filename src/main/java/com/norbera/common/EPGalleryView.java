/*
 * Subclasses Gallery, adding only a constructor that passes its Context to the base widget.
 */
package com.norbera.common;

import android.content.Context;
import android.widget.Gallery;

public class EPGalleryView extends Gallery
{
	/****************************************************************************
	 * Function: EPGalleryView
	 ***************************************************************************/
	public EPGalleryView(Context context) 
	{
		super(context);
	}
}
