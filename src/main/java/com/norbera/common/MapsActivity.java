package com.norbera.common;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

//
//MapsActivity:  Map view with a spinner bar to choose the displayed map.
//
public class MapsActivity extends MapActivity implements
		DefinesSpinnerBarViewHandler {
	DefinesSpinnerBarView definesSpinner = null;
	DefinesBasicView definesBasicView = null;
	
    //
    //BeforeActivityCreated:
    //
    protected boolean BeforeActivityCreated(Bundle savedInstanceState)
    {
    	//Get the map xml
    	mapsXml = ApplicationData.GetMapsXml(getBaseContext());
    	
    	//Get the map associated with the first menu item
    	mapName = mapsXml.GetElement(0).GetAttribute("s");
    	
    	// mapName must be set before the base call. The first Map's s attribute is the starting
    	// map, matching spinner position 0.
    	return super.BeforeActivityCreated(savedInstanceState);
    }

	//
	//SetHandler:
	//
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		//Get the application context
		Context context = getBaseContext();
	
		//Save the base layout
		definesBasicView = (DefinesBasicView) definesView;
		definesBasicView.SetHandler(this);
		
		//Build the menu items
    	ArrayList<String> mapNameList = new ArrayList<String>();
    	// Names are added in element order, so a spinner position equals a Map index.
    	// OnSpinnerBarViewChange depends on this.
    	int num = mapsXml.GetNumItems();
    	for (int idx = 0; idx < num; ++idx)
    	{
    		mapNameList.add(mapsXml.GetElement(idx).GetAttribute("name"));
    	}
		
		//Create the spinner view
		definesSpinner = new DefinesSpinnerBarView(this, this,
				mapNameList, this);
		
		//Create the layout to hold both the spinner view and the map view
		DefinesLinearView linearView = new DefinesLinearView(context, false);
		
		//Add the spinner view and the map view
		linearView.AddDefinesView(definesSpinner, context);
		linearView.AddDefinesView(definesBasicView, context);
		
		return linearView;
	}

	@Override
	public int OnSpinnerBarViewChange(int position) {
		// The position is used directly as the element index, so the spinner list and the XML must
		// stay in the same order.
		LoadMap(mapsXml.GetElement(position).GetAttribute("s"));
		return position;
	}
}
