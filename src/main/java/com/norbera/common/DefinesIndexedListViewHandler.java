/*
 * Its three methods back CustomIndexedViewAdapter's SectionIndexer calls one for one: the
 * sections, where each section starts and the section of a position.
 */
package com.norbera.common;

/**
 * A list handler that also gives the list's section index.
 */
public interface DefinesIndexedListViewHandler extends DefinesListViewHandler
{
	public Object[] DefinesIndexedListViewSections();
	public int DefinesIndexedListViewPositionForSection(int section);
	public int DefinesIndexedListViewSectionForPosition(int position);
}
