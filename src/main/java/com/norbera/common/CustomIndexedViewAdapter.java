/*
 * Adds SectionIndexer to CustomViewAdapter by passing each section query straight to the handler.
 */
package com.norbera.common;

import android.widget.SectionIndexer;

/**
 * List rows with the handler's section index for fast scrolling.
 */
public class CustomIndexedViewAdapter extends CustomViewAdapter implements SectionIndexer
{
	public CustomIndexedViewAdapter(DefinesIndexedListViewHandler handler)
	{
		super(handler);
	}

	@Override
	public Object[] getSections()
	{
		// The only constructor stores a DefinesIndexedListViewHandler, which this cast relies on.
		return ((DefinesIndexedListViewHandler)handler).DefinesIndexedListViewSections();
	}

	@Override
	public int getPositionForSection(int section)
	{
		return ((DefinesIndexedListViewHandler)handler).DefinesIndexedListViewPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return ((DefinesIndexedListViewHandler)handler).DefinesIndexedListViewSectionForPosition(position);
	}
}
