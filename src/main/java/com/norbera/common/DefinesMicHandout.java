/*
 * Handout button named "mic", with one fixed icon name for each of the enabled, disabled and
 * selected states. The index argument is ignored, and the constructor always passes 0 and true to
 * the base.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesMicHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface
{
		
	public DefinesMicHandout(Context context, DefinesHandoutButtonHandler handler, boolean isAnd)
    {
        super(context, handler, isAnd, "mic", 0, true);
    }
    
    public String GetIconEnabledName(int index)
    {
    	return "ep_micxml";
    }
    public String GetIconDisabledName(int index)
    {
    	return "ep_mic_dis";
    }
    public String GetIconSelName(int index)
    {
    	return "ep_mic_sel";
    }
}
