/*
 * Callback pair told when ad data has been updated or has failed to update.
 */
package com.norbera.common;

import android.content.Context;

public interface AdDataHandler
{
	public void AdDataUpdate(Context context);
	public void AdDataUpdateFailed();
}
