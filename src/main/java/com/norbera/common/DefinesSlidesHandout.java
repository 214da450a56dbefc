/*
 * Handout button named "slides", with one fixed icon name for each state. The index argument is
 * ignored, and the constructor always passes 0 and true to the base.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesSlidesHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface
{

    public DefinesSlidesHandout(Context context, DefinesHandoutButtonHandler handler, 
    		boolean isAnd)
    {
        super(context, handler, isAnd, "slides", 0, true);
    }
    public String GetIconEnabledName(int index)
    {
    	return "ep_slidesxml";
    }
    public String GetIconDisabledName(int index)
    {
    	return "ep_slides_dis";
    }
    public String GetIconSelName(int index)
    {
    	return "ep_slides_sel";
    }
}
