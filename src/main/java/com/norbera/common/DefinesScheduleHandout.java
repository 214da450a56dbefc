/*
 * Handout button named "schedule". Its index picks the enabled icon: 0 gives add-to-schedule and
 * any other value remove-from-schedule. The disabled and selected icons stay the add-to-schedule
 * ones.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesScheduleHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface
{
    public DefinesScheduleHandout(Context context, DefinesHandoutButtonHandler handler, 
    		boolean isAnd, int index)
    {
        super(context, handler, isAnd, "schedule", index, false);
    }
    
    public String GetIconEnabledName(int index)
    {
    	if (index == 0)
    		return "ep_addtoschedulexml";
    	else
    		return "ep_removefromschedulexml";
    }
    public String GetIconDisabledName(int index)
    {
    		return "ep_addtoschedule_dis";
    }
    public String GetIconSelName(int index)
    {
    		return "ep_addtoschedule_sel";
    }
}
