/*
 * Shows a horizontally scrolling gallery and passes each selection on to a handler. BuildView
 * picks the gallery's adapter and stores the gallery, which MoveTo, GetPos and ScrollTo then use,
 * so those methods need BuildView to have run first.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

public class
DefinesGalleryView extends DefinesView implements AdapterView.OnItemSelectedListener
{

EPGalleryView		gallery			=	null;
ArrayList<String>	imgList			=	null;
ImageAdapter			adapter			=	null;
int								curPos			=	0;

DefinesGalleryViewHandler	handler			=	null;

public
DefinesGalleryView(Context ctx)
{
	super(ctx);
}

public void
SetHandler(DefinesGalleryViewHandler handler)
{
	this.handler	=	handler;
}

public void
SetImageList(ArrayList<String> imgList)
{
	this.imgList	=	imgList;
}

public void
SetImageAdapter(ImageAdapter adapter)
{
	this.adapter	=	adapter;
}

public void
MoveTo(int index)
{
	// An index at or beyond the item count is only logged, not applied.
	if (index < gallery.getCount())
	{
		Log.i("DefinesGalleryView", "MoveTo: " + index);
		gallery.setSelection(index, true);
	}
	else
	{
		Log.i("DefinesGalleryView", "Unable to MoveTo: " + index);
	}
}

public int
GetPos()
{
	// Returns the id of the selected item's view, so it equals the position only if the adapter
	// sets ids that way.
	return gallery.getSelectedView().getId();
}

public int
ScrollTo(int x)
{
	gallery.scrollTo(x, 0);
	Log.i("DefinesGalleryView", "ScrollTo(" + x + ")");
	return x;
}

@Override
public View
BuildView(Context ctx)
{
	gallery	=	new EPGalleryView(ctx);
	gallery.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	gallery.setSpacing(20);

	gallery.setOnItemSelectedListener(this);
	// The adapter is chosen in this order: one set directly, else one made from the image list,
	// else the handler's. With none of these, the gallery has no adapter.
	if (adapter != null)
	{
		gallery.setAdapter(adapter);
	}
	else if (imgList != null)
	{
		gallery.setAdapter(new ImageAdapter(ctx, imgList));
	}
	else if (handler != null)
	{
		gallery.setAdapter(handler.GetGalleryViewAdapter());
	}
	view	=	gallery;
	
	return gallery;
}

@Override
public void
onItemSelected(AdapterView<?> parent, View view, int position, long id)
{
	// A handler must be set even when the adapter came from elsewhere, since every selection is
	// passed to it.
	handler.OnItemSelected(position);
	
}

@Override
public void
onNothingSelected(AdapterView<?> arg0)
{
	
}

}
