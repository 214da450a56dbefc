/*
 * Builds a vertical pair of text views, a larger title over a smaller subtitle, from strings set
 * through SetTitle and SetSubTitle before BuildView; both default to empty.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefinesTitleSubTitleView extends DefinesView {
	String title = "";
	String subTitle = "";

	public DefinesTitleSubTitleView(Context context) {
		super(context);
	}

	public void SetTitle(String newTitle)
	{
		title = newTitle;
	}

	public void SetSubTitle(String newSubTitle)
	{
		subTitle = newSubTitle;
	}

    @Override
	public View BuildView(Context context)
    {
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView titleTv = new TextView(context);
		// The title at size 18 and the subtitle at size 14 share a 20-pixel left padding, so their
		// text starts at the same column.
		titleTv.setPadding(20,10,10,5);
		titleTv.setTextSize(18);
		titleTv.setText(title);
		titleTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView subtitleTv = new TextView(context);
		subtitleTv.setPadding(20,5,10,10);
		subtitleTv.setTextSize(14);
		subtitleTv.setText(subTitle);
		subtitleTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		linLayout.addView(titleTv);
		linLayout.addView(subtitleTv);
		
		return linLayout;
	}
}
