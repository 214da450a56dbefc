/*
 * Handout button named "nearme", with one fixed icon name for each state. The index argument is
 * ignored, and the constructor always passes 0 and true to the base.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesNearMeHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface
{
		
	public DefinesNearMeHandout(Context context, DefinesHandoutButtonHandler handler, boolean isAnd)
    {
        super(context, handler, isAnd, "nearme", 0, true);
    }
    
    public String GetIconEnabledName(int index)
    {
    	return "ep_nearmexml";
    }
    public String GetIconDisabledName(int index)
    {
    	return "ep_nearme_dis";
    }
    public String GetIconSelName(int index)
    {
    	return "ep_nearme_sel";
    }
}
