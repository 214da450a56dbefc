/*
 * Main activity of the app, built on NorbeRaBaseMain2 with no list handler.
 * BuildActivityAfterViewsCreated starts UnitTestActivity only when bRunUnitTest is true, and the
 * base class's build runs in either case.
 */
package com.norbera.oln11;

import android.content.Context;
import android.content.Intent;

import com.norbera.common.DefinesView;
import com.norbera.common.NorbeRaBaseMain2;
import com.norbera.unittest.UnitTestActivity;

/**
 * Class: NorbeRaMain
 * 
 * This is the main class for the NorbeRa application.
 */
public class NorbeRaMain extends NorbeRaBaseMain2{
	/**
	 * Starts as false; while it stays false, no test activity is launched.
	 */
	private boolean bRunUnitTest=false;

	@Override
	public String GetPackageName() {
		return getString(R.string.package_name);
	}
	
    @Override
	public void CallDidYouKnow(Context context, int elemId) {
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		return definesView;
	}

	@Override
	protected boolean HasHandler() {
		return false;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		if(bRunUnitTest){
				Context context=this.getBaseContext();
				Intent myIntent=new Intent();
				myIntent.setClass(context, UnitTestActivity.class);
				startActivity(myIntent);
		}
		

		return super.BuildActivityAfterViewsCreated();
	}

	public void Startup() {
	}
}
