/*
 * Callbacks for a refresh: success passes a Context, failure passes nothing.
 */
package com.norbera.common;

import android.content.Context;

public interface TwitterDataHandler
{
	public void TwitterDataUpdate(Context context);
	public void TwitterDataUpdateFailed();
}
