/*
 * Callback pair told when alert data has been updated or has failed to update.
 */
package com.norbera.common;

import android.content.Context;

public interface AlertDataHandler
{
	public void AlertDataUpdate(Context context);
	public void AlertDataUpdateFailed();
}
