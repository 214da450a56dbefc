/*
 * Supplies a gallery's adapter and is told which position gets selected.
 */
package com.norbera.common;

import android.widget.BaseAdapter;

public interface DefinesGalleryViewHandler
{
	public BaseAdapter GetGalleryViewAdapter();
	public void OnItemSelected(int position);
}
