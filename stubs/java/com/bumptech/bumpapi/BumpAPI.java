/*
 * Stand-in for the Bump phone-to-phone SDK's connect screen (the service is gone and no registry
 * serves the SDK): it answers at once with a connection in EXTRA_CONNECTION.
 */
package com.bumptech.bumpapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BumpAPI extends Activity {
	public static final String EXTRA_CONNECTION = "EXTRA_CONNECTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_CONNECTION, new BumpConnection()));
		finish();
	}
}
