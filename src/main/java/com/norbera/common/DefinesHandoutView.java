/*
 * Bar of handout buttons, each added by one of the Add methods and split into a left group and a
 * right group when built. Every button is given this view as its handler, so clicks come to
 * OnHandoutButtonClick. That method passes them to the outer handler and returns its answer as the
 * button's new index. Buttons must be added before BuildView, which builds them in the order they
 * were added.
 */
package com.norbera.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;

public class
DefinesHandoutView extends DefinesView	implements DefinesHandoutButtonHandler
{

private DefinesHandoutViewHandler				handler		=	null;
private ArrayList<DefinesHandoutButton>	handoutButtonList;

public
DefinesHandoutView(Context ctx, DefinesHandoutViewHandler handler)
{
	super(ctx);
	this.handler			=	handler;
	handoutButtonList	=	new ArrayList<DefinesHandoutButton>();
}

/**
 * This constructor starts with an empty button list and no handler to pass clicks on to.
 */
public
DefinesHandoutView(NorbeRaElement elem, Context ctx)
{
	super(elem, ctx);
	handoutButtonList	=	new ArrayList<DefinesHandoutButton>();
}

public void
AddSlides(Context ctx, boolean enabled)
{
	handoutButtonList.add(new DefinesSlidesHandout(ctx, this, enabled));		
}

public void
AddMap(Context ctx, boolean enabled)
{
	handoutButtonList.add(new DefinesMapHandout(ctx, this, enabled));		
}

public void
AddNearMe(Context ctx, boolean enabled)
{
	handoutButtonList.add(new DefinesNearMeHandout(ctx, this, enabled));		
}

public void
AddMic(Context ctx, boolean enabled)
{
	handoutButtonList.add(new DefinesMicHandout(ctx, this, enabled));		
}

public void
AddUrl(Context ctx, boolean enabled)
{
	handoutButtonList.add(new DefinesUrlHandout(ctx, this, enabled));		
}

public void
AddEmail(Context ctx, boolean enabled)
{
	handoutButtonList.add(new DefinesEmailHandout(ctx, this, enabled));		
}

/**
 * These three take a starting index, which the button passes to its icon name lookups.
 */
public void
AddSchedule(Context ctx, boolean enabled, int index)
{
	handoutButtonList.add(new DefinesScheduleHandout(ctx, this, enabled, index));
}

public void
AddNotes(Context ctx, boolean enabled, int index)
{
	handoutButtonList.add(new DefinesNotesHandout(ctx, this, enabled, index));
}

public void
AddLike(Context ctx, boolean enabled, int index)
{
	handoutButtonList.add(new DefinesLikeHandout(ctx, this, enabled, index));
}

@Override
public View 
BuildView(Context ctx)
{
	LinearLayout						linLayout				= 		new LinearLayout(ctx);
	linLayout.setBaselineAligned(false);
	linLayout.setOrientation(LinearLayout.HORIZONTAL);

	LinearLayout						leftLayout			= 		new LinearLayout(ctx);
	leftLayout.setBaselineAligned(false);
	leftLayout.setOrientation(LinearLayout.HORIZONTAL);
	leftLayout.setPadding(10, 0, 0, 0);

	LinearLayout						rightLayout 		= 		new LinearLayout(ctx);
	rightLayout.setBaselineAligned(false);
	rightLayout.setOrientation(LinearLayout.HORIZONTAL);
	rightLayout.setGravity(Gravity.RIGHT);
	// The right group fills the width left over and aligns right, which pushes its buttons to the
	// far edge.
	rightLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	rightLayout.setPadding(0,  0,  10,  0);

	int	num		=	handoutButtonList.size();
	for (int idx = 0; idx < num; ++idx)
	{
		if (handoutButtonList.get(idx).isLeft())
		{
			// Each button's view is built anew here, so calling BuildView again replaces the
			// ImageButton each button holds.
			leftLayout.addView(handoutButtonList.get(idx).BuildView(ctx));
		}
		else
		{
			rightLayout.addView(handoutButtonList.get(idx).BuildView(ctx));
		}
	}
	
	linLayout.addView(leftLayout);
	linLayout.addView(rightLayout);
	
	return	linLayout;
}

@Override
public int
OnHandoutButtonClick(String name, int index)
{
	// The outer handler's value is returned unchanged and becomes the clicked button's index.
	return	handler.OnHandoutButtonClick(name,  index);
}

}
