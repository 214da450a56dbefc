/*
 * Lets DefinesWebView ask whether to load a link and report load errors.
 */
package com.norbera.common;

public interface DefinesWebViewHandler
{
	public boolean WebLoad( String url );
	public void WebError();
}
