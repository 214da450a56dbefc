/*
 * An empty activity whose onCreate only runs the base Activity setup.
 */
package com.norbera.common;

import android.app.Activity;
import android.os.Bundle;

public class NotesActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
