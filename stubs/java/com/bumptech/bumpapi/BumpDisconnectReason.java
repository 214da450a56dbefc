/*
 * Stand-in for the Bump phone-to-phone SDK (the service is gone and no registry serves the SDK).
 */
package com.bumptech.bumpapi;

public enum BumpDisconnectReason {
	END_USER_QUIT
}
