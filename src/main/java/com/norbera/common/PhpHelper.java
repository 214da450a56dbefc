/*
 * Builds a GET URL from parallel name and value lists and gives it to one shared HttpConnection.
 * Request runs it at once on the calling thread, while RequestAsync posts it to a Handler.
 */
package com.norbera.common;

import android.os.Handler;
import android.util.Log;

import java.util.List;

public class PhpHelper
{
	private HttpConnection http = null;
	private Handler handler = null;
	protected PhpHelperHandler helper = null;
		
	public PhpHelper()
	{
		http = new HttpConnection();
		handler = new Handler();
	}
	
	public PhpHelper(PhpHelperHandler h)
	{
		handler = new Handler();
		helper = h;
		http = new HttpConnection();
	}
	
	/**
	 * Appends "?" and then name=value pairs joined by "&", so [a,b] with [1,2] gives url?a=1&b=2.
	 * Values are added as given, values needs at least as many entries as parms, and the result is
	 * always true.
	 */
	public boolean Request(String url, List<String> parms, List<String> values)
	{		
		url += "?";
		for (int inx = 0; inx < parms.size(); inx++)
		{
			url += parms.get(inx);
			url += "=";
			url += values.get(inx);
			if (inx < parms.size()-1)
				url += "&";
		}
		
		Log.i("PhpHelper", "PhpHelper:Request - "+url);
		http.get(url);
		http.run();
										
		return true;
	}
	
	public boolean RequestAsync(String url, List<String> parms, List<String> values)
	{		
		url += "?";
		for (int inx = 0; inx < parms.size(); inx++)
		{
			url += parms.get(inx);
			url += "=";
			url += values.get(inx);
			if (inx < parms.size()-1)
				url += "&";
		}
		
		Log.i("PhpHelper", "PhpHelper:Request - "+url);
		http.get(url);
		
		// The connection runs later, on the looper the Handler was bound to when this helper was
		// built.
		handler.post(http);
										
		return true;
	}
}
