/*
 * Only logs the tapped tab's index from the "TabClick" extra. When the extra is missing, it logs
 * -1.
 */
package com.norbera.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the index of a tab tapped while it is already shown ("TabClick").
 */
public class NorbeRaWebViewReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("NorbeRaWebViewReceiver", "TabClick: " + intent.getIntExtra("TabClick", -1));
	}
}
