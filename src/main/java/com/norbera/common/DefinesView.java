/*
 * Base class for views built from definition elements; each subclass supplies BuildView. The
 * element constructor creates a child for each sub-element through NorbeRaViewFactory and keeps
 * the children in list. Name lookups search either the whole tree, depth-first, or only the direct
 * children. As an ImageReceivedCallback, it runs received image displayers on the UI thread of the
 * activity set through SetStoreImages.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public abstract class DefinesView extends NorbeRaXml implements ImageReceivedCallback
{	
	/**
	 * NumDefinesViewTypes comes last, so its ordinal, 14, equals the number of real types before
	 * it.
	 */
	public enum DefinesViewTypes
	{		
		DefinesListView,
		DefinesTitleView,
		DefinesLocationView,
		DefinesSpeakerView,
		DefinesDescriptionView,
		DefinesMediaView,
		DefinesAdView,
		DefinesSessionView,
		DefinesSearchBar,
		DefinesScrollBar,
		DefinesExpoView,
		DefinesWebView,
		DefinesLinearView,
		DefinesDayBar,
		NumDefinesViewTypes
	};
	
	/**
	 * Holds the Android view given through SetView and stays null until then. AddDefinesView
	 * attaches built children only when it is set.
	 */
	View view = null;
	protected int gravity = Gravity.CENTER_HORIZONTAL;	
	protected int bgColor = Color.TRANSPARENT;
	/**
	 * Children are kept in the order they were added, and both indexed and name lookups follow
	 * that order.
	 */
	protected List<DefinesView> list = new ArrayList<DefinesView>();
	protected Activity activity = null;	
	protected boolean storeImages = true;
	
	
	public DefinesView(Context context)
	{
		// A view created in code has no element and starts with no children.
		super((Element)null, "");
	}
	
	public DefinesView(NorbeRaElement elem, Context context)
	{
		super(elem, "");

		if (elem != null)
		{
			DefinesView definesView;
		    int num = GetNumSubItems(0);

		    for (int idx = 0; idx < num; ++idx)
		    {
				// When the factory returns null, AddDefinesView logs it and skips it, so list can
				// hold fewer children than there are sub-elements.
				definesView = NorbeRaViewFactory.CreateDefinesView(context, GetElement(idx));
				AddDefinesView(definesView, context);
		    }			
		}
	}

	/**
	 * A non-null child is built and added to view, which then must hold a ViewGroup. A null
	 * child is logged and returns false.
	 */
	protected boolean AddDefinesView(DefinesView definesView, Context context)
	{
		boolean rc = false;
		
		if (definesView != null)
		{
			list.add(definesView);
			
			// now that the view has been added to the list, we should build it
			// and add it to our view
			View newView = definesView.BuildView(context);
			// Tagging the built view with its DefinesView lets code that holds only the Android
			// view get back to its definition.
			newView.setTag(definesView);
			// While this view is being constructed from its element it has no view yet, and the
			// child is only listed.
			if (view != null) ((ViewGroup)view).addView(newView);
			
			rc = true;
		}
		else
		{
			Log.e("DefinesView", "Unable to create DefinesView: ");
		}
		
		return rc;
	}	
	
	public void SetBackgroundColor(int color)
	{
		bgColor = color;
	}

	public void SetGravity(int newGravity)
	{
		gravity = newGravity;
	}

	public Element GetElement() {
		return elem;
	}

	@Override
	public String GetAttr(String attr) {
		return elem.getAttribute(attr);
	}
	
	public void SetView(View newView)
	{
		view = newView;
	}

	public View GetView()
	{
		return view;
	}
	
	public int GetNumDefinesView()
	{
		return list.size();
	}
	
	public DefinesView GetDefinesView(int idx)
	{
		// An index at or past the end returns null. The index must not be negative.
		return (idx < list.size()) ? list.get(idx) : null;
	}
	
	/**
	 * Searches depth-first. It returns this view when the name matches, otherwise the first match
	 * found in the children's subtrees in list order, or null if there is none.
	 */
	public DefinesView GetDefinesView(String definesViewName)
	{
		DefinesView object, tmp;
		
		if (!GetName().equals(definesViewName))
		{		
			int num = GetNumDefinesView();
			
			object = null;
			
			for (int idx = 0; idx < num; idx++)
			{
				tmp = GetDefinesView(idx).GetDefinesView(definesViewName);
				
				if (tmp != null)
				{
					object = tmp;
					break;
				}
			}
		}
		else
		{
			object = this;
		}
		
		return object;
	}
	
	/**
	 * Only direct children are checked, not deeper descendants. The result is the child's stored
	 * view, which is null if SetView was never called on that child.
	 */
	public View GetView(String viewName)
	{
		View view = null;
		Log.i("DefinesView", "GetView(" + viewName + ")");
		int num = list.size();
		for (int idx = 0; idx < num; idx++) {
			DefinesView definesView = list.get(idx);
			if (definesView.GetName().equals(viewName)) {
				Log.i("DefinesView", "View found");
				view = definesView.GetView();
				return view;
			}
		}
		
		Log.e("DefinesView", "GetView(" + viewName + ") unable to find view");

		return view;
	}
	
	
	public abstract View BuildView(Context context);
	
	public void SetStoreImages(Activity newActivity, boolean store)
	{
		activity = newActivity;
		storeImages = store;
	}
	
	// From ImageReceivedCallback
	//////////////////////////////////////////////////////////////////////
	 
	@Override
	public void onImageReceived(ImageDisplayer displayer)
	{
		// Without an activity the received image is not displayed, so SetStoreImages must supply
		// one first.
		if (activity != null)
		{
			activity.runOnUiThread(displayer);			
		}
	}
}
