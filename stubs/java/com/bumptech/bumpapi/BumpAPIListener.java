/*
 * Stand-in for the Bump phone-to-phone SDK (the service is gone and no registry serves the SDK):
 * what the other phone sends, and the end of the connection.
 */
package com.bumptech.bumpapi;

public interface BumpAPIListener {
	void bumpDataReceived(byte[] data);

	void bumpDisconnect(BumpDisconnectReason reason);
}
