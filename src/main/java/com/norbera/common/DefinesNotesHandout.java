/*
 * Handout button named "notes". Its index picks the enabled icon: 0 gives the compose icon and any
 * other value the notes icon. The disabled and selected icons are the same for every index.
 */
package com.norbera.common;

import android.content.Context;

public class DefinesNotesHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface
{
    public DefinesNotesHandout(Context context, DefinesHandoutButtonHandler handler, 
    		boolean isAnd, int index)
    {
        super(context, handler, isAnd, "notes", index, false);
    }
    
    public String GetIconEnabledName(int index)
    {
    	if (index == 0)
    		return "ep_composexml";
    	else
    		return "ep_notesxml";
    }
    public String GetIconDisabledName(int index)
    {
    		return "ep_compose_dis";
    }
    public String GetIconSelName(int index)
    {
    		return "ep_notes_sel";
    }
}
