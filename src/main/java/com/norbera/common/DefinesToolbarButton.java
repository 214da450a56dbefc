/*
 * Handout button for a toolbar that keeps one fixed set of icon drawable names and returns it for
 * every index.
 */
package com.norbera.common;

import android.content.Context;

/**
 * A toolbar button: a handout button with the toolbar's three drawables, the state list, the
 * selected one and the plain one.
 */
public class DefinesToolbarButton extends DefinesHandoutButton implements DefinesHandoutButtonInterface
{
	private String iconEnabled;
	private String iconSel;
	private String iconDisabled;

	public DefinesToolbarButton(Context context, DefinesHandoutButtonHandler handler, boolean enabled, String name,
			String iconEnabled, String iconSel, String iconDisabled)
	{
		// The three icon names are kept in fields and served by the interface methods below.
		super(context, handler, enabled, name, 0, false);
		this.iconEnabled = iconEnabled;
		this.iconSel = iconSel;
		this.iconDisabled = iconDisabled;
	}

	public String GetIconEnabledName(int index)
	{
		return iconEnabled;
	}

	public String GetIconDisabledName(int index)
	{
		return iconDisabled;
	}

	public String GetIconSelName(int index)
	{
		return iconSel;
	}
}
