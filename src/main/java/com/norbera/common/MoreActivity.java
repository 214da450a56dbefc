package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

//
//MoreActivity:  Short list of items for More....
//
public class MoreActivity extends NorbeRaActivity implements
		DefinesBasicListViewHandler {
	/**
	 * Offset into element 0's sub items. List row index maps to baseIndex + index, and it stays 0
	 * in this class.
	 */
	private int baseIndex = 0;
	private DefinesXml definesXml = null;

	//Methods

	public void CallDidYouKnow (Context context, int pos){
	}	

	//
	//BuildActivityAfterViewsCreated:
	//
	protected boolean BuildActivityAfterViewsCreated() { return(true); }

	//
	//BeforeActivityCreated:
	//
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		//Load the defines xml
		definesXml = ApplicationData.GetDefinesXml(getBaseContext());
		
		//This is a list activity
		bList = true;
		
		// bList is set before returning, marking this as a list activity.
		return true;
	}

	//
	//NumDefinesListViewItems:
	//
	public int NumDefinesListViewItems() {
		// -1 signals that defines are not loaded, unlike 0, which means an empty list.
		return (definesXml == null) ? -1 : definesXml.GetNumSubItems(0) - baseIndex;
	}

	//
	//DefinesListViewIcon:
	//
	public String DefinesListViewIcon(int index) {
        // For example, img "maps" gives "images/maps_sta_w.png".
        return "images/" + definesXml.GetElement(0, baseIndex + index).GetAttribute("img") + "_sta_w.png";
	}

	//
	//DefinesListViewText:
	//
	public String DefinesListViewText(int index) {
		//Get defines data for this menu item (title)
		return definesXml.GetElement(0, baseIndex + index).GetAttribute("s");
	}

	//
	//DefinesListViewOnItemClick:
	//
	public void DefinesListViewOnItemClick(View v, int pos) {

		Context context = v.getContext();
        //Get the associated activity class name
        String activity = definesXml.GetElement(0, baseIndex + pos).GetAttribute("s");

        //Launch the selected activity with the look and feel intent
		Log.i("AgendaCategoriesActivity", "DefinesListViewOnItemClick: " + definesXml.GetElement(pos).GetAttribute("s"));
		// The intent is built from the item's s attribute as the activity name.
		Intent intent = CreateIntent(getBaseContext(), activity);
		
		//Included a URL to load?
    	LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
    	// The URL comes from layoutXml element pos, not from definesXml, and is added only when
    	// non-empty.
    	String url = layoutXml.GetElement(pos).GetAttribute("url");
    	if ((url != null) && !url.equals(""))
    		intent.putExtra("url", url);
    	
		startActivityForResult(intent, 0);
	}
	
	//
	//HasHandler:
	//
	@Override
	protected boolean HasHandler() { return true; }

	//
	//SetHandler:
	//
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		((DefinesBasicListView) definesView).SetHandler(this);
		return definesView;
	}
}
