/*
 * Base for on-screen tests: SetViews binds a result text view and a run button, and each click
 * calls the subclass's Run with the clicked view's context.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class UnitTest implements View.OnClickListener {
	String name = "UnitTest";

	int	result = 0;

	protected TextView tv = null;
	protected Activity activity = null;

	abstract public int Run(Context contxt_);

	public UnitTest(Activity activity_) {
		activity = activity_;
	}

	public String GetName() {
		return name;
	}

	/**
	 * The tv field stays null until this is called.
	 */
	public void SetViews(TextView tv_, Button run_) {
		tv = tv_; 
		run_.setOnClickListener(this);
	}

	public void onClick(View v) {
		Run(v.getContext());
	}

	
}
