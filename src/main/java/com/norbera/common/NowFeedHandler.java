/*
 * The single callback by which a feed reports changed rows.
 */
package com.norbera.common;

/**
 * Told when a feed's rows have changed.
 */
public interface NowFeedHandler
{
	public void NowFeedUpdate(NowFeedInterface feed);
}
