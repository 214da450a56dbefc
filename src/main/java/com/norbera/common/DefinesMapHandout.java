/*
 * Map button for a handout: it passes "map", index 0 and true to DefinesHandoutButton, and its
 * icon names do not depend on the index.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesMapHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface {
	public DefinesMapHandout(Context context, DefinesHandoutButtonHandler handler, boolean enabled)
	{
		super(context, handler, enabled, "map", 0, true);
	}
	
	public String GetIconEnabledName(int index)
	{
		return "ep_mapxml";
	}
	
	public String GetIconDisabledName(int index)
	{
		return "ep_map_dis";
	}
	
	public String GetIconSelName(int index)
	{
		return "ep_map_sel";
	}

}
