/*
 * Builds a padded horizontal bar with a gradient background holding a Spinner over the given
 * strings. It reports each selection to the handler by position.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

public class DefinesSpinnerBarView extends DefinesView implements AdapterView.OnItemSelectedListener {
	
	DefinesSpinnerBarViewHandler handler = null;
	EditText textView = null;
	ArrayList<String> items = new ArrayList<String>();
	Activity activity = null;
	
	public DefinesSpinnerBarView(Activity activity, Context context, ArrayList<String> items, DefinesSpinnerBarViewHandler handler) {		
		super(context);
		this.activity = activity;
		this.handler = handler;
		this.items = items;
	}
	
	@Override
	public View BuildView(Context context) {
		Spinner spinner;
		LinearLayout linLayout; 
		int resId;
		
		linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		linLayout.setGravity(Gravity.CENTER);
		linLayout.setPadding(10, 10, 10, 5);
		
		resId = ApplicationData.GetDrawableResource("gradient_search", context);
		linLayout.setBackgroundResource(resId);
		
		// The Spinner and its adapter are created from the Activity rather than the Context passed
		// to BuildView.
		spinner = new Spinner(activity);
		spinner.setOnItemSelectedListener(this);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		linLayout.addView(spinner);
		
		return linLayout; 
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		// Forwards only the index into items, and the handler must not be null. Android also calls
		// this for the Spinner's initial selection, so the handler hears position 0 after the
		// first layout.
		handler.OnSpinnerBarViewChange(pos);
	}

	/**
	 * Clearing the selection is not reported.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
