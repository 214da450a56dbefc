/*
 * A handout button for URLs that passes the "url" type and fixed settings to DefinesHandoutButton.
 * For every packedIndex it returns the same enabled, disabled and selected icon names.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesUrlHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface
{
	public DefinesUrlHandout(Context context, DefinesHandoutButtonHandler handler, boolean enabled)
	{
		super(context, handler, enabled, "url", 0, true);
	}
	
	@Override
	public String GetIconEnabledName(int packedIndex)
	{
		return "ep_wwwxml";
	}

	@Override
	public String GetIconDisabledName(int packedIndex)
	{
		return "ep_www_dis";
	}
	
	@Override
	public String GetIconSelName(int packedIndex)
	{
		return "ep_www_sel";
	}
}
