/*
 * Wraps a bold TextView whose text, size, color, padding and visibility are set before BuildView
 * and applied when it builds the view.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class DefinesTextView extends DefinesView {

	boolean widthWrap = true;
	boolean heightWrap = true;
	float weight = 0;

	private String text = "";
	private int size = 22;
	private boolean hidden = false;
	private int textColor = Color.WHITE;
	private int left = 20;
	private int top = 10;
	private int right = 10;
	private int bottom = 10;
	
	private TextView tv = null;

	public DefinesTextView(Context context) {
		super(context);
	}
	
	public void SetPadding(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;		
	}
	
	/**
	 * Once the view is built, text changes reach the widget at once; color, size and padding set
	 * later wait for the next BuildView.
	 */
	public void SetText(String text) {
		if (tv != null) {
			tv.setText(text);
			this.text = text;
		} else {
			this.text = text;
		}
	}

	public void SetTextColor(int color) {
		this.textColor = color;
	}
	
	public void SetSize(int size) {
		this.size = size;
	}
	
	/**
	 * Uses INVISIBLE, so hidden text still takes its layout space. When the view exists only the
	 * widget changes; otherwise the flag is kept for BuildView.
	 */
	public void SetHidden(boolean val) {
		if (tv != null) {
			if (val) {
				tv.setVisibility(View.INVISIBLE);
			} else {
				tv.setVisibility(View.VISIBLE);
			}
		} else {
			hidden = val;
		}
	}
	
	@Override
	public View BuildView(Context context) {

		tv = new TextView(context);
		tv.setPadding(left, top, right, bottom);
		tv.setTextSize(size);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextColor(textColor);
		// bgColor and gravity are inherited from DefinesView.
		tv.setBackgroundColor(bgColor);
		tv.setText(text);
		tv.setGravity(gravity);
		
		if (hidden) {
			tv.setVisibility(View.INVISIBLE);
		} else {
			tv.setVisibility(View.VISIBLE);
		}
		
		return tv;
	}
	
}
