/*
 * Holds a parsed feed URL and opens a fresh stream on it with each call, turning URL and I/O
 * failures into unchecked exceptions.
 */
package com.norbera.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Base of the parsers that read their XML straight from a feed URL.
 */
public abstract class BaseFeedParser
{
	private final URL feedUrl;

	protected BaseFeedParser(String feedUrl)
	{
		try
		{
			// A malformed URL fails here at construction rather than at the first read.
			this.feedUrl = new URL(feedUrl);
		}
		catch (MalformedURLException e)
		{
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream()
	{
		try
		{
			return feedUrl.openConnection().getInputStream();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
