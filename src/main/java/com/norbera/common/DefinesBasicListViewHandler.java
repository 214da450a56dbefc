/*
 * Callback set a basic list view uses to count its rows, read each row's text and icon, and report
 * clicks by position.
 */
package com.norbera.common;

import android.view.View;

/**
 * Rows of a DefinesBasicListView: a text and an icon (an asset path, an http url or "") each.
 */
public interface DefinesBasicListViewHandler
{
	public int NumDefinesListViewItems();
	public String DefinesListViewText(int index);
	public String DefinesListViewIcon(int index);
	public void DefinesListViewOnItemClick(View view, int position);
}
