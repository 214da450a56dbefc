/*
 * Shows one page in a DefinesWebView: a URL or an HTML string from the intent extras, or otherwise
 * the URL from the activity's "url" attribute, with an error page when the device is offline.
 * SetHandler receives the view and sets its zoom, and BuildActivityAfterViewsCreated then loads
 * the content, creating a web view itself if none was handed over. LoadURL is shared by that build
 * step and by ReloadBaseURL. The Back key steps back through the page history before finishing,
 * and both Back and onDestroy cancel the web view.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;

public class WebActivity extends NorbeRaActivity implements DefinesWebViewHandler {

	/**
	 * Only stored and returned through the setter and getter below.
	 */
	private NorbeRaWebViewReceiver webViewReceiver;
	private DefinesWebView definesWebView = null;
	
	public void ReloadBaseURL() {
		
		// History is cleared first so that after a reload, Back finishes the activity instead of
		// returning to earlier pages.
		definesWebView.clearHistory();
		if( LoadURL() == false )
		{
			Log.e( "WebActivity", "LoadURL failed" );
		}
	}
	    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

    	// Back is handled here; other keys (Search among them) go to NorbeRaActivity.
    	if (keyCode == KeyEvent.KEYCODE_BACK ) {
    		
    		// Cancel the web view before navigating.
    		if( definesWebView != null )
    		{
	    		// Any load in progress is stopped before going back or finishing.
	    		definesWebView.Cancel();
	    		
	    		// If cannot go back then return to previous activity!
	    		if( definesWebView.canGoBack() == false)
	    			finish();
	    		else
	                definesWebView.goBack();
    		}
    		else
    			finish();
            // A handled Back key never reaches the superclass handler.
            return false;
    	}

        return super.onKeyDown(keyCode, event);
    }

    /*
     * Returns true if web view has loaded successfully.
     * 
     */
    protected boolean LoadURL() {
    	
    	// Stays false unless one of the load calls below reports success.
    	boolean bWebViewSuccess = false;
    	
    	// Check for connectivity; error if not..
    	if( ApplicationData.isOnline( this ) == false )
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder( this );
    		builder.setMessage( "Network is currently unavailable!" )
		           .setCancelable(false)
		           .setPositiveButton( EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                    dialog.dismiss();
		               }
		           });
    		AlertDialog alert = builder.create();
    		alert.show();
    		
    		String title = EPLocal.GetString(EPLocal.LOC_INTERNET_ERROR);
    		String desc = EPLocal.GetString(EPLocal.LOC_INTERNET_UNAVAILABLE_RECONNECT);
    		
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\" /><body>";
            html = html + "<style type=\"text/css\">body {margin: 0; padding:0; background-color:#000000} p {margin:10; color:#BEBEBE} h1 {margin:10; color:#FFFFFF} </style>";
            html = html + "<h1>" + title+ "</h1>";
            html = html + "<p>" + desc + "</p>";
            html = html + "</body></html>";
            
    		// In the offline case, the result is whether the error page loaded, so this can still
    		// return true.
    		bWebViewSuccess = definesWebView.loadString( html );
    	} else {
    		
    		// With a base activity, the URL comes from its "url" attribute; without one, the web
    		// view's no-argument loadUrl is used.
    		if( baseActivity != null )
    		{
		    	String strUrl = GetActivity(getBaseContext()).GetAttr( "url" );
		    	Log.i( "WebActivity", "DefinesWebView.loadUrl(" + strUrl + ")" );
		    	bWebViewSuccess = definesWebView.loadUrl( strUrl );
    		}
    		else
    		{
    	    	Log.i( "WebActivity", "DefinesWebView.loadUrl()" );
    	    	bWebViewSuccess = definesWebView.loadUrl();
    		}
    	}
    	
    	return bWebViewSuccess;
    }	
	
	@Override
	protected boolean BeforeActivityCreated( Bundle savedInstanceState )
	{
		return true;
	}

	/**
	 * Method required for implementation.
	 */
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		
		Log.d( "WebActivity", "BuildActivityAfterViewsCreated\n" );
		
		// Check for connectivity; error if not..
    	if( ApplicationData.isOnline( this ) == false )
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder( this );
    		builder.setMessage( "Network is currently unavailable!" )
		           .setCancelable(false)
		           .setPositiveButton( EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                    dialog.dismiss();
		               }
		           });
    		AlertDialog alert = builder.create();
    		alert.show();

    		String title = EPLocal.GetString(EPLocal.LOC_INTERNET_ERROR);
    		String desc = EPLocal.GetString(EPLocal.LOC_INTERNET_UNAVAILABLE_RECONNECT);
    		
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\" /><body>";
            html = html + "<style type=\"text/css\">body {margin: 0; padding:0; background-color:#000000} p {margin:10; color:#BEBEBE} h1 {margin:10; color:#FFFFFF} </style>";
            html = html + "<h1>" + title+ "</h1>";
            html = html + "<p>" + desc + "</p>";
            html = html + "</body></html>";

            // definesWebView may still be null here, because SetHandler may not have supplied it
            // and the creation step runs only in the online branch.
            if( definesWebView != null )
    		    definesWebView.loadString( html );
    	} else {

    		Bundle b = getIntent().getExtras();
    		String url = b.getString("url");
    		String str = b.getString("str");
    		
    		// if null change to empty string
    		if( url == null )
    			url = "";
    		// Missing extras are mapped to "", so the checks below only test for emptiness.
    		if( str == null )
    			str = "";
    		
    		// if definesWebView is null then create it
    		if( definesWebView == null )
    		{
    			// Used when no view was handed over through SetHandler: it gets the same handler
    			// and progress setting, a white background, and becomes the whole content view.
    			definesWebView = new DefinesWebView( this );
    			definesWebView.SetHandler( this );
    			definesWebView.SetProgOn(true);
    			definesWebView.SetBackgroundColor( Color.WHITE );
    			
    			this.setContentView( definesWebView.BuildView( this ) );
    		}
    		
    		// At most one of url or str may be set. Both set logs an error and loads nothing, url
    		// alone loads that URL, str alone loads that HTML, and neither falls back to LoadURL.
    		if( url.equals("") == false && str.equals("") == false )
    		{
    			Log.e( "DefinesWebView", "BuildView ERROR: url and str both set" );
    		}
    		else
    		{
    			Log.e( "DefinesWebView", "BuildView: Loading URL/STR" );
    			
    			if( url.equals("") == false )
    				definesWebView.loadUrl( url );
    			else if( str.equals("") == false )
    				definesWebView.loadString( str );
    			else
    			{
			    	if( LoadURL() == false )
			    	{
			    		Log.e( "WebActivity", "LoadURL failed" );
				    }
    			}
    		}
    	}
    	
        return true;
	}

	public void setWebViewReceiver( NorbeRaWebViewReceiver receiver ) {
		this.webViewReceiver = receiver;
	}

	public NorbeRaWebViewReceiver getWebViewReceiver() {
		return this.webViewReceiver;
	}
	
	public void CallDidYouKnow( Context cntxt, int requestCode )
	{
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected DefinesView SetHandler( DefinesView view )
	{
		definesWebView = (DefinesWebView)view;
		definesWebView.SetHandler( this );
		
		// get the zoom key to see if we should force a specific zoom
		String zoom = getIntent().getExtras().getString( "zoom" );
		if( zoom == null )
			zoom = "";
		
		// Turn on the progress bar
		definesWebView.SetProgOn(true);
		definesWebView.SetZoomOn();
		Display display = getWindowManager().getDefaultDisplay();
		float width = display.getWidth();
		float height = display.getHeight();
		
		Log.i( "WebActivity", "zoom = " + zoom );
		
		if( zoom.equals("") == false ) {
			
			// An explicit "zoom" extra wins; it is parsed as a decimal integer.
			definesWebView.SetZoomFactor( Integer.parseInt( zoom ) );
		} else {
		
			// default zoom to 125 for landscape and 75 for portrait
			if( width > height )
				definesWebView.SetZoomFactor(125);
			else
				definesWebView.SetZoomFactor(75);
		}
		
		return view;
	}
	
	@Override
	public void WebError() {
		
		// Any web error closes the activity.
		finish();
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Be sure to terminate the web view if open
		if( definesWebView != null )
			definesWebView.Cancel();
	}
	
	@Override
	public boolean WebLoad( String url ) {
		
		// Returns true for every URL and opens nothing else.
		return true;
	}
}
