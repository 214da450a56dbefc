/*
 * Builds a session row: an asset image on the left and, beside it, a bold title above a line
 * holding the time range and date on the left and the location on the right. SetParameters stores
 * all eight values as given and must run before BuildView, because BuildView calls title.trim(),
 * which throws on null. speaker and org are stored, but BuildView never reads them.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefinesSessionCellView extends DefinesView
{
	private String title;
	private String date;
	private String location;
	
	private String speaker;
	private String org;
	private String timeStart;
	private String timeEnd;
	private String img;
	
	public DefinesSessionCellView(Context context)
	{
		super(context);
	}
	
	public void SetParameters (
			final String title,
			final String date,
			final String location,
			
			final String speaker,
			final String org,
			final String timeStart,
			final String timeEnd,
			final String img
			)
	{
		this.title = title;
		this.date = date;
		this.location = location;

		this.speaker = speaker;
		this.org = org;
		this.timeStart = timeStart;
		this.timeEnd = timeEnd;
		this.img = img;
	}
	
	
	public View BuildView(Context context)
	{
		LinearLayout linLayout = new LinearLayout(context);
		ImageView iv = new ImageView(context);
		// img is a path inside the app assets, not a drawable resource name.
		Bitmap bmpImage =  EPUtility.CreateBitmapFromAssets(context, img);
		iv.setImageBitmap(bmpImage);
		linLayout.addView(iv);
		
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT,
		     LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv = new TextView(context);
		tv.setText(title.trim());
		tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setTextColor(0xFFFFFFFF);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			// At most two lines are shown within a fixed height of 40 pixels, and any longer title
			// ends in an ellipsis.
			tv.setMaxLines(2);
			tv.setTextSize(14);
			tv.setHeight(40);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(3, 3, 10, 3);
			textLayout.addView(tv);
			
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT,
		     LinearLayout.LayoutParams.WRAP_CONTENT));
		tv = new TextView(context);
			// For example, "09:00", "10:30" and "Mon" give "09:00-10:30  Mon". A null value
			// appears as "null".
			tv.setText(timeStart + "-" + timeEnd + "  " + date);
			tv.setTextColor(0xFF6BCBFF);
			tv.setPadding(0, 0, 5, 0);
			horLayout.addView(tv);

		tv = new TextView(context);
			tv.setText(location);
			tv.setTextColor(0xFF888888);
			// The location fills the width the time text leaves and is right-aligned on one line,
			// with an ellipsis at the end when it overflows.
			tv.setLayoutParams(new LinearLayout.LayoutParams(
				     LinearLayout.LayoutParams.FILL_PARENT,
				     LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.RIGHT);
			tv.setPadding(0, 0, 10, 0);
			tv.setLines(1);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			horLayout.addView(tv);
			
			textLayout.addView(horLayout);
			
		linLayout.addView(textLayout);
		return linLayout;
	}
	

}
