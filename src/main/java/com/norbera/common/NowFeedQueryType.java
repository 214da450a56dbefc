/*
 * The two query kinds a feed can answer, as tested by RespondsToQueryType.
 */
package com.norbera.common;

/**
 * What a feed answers: the current date and time (Now), or a search term (Search).
 */
public enum NowFeedQueryType
{
	NowFeedQueryDateTime,
	NowFeedQuerySearch
}
