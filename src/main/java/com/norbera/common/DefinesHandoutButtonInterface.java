/*
 * Each name is looked up by index, so icons may differ from one index to another.
 */
package com.norbera.common;

/**
 * The drawable names of a handout button's icon for each index.
 */
public interface DefinesHandoutButtonInterface
{
	public String GetIconEnabledName(int index);
	public String GetIconDisabledName(int index);
	public String GetIconSelName(int index);
}
