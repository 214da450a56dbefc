/*
 * Stand-in for the Bump phone-to-phone SDK (the service is gone and no registry serves the SDK):
 * why BumpAPI gave no connection.
 */
package com.bumptech.bumpapi;

public enum BumpConnectFailedReason {
	FAIL_USER_CANCELED
}
