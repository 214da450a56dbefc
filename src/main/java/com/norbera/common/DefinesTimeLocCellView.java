/*
 * Builds a two-column cell. The left column holds a time or time range above a date, and the right
 * column holds a right-aligned location above a session number. SetParameters stores the strings,
 * and BuildView reads them when it creates the four text views, keeping references to them in
 * fields. Calling SetParameters after BuildView does not change a view that is already built.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefinesTimeLocCellView extends DefinesView {

	/**
	 * All strings default to empty, so BuildView still works before SetParameters. An empty
	 * endTimeStr means only the start time is shown.
	 */
	String timeStr = "";
	String endTimeStr = "";
	String dateStr = "";
	String locationStr = "";
	String sessnumStr = "";
	TextView timeTv = null;
	TextView dateTv = null;
	TextView locTv = null;
	TextView sesTv = null;
	
	public DefinesTimeLocCellView(Context context) {
		super(context);
	}

	/**
	 * Date, location and session number are trimmed so BuildView's length checks ignore
	 * surrounding spaces, which means those three arguments must be non-null. The two times are
	 * stored as given.
	 */
	public void SetParameters(String newTimeStr, String newEndTimeStr, String newDateStr, String newLocationStr, String newSessnumStr)
	{
		timeStr = newTimeStr;
		endTimeStr = newEndTimeStr;
		dateStr = newDateStr.trim();
		locationStr = newLocationStr.trim();
		sessnumStr = newSessnumStr.trim();
	}
    
    @Override
	public View BuildView(Context context)
	{
		LinearLayout mainVerLayout = new LinearLayout(context);
		
		mainVerLayout.setOrientation(LinearLayout.VERTICAL);

		timeTv = new TextView(context);
		timeTv.setLines(1);
		timeTv.setTextSize(14);
		timeTv.setMinimumHeight(35);
		timeTv.setTextColor(0xFF6BCBFF);
		timeTv.setPadding(10,5,10,2);
		// With an empty end time only the start shows. Otherwise "9:00" and "10:30" become
		// "9:00-10:30".
		if (endTimeStr.equals(""))
		{
			timeTv.setText(timeStr);
		}
		else
		{
			timeTv.setText(timeStr + "-" + endTimeStr);
		}
		timeTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		dateTv = new TextView(context);
		dateTv.setLines(1);
		// Dates longer than 20 characters drop to size 11 to fit the single line. A 21-character
		// date is the first to shrink.
		if (dateStr.length() > 20)
		{
			dateTv.setTextSize(11);			
		}
		else
		{
			dateTv.setTextSize(14);
		}
		dateTv.setTextColor(0xFF6BCBFF);
		dateTv.setPadding(10,5,10,2);
		dateTv.setText(dateStr);
		dateTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		locTv = new TextView(context);
		// Locations longer than 22 characters get two lines at size 11. Locations up to 22
		// characters stay on one line at size 14.
		if (locationStr.length() > 22)
		{
			locTv.setLines(2);
			locTv.setTextSize(11);			
		}
		else
		{
			locTv.setLines(1);
			locTv.setTextSize(14);
		}
		locTv.setTextColor(0xFF6BCBFF);
		locTv.setPadding(0,5,10,2);
		locTv.setMinimumHeight(35);
		locTv.setGravity(Gravity.RIGHT);
		locTv.setText(locationStr);
		// Both right-hand views are pinned to a width of 240, so the location and session number
		// share one right-aligned column.
		locTv.setMinWidth(240);
		locTv.setMaxWidth(240);
		locTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		sesTv = new TextView(context);
		sesTv.setLines(1);
		sesTv.setTextSize(14);
		sesTv.setTextColor(Color.GRAY);
		// The larger bottom padding of 10 gives the cell its lower margin, since the session
		// number is the last row on the right.
		sesTv.setPadding(0,5,10,10);
		sesTv.setGravity(Gravity.RIGHT);
		sesTv.setText(sessnumStr);
		sesTv.setMinWidth(240);
		sesTv.setMaxWidth(240);
		sesTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout leftLayout = new LinearLayout(context);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		// Both columns have weight 1.0, so horLayout splits its width equally between the left and
		// right stacks.
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		leftLayout.setGravity(Gravity.LEFT);
		
		LinearLayout rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		rightLayout.setGravity(Gravity.RIGHT);
		
		leftLayout.addView(timeTv);
		leftLayout.addView(dateTv);
		rightLayout.addView(locTv);
		rightLayout.addView(sesTv);
		
		horLayout.addView(leftLayout);
		horLayout.addView(rightLayout);
		
		mainVerLayout.addView(horLayout);

		return mainVerLayout;
	}
}
