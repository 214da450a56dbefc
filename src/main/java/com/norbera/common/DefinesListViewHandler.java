/*
 * The row count and row views feed CustomViewAdapter, which passes the list's convertView on for
 * reuse.
 */
package com.norbera.common;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Supplies a DefinesListView's adapter and rows, and takes its row clicks.
 */
public interface DefinesListViewHandler
{
	public BaseAdapter GetListViewAdapter();
	public int NumDefinesListViewItems();
	public View DefinesListViewItemView(View convertView, int position);
	public void DefinesListViewOnItemClick(View view, int position);
}
