/*
 * Image button whose icon name comes from overridable methods and whose state index is updated by
 * a handler on each click. Subclasses supply the enabled and disabled icon names, and the left
 * flag tells the container which side to put the button on.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

public class
DefinesHandoutButton extends DefinesView  implements View.OnClickListener
{

int										index				=	0;
boolean								left				=	false;
String 								name				=	"";
DefinesHandoutButtonHandler			handler				=	null;
boolean								enabled				=	false;
ImageButton							button				=	null;

public
DefinesHandoutButton(Context ctx, DefinesHandoutButtonHandler handler, boolean enabled, String name, int index, boolean left)
{
	super(ctx);
	
	this.left		=	left;
	this.index		=	index;
	this.name		=	name;
	this.handler	=	handler;
	this.enabled	=	enabled;

}

public
DefinesHandoutButton(NorbeRaElement elem, Context ctx)
{
	super(elem, ctx);
}

public boolean
isLeft()
{
	return	left;
}

private void
SetImage(Context ctx, ImageButton button)
{
	String			iconName;
	if (enabled)
	{
		iconName	=	GetIconEnabledName(index);
	}
	else
	{
		iconName	=	GetIconDisabledName(index);
	}
	int			drawRes				=	ApplicationData.GetDrawableResource(iconName, ctx);
	button.setImageResource(drawRes);
}

@Override
public View
BuildView(Context ctx)
{
	button	=	new ImageButton(ctx);
	SetImage(ctx, button);
	button.setBackgroundColor(Color.TRANSPARENT);
	if (left)
	{
		button.setPadding(5, 5, 10, 5);
	}
	else
	{
		button.setPadding(10, 5, 5, 5);
	}
	// Disabled buttons get no listener, so clicks on them never reach the handler.
	if (enabled)
	{
		button.setOnClickListener(this);
	}
	return button;
}

@Override
public void
onClick(View v)
{
	// The handler returns the new index, and the icon is reloaded only when that index changed.
	// For example, going from 0 to 1 makes SetImage look up the icon name for 1.
	int	val		=	handler.OnHandoutButtonClick(name,  index);
	if (index != val)
	{
		index	=	val;
		SetImage(v.getContext(), button);
	}
	
}

/**
 * These base versions return empty names; subclasses override them.
 */
public String
GetIconEnabledName(int index)
{
	return	"";
}

public String
GetIconDisabledName(int index)
{
	return	"";
}

public String
GetIconSelName(int index)
{
	return	"";
}


}
