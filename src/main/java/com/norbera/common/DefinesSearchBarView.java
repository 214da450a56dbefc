/*
 * A search bar: a text field that takes the spare width next to an image button. A button click
 * and an Enter key-down both pass the field's current text to the handler and then hide the soft
 * keyboard. BuildView must run first, because onPause, onClick and onKey all use searchEdit.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class DefinesSearchBarView extends DefinesView implements View.OnClickListener, View.OnKeyListener
{
	/**
	 * Must not be null, because onClick and onKey call it without checking.
	 */
	DefinesSearchBarViewHandler handler = null;
	EditText searchEdit = null;
	
	public DefinesSearchBarView(Context context, DefinesSearchBarViewHandler handler) 
	{
		super(context);
		this.handler = handler;
	}
	public View BuildView(Context context)
	{
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		linLayout.setPadding(10,  10, 10, 5);
		
		int resId = 0;
		resId = ApplicationData.GetDrawableResource("gradient_search", context);
        linLayout.setBackgroundResource(resId);
        
		searchEdit = new EditText(context);
		// A weight of 1.0 gives the field all the width the button does not use.
		searchEdit.setLayoutParams(new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT,
		     LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		
		searchEdit.setHint(EPLocal.GetString(EPLocal.LOC_SEARCH));
		searchEdit.setText("");
		// Equal minimum and maximum heights fix the field at 40 pixels.
		searchEdit.setMinHeight(40);
		searchEdit.setMaxHeight(40);

		searchEdit.setOnKeyListener(this);
		InputMethodManager input = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
		linLayout.addView(searchEdit);

		ImageButton button = new ImageButton(context);
		resId = ApplicationData.GetDrawableResource("btn_search", context);
		button.setImageResource(resId);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(this);
		linLayout.addView(button);
				
		return linLayout;
	}
	/**
	 * Hides the soft keyboard. BuildView must have run first, or searchEdit is null.
	 */
	public void onPause(Context context)
	{
		InputMethodManager input = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
	@Override
	public void onClick(View v) 
	{
		// The int the handler returns is ignored here and in onKey.
		handler.OnSearchBarButtonClick(searchEdit.getText().toString());
		InputMethodManager input = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		boolean result = false;
		// Returning true consumes Enter, so the field never receives it as text input; the search
		// runs once a press, on its key-down.
		if (keyCode == KeyEvent.KEYCODE_ENTER) 
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				handler.OnSearchBarButtonClick(searchEdit.getText().toString());
				InputMethodManager input = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				input.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}
			result = true;
		}
		return result;
	}

}
