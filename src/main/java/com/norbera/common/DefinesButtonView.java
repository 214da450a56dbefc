/*
 * Builds a plain Button from a stored label, tag and click listener each time BuildView runs.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * A labelled button carrying a tag, whose clicks go to the listener.
 */
public class DefinesButtonView extends DefinesView
{
	private String label;
	private String tag;
	private View.OnClickListener listener;

	public DefinesButtonView(Context context, String label, String tag, View.OnClickListener listener)
	{
		super(context);
		this.label = label;
		this.tag = tag;
		this.listener = listener;
	}

	@Override
	public View BuildView(Context context)
	{
		Button button = new Button(context);
		button.setText(label);
		// The tag lets one listener shared by several buttons tell them apart through getTag.
		button.setTag(tag);
		button.setOnClickListener(listener);
		view = button;
		return button;
	}
}
