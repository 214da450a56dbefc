/*
 * Stores a URL with get() and requests it when run, logging only the response code; run it off the
 * UI thread, since it does network I/O.
 */
package com.norbera.common;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain GET of the url given to get(), made when run.
 */
public class HttpConnection implements Runnable
{
	private String url = "";
	/**
	 * Stays -1 when the request fails before a response arrives.
	 */
	private int responseCode = -1;

	public void get(String url)
	{
		this.url = url;
	}

	@Override
	public void run()
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
			responseCode = conn.getResponseCode();
			// A code of 400 or more has its body in the error stream, which may be null.
			InputStream is = (responseCode < 400) ? conn.getInputStream() : conn.getErrorStream();
			if (is != null)
				is.close();
			conn.disconnect();
		}
		catch (Exception e)
		{
			Log.e("HttpConnection", "get " + url + ": " + e.getLocalizedMessage());
		}
		Log.i("HttpConnection", "get " + url + ": " + responseCode);
	}
}
