/*
 * Builds a fixed-width info row: a bitmap on the left beside a two-line title above a two-line
 * message. Text longer than two lines ends in an ellipsis. SetTitle and SetMessage must run before
 * BuildView, which copies the trimmed text into new views; later setter calls do not change views
 * that are already built.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefinesMessageCellView extends DefinesView 
{
	String title = ""; 
	String msgStr = "";
	ImageView iv = null;
	TextView titleTv = null;
	TextView tv = null;

	public DefinesMessageCellView (Context context)
	{
		super(context);
	}
	
	public void SetTitle(String value) { title = value.trim(); }
	/**
	 * This name is loaded as the left-hand image bitmap, not as a view background.
	 */
	protected String GetCellBackground() { return "bg_cell_info"; }
	public void SetMessage (String value) { msgStr = value.trim(); }
	
	public View BuildView(Context context)
	{
		LinearLayout wrapper = new LinearLayout(context);
    	wrapper.setGravity(Gravity.LEFT);
		iv = new ImageView(context);
		
		Bitmap bmp = ApplicationData.GetBitmap(GetCellBackground(), context);
    	iv.setImageBitmap(bmp);
    	
		titleTv = new TextView(context);
		titleTv.setGravity(Gravity.CENTER_VERTICAL);
		// setLines(2) keeps the height at two lines even for short text.
		titleTv.setLines(2);
		titleTv.setTextColor(0xFFFFFFFF);
		titleTv.setTextSize(16);
		titleTv.setPadding(2, 0, 10, 0);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setText(title);
		
		tv = new TextView(context);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLines(2);
		tv.setPadding(0, 0, 10, 5);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setText(msgStr);

		LinearLayout horWrapper = new LinearLayout(context);
		horWrapper.setOrientation(LinearLayout.HORIZONTAL );
		// The row is 320 pixels wide, whatever the screen width.
		horWrapper.setLayoutParams(new ViewGroup.LayoutParams(
				320,
			 ViewGroup.LayoutParams.FILL_PARENT));
		
		LinearLayout verText = new LinearLayout(context);
		verText.setOrientation(LinearLayout.VERTICAL );
		verText.addView(titleTv);
		verText.addView(tv);

    	horWrapper.addView(iv);
    	horWrapper.addView(verText);
    	wrapper.addView(horWrapper);
    	return wrapper;
	}

}
