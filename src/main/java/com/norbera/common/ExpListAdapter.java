/*
 * Expandable list adapter that forwards counts and views to a DefinesExpListViewHandler and uses
 * plain indices as its groups, children and ids.
 */
package com.norbera.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Groups and children as the handler builds them. The handler gets the list as parent view.
 */
public class ExpListAdapter extends BaseExpandableListAdapter
{
	private DefinesExpListViewHandler handler;

	public ExpListAdapter(DefinesExpListViewHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public int getGroupCount()
	{
		return handler.NumDefinesExpListViewGroupItems();
	}

	@Override
	public int getChildrenCount(int group)
	{
		return handler.NumDefinesExpListViewItems(group);
	}

	@Override
	public Object getGroup(int group)
	{
		return group;
	}

	@Override
	public Object getChild(int group, int child)
	{
		// A child's item and id are its index within its group, so children of different groups
		// share ids; hasStableIds is false.
		return child;
	}

	@Override
	public long getGroupId(int group)
	{
		return group;
	}

	@Override
	public long getChildId(int group, int child)
	{
		return child;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// convertView is dropped, and the handler builds each view anew from parent and the
		// indices.
		return handler.DefinesExpListViewGroupItemView(parent, group, isExpanded);
	}

	@Override
	public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent)
	{
		return handler.DefinesExpListViewItemView(parent, group, child, isLastChild);
	}

	@Override
	public boolean isChildSelectable(int group, int child)
	{
		// Every child is selectable, so child clicks reach the list's listener.
		return true;
	}
}
