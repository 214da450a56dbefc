/*
 * Email button for a handout bar: it is placed on the left, starts at index 0, and has fixed icon
 * names that ignore the index.
 */
package com.norbera.common;

import android.content.Context;

public class
DefinesEmailHandout extends DefinesHandoutButton implements DefinesHandoutButtonInterface
{

public
DefinesEmailHandout(Context ctx, DefinesHandoutButtonHandler handler, boolean enabled)
{
	super(ctx, handler, enabled, "email", 0, true);
}

@Override
public String
GetIconEnabledName(int index)
{
	return	"ep_emailxml";
}

@Override
public String
GetIconDisabledName(int index)
{
	return	"ep_email_dis";
}

@Override
public String
GetIconSelName(int index)
{
	return	"ep_email_sel";
}

}
