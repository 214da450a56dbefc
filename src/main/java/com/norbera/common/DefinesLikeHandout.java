/*
 * Like button for a handout: it passes "like", its index and false to DefinesHandoutButton and
 * supplies the icon names.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesLikeHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface {
	public DefinesLikeHandout(Context context, DefinesHandoutButtonHandler handler, boolean enabled, int index)
	{
		super(context, handler, enabled, "like", index, false);
	}
	
	public String GetIconEnabledName(int index)
	{
		// Only index 0 gets the enabled icon; any other index shows the disabled icon even when
		// enabled.
		if (index == 0) return "ep_likexml";
		else return "ep_like_dis";
	}
	
	public String GetIconDisabledName(int index)
	{
		return "ep_like_dis";
	}
	
	public String GetIconSelName(int index)
	{
		return "ep_like_sel";
	}

}
