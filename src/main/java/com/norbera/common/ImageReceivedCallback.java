/*
 * The displayer passed in carries the target view and the bitmap to apply.
 */
package com.norbera.common;

/**
 * Receives an ImageReceiver's result, on the receiver's thread.
 */
public interface ImageReceivedCallback
{
	public void onImageReceived(ImageDisplayer displayer);
}
