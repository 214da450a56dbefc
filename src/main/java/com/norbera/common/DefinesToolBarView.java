/*
 * Lays out its child views side by side as equal-width buttons over a background drawable named by
 * SetBackgroundImage. Children are only listed when added, and each one is built when this
 * toolbar's BuildView runs.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DefinesToolBarView extends DefinesView {

	String bgImg = "";

	public DefinesToolBarView(Context context) {
		super(context);
	}

	/**
	 * A null child is skipped and false is returned. Unlike AddDefinesView, the child is neither
	 * built nor added to a view here.
	 */
	protected boolean AddDefinesButton(DefinesView definesView, Context context)
	{
		boolean rc = false;
		
		if (definesView != null)
		{
			list.add(definesView);
			rc = true;
		}
		
		return rc;
	}
	
	public void SetBackgroundImage(String bgImgName)
	{
		bgImg = bgImgName;
	}

    @Override
	public View BuildView(Context context)
	{
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setBackgroundResource(ApplicationData.GetDrawableResource(bgImg, context));
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horLayout.setPadding(10, 3, 10, 3);
		
		// A single weighted LayoutParams is shared by every child, so n buttons each get 1/n of
		// the width.
		LinearLayout.LayoutParams buttonWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		buttonWeight.weight = 1;
		int num = list.size();
		
		for (int idx = 0; idx < num; idx++)
		{
			View v = list.get(idx).BuildView(context);
			
			horLayout.addView(v,buttonWeight);
		}
		
		return horLayout;
	}
}
