/*
 * Adapter that takes its row count and row views from a DefinesListViewHandler, so the handler
 * owns all the list's data.
 */
package com.norbera.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List rows as the handler builds them.
 */
public class CustomViewAdapter extends BaseAdapter
{
	protected DefinesListViewHandler handler;

	public CustomViewAdapter(DefinesListViewHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public int getCount()
	{
		return handler.NumDefinesListViewItems();
	}

	@Override
	public Object getItem(int position)
	{
		// The item is the boxed position, the same value as the item id.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is passed on so the handler may reuse it.
		return handler.DefinesListViewItemView(convertView, position);
	}
}
