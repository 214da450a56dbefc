/*
 * Callback set behind an expandable list: it supplies the adapter, and the group and child counts
 * and views that ExpListAdapter asks for, and it takes child clicks by group and child index.
 */
package com.norbera.common;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * Groups and children of a DefinesExpListView, and its child clicks.
 */
public interface DefinesExpListViewHandler
{
	public BaseExpandableListAdapter GetExpListViewAdapter();
	public int NumDefinesExpListViewGroupItems();
	public int NumDefinesExpListViewItems(int group);
	public View DefinesExpListViewGroupItemView(View parentView, int group, boolean isExpanded);
	public View DefinesExpListViewItemView(View parentView, int group, int child, boolean isLastChild);
	public void DefinesExpListViewOnItemClick(View view, int group, int child);
}
