/*
 * Wraps an Android WebView in a RelativeLayout, with an optional horizontal progress dialog and an
 * optional handler that can block link loads or react to load errors. The setters store a url or
 * an HTML string plus zoom and progress options, and BuildView reads them once when it first
 * creates the WebView and dialog; later calls return the cached layout. The load and navigation
 * methods need BuildView to have run first. Link clicks go through the WebViewClient, which sends
 * mailto links to an email chooser, lets one navigation through after goBack, and otherwise loads
 * the url itself when the handler allows it.
 */
package com.norbera.common;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefinesWebView extends DefinesView
{

	/**
	 * Created in BuildView and null until then; the load methods check this and return false when
	 * it is null.
	 */
	protected WebView webview = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Optional; when it is null, every non-mailto link is loaded without asking.
	 */
	private DefinesWebViewHandler handler = null;
	/**
	 * Read only in BuildView, so changing it afterwards has no effect; a positive zoomOut turns
	 * zoom controls on anyway.
	 */
	private boolean zoomOn = true;
	/**
	 * url and str are alternatives for the first load in BuildView; if both are non-empty, nothing
	 * is loaded.
	 */
	private String url = "";
	protected String str = "";
	/**
	 * Default false, so the dialog is not shown when a load starts, though the progress callback
	 * still shows it while a page loads.
	 */
	private boolean progOn = false;
	/**
	 * Initial scale in percent for setInitialScale, so 75 shows pages at three quarters size; zero
	 * or a negative value skips the wide-viewport setup.
	 */
	private int zoomOut = 75;
	private String destUrl = "";
	/**
	 * One-shot flag that goBack sets and the next shouldOverrideUrlLoading call clears.
	 */
	private boolean onBack = false;
	
	public DefinesWebView(Context context)
    {
        super(context);
        SetBackgroundColor(Color.WHITE);
    }

    public DefinesWebView(NorbeRaElement e, Context context)
    {
    	super(e,context);
    	SetBackgroundColor(Color.WHITE);
    }
    
	public void SetHandler( DefinesWebViewHandler newHandler )
	{
		handler = newHandler;
	}
	
	public void Cancel()
	{
		// Before BuildView the dialog is null, so this does nothing.
		if( progressDialog != null )
		{
			progressDialog.cancel();
		}
	}
	
	public void setURL( String newUrl )
	{
		// Only BuildView reads this; the no-argument loadUrl reads the element attribute instead.
		this.url = newUrl; 
	}
	
	public void setStr( String html )
	{
		this.str = html;
	}
	
	/**
	 * Loads the element's "url" attribute, not the url field set by setURL. webview and
	 * progressDialog are created together in BuildView, so a non-null webview means the dialog
	 * exists.
	 */
	public boolean loadUrl()
	{
		boolean rc = true;
		if( this.webview != null )
		{
			if( progOn == true )
			{
				progressDialog.show();
			}
			webview.loadUrl(this.GetAttr("url"));
		}
		else
		{
			rc = false;
			Log.e("DefinesWebView","loadUrl");
		}
		return rc;		
	}
	
	/**
	 * Same as the no-argument form, but loads the given string.
	 */
	public boolean loadUrl(String url)
	{
		boolean rc = true;
		if( this.webview != null )
		{
			if( progOn == true )
			{
				progressDialog.show();
			}
			webview.loadUrl(url);
		}
		else
		{
			rc = false;
			Log.e("DefinesWebView","loadUrl");
		}
		return rc;		
	}

	/**
	 * Passes the HTML to loadData as UTF-8 text/html and never shows the progress dialog; returns
	 * false and logs when the WebView is not built yet.
	 */
	public boolean loadString(String html)
	{
		boolean rc = true;
		if( this.webview != null )
		{
			webview.loadData(html, "text/html", "utf-8");
		}
		else
		{
			rc = false;
			Log.e("DefinesWebView","loadUrl");
		}
		return rc;		
	}
	
	public boolean loadString( String html, String baseUrl )
	{
		boolean rc = true;
		if( this.webview != null )
		{
			// Relative links and resources in html resolve against baseUrl; no history url is
			// given.
			webview.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
		}
		else
		{
			rc = false;
			Log.e("DefinesWebView","loadUrl");
		}
		return rc;		
	}
	
	/**
	 * This and canGoBack dereference webview without a null check, so they need BuildView to have
	 * run.
	 */
	public void clearHistory()
	{
		this.webview.clearHistory();
	}

	public boolean canGoBack()
	{
		return this.webview.canGoBack();
	}
	
	/**
	 * Only valid after BuildView, because progressDialog is null before that. onBack makes the next
	 * shouldOverrideUrlLoading return false once, so the WebView handles that navigation itself.
	 */
	public void goBack()
	{
		onBack = true;
		progressDialog.cancel();
		webview.goBack();	
	}

	/**
	 * The zoom setters only take effect when called before BuildView.
	 */
	public void SetZoomOn()
	{
		zoomOn = true;
	}

	public void SetZoomOff()
	{
		zoomOn = false;
	}

	public void SetZoomFactor( int val )
	{
		zoomOut = val;
	}
	
	public void SetProgOn( boolean val )	
	{
		progOn = val;
	}
	
	@Override
	public View BuildView( Context context )
	{
		// The view is built only on the first call; later calls return the same layout without
		// reapplying settings or reloading.
		if( view == null )
		{
			// Create the layout to contain the webview
			RelativeLayout relLayout = new RelativeLayout(context);
			relLayout.setBackgroundColor(bgColor);
			relLayout.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	
			webview = new WebView(context);
			webview.setBackgroundColor(bgColor);
			webview.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
	
			// The dialog uses the application's current context, not the one passed in; it is
			// cancelable and counts 0 to 100, matching WebView progress values.
			progressDialog = new ProgressDialog( ApplicationData.GetCurrentContext() );
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgress(0);
			progressDialog.setMax(100);
			
			webview.getSettings().setJavaScriptEnabled(true);
			// zoomOn sets the zoom controls first, but any positive zoomOut then forces them on,
			// so zoomOn false only matters when zoomOut is zero or less.
			webview.getSettings().setBuiltInZoomControls(zoomOn);
			if( zoomOut > 0 )
			{
				webview.getSettings().setBuiltInZoomControls(true);
			    webview.getSettings().setUseWideViewPort(true);
			    webview.setInitialScale(zoomOut);
			    Log.i("DefinesWebView", "ZoomOut = " + zoomOut );
			}
            webview.setVerticalScrollBarEnabled(true);
            webview.setHorizontalScrollBarEnabled( true );
	        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	        webview.setWebChromeClient( new WebChromeClient() 
	        {
	        	@Override
	        	public void onProgressChanged(WebView view, int progress) 
	        	{                   
        			// Shows the dialog on every progress update while it is hidden, whatever
        			// progOn says, and dismisses it at 100; onPageFinished also dismisses it.
        			if(progressDialog != null && !progressDialog.isShowing()) 
        			{                       
        				progressDialog.show();                   
        			}                   
        			if (progressDialog != null) 
        			{                   
        				progressDialog.setProgress(progress);                   
        			}                   
        			if (progress == 100 && progressDialog != null) 
        			{                       
        				progressDialog.dismiss();                       
        			}   
	        	}   
	        } );
	        webview.setWebViewClient(new WebViewClient()
	    	{
		    	@Override
		    	public boolean shouldOverrideUrlLoading(WebView view, String url)
		    	{
		    		Log.i("DefinesWebView", "shouldOverrideUrlLoading: " + url );
		    		if( progOn == true )
		    		{
		    			progressDialog.show();
		    		}
		    		if(url.contains("mailto:"))
		    		{
		    			Log.i("DefinesWebView", "Email address click ... starting email client");
		    	        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    	        emailIntent.setType("plain/text");
		    	        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ url.replace("mailto:", "") });
		    	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
		    	        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Text");

		    	        try 
		    	        {
		                	view.getContext().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		    	        }
		                catch (ActivityNotFoundException activityException) 
		                {
		                	Toast.makeText(view.getContext(), "Can't share", Toast.LENGTH_SHORT).show();
                        }
		    		}
		    		else 
		    		{
		    			// The first link load after goBack returns false, so the WebView handles
		    			// that navigation itself and the flag is reset.
		    			if( onBack  == true )
		    			{
		    				onBack = false;
		    				return false;
		    			}
		    			else 
		    			{
		    				// When a handler is set and WebLoad returns false, the link is
		    				// dropped; because this method returns true, any load happens only
		    				// through view.loadUrl.
		    				if( handler != null )
		    				{
				    			if( handler.WebLoad(url) == true )
				    			{
				    				view.loadUrl(url);
				    			}
		    				}
		    				else
		    				{
			    		   		view.loadUrl(url);	    					
		    				}
		    			}
		    		}
		    		// Returning true tells the WebView this method has handled the url.
		    		return true;
		    	}
		    	
		    	@Override
		    	public void onPageFinished(WebView view, String url)
				{
		    	    Log.i("DefinesWebView", "Finished loading URL: " +url );
		    	    if( progressDialog != null )
		    	    {
		    	    	if( progressDialog.isShowing()	)
		    	    	{
		    	    		progressDialog.dismiss();
		    	    	}
		    	    }
				}
		    	
		    	@Override
		        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		    	{
		    	    // Dismisses the dialog, shows a toast with the description, then tells the
		    	    // handler.
		    	    if( progressDialog != null )
		    	    {
		    	    	if( progressDialog.isShowing() )
		    	    	{
		    	    		progressDialog.dismiss();
		    	    	}
		    	    }
		            Log.e("DefinesWebView", "Error: " + description);
		            Toast.makeText(view.getContext(), "Error loading page: " + description, Toast.LENGTH_SHORT).show();
		            if(handler != null)
		            {
		            	handler.WebError();
		            }
		        }
	    	});
	        // Turn off the cached drawing bitmap where the WebView offers it
	        try 
        	{
        	      // getMethod throws NoSuchMethodException rather than returning null when the
        	      // method is absent, so the layout algorithm is set only when the method is found
        	      // and invoke succeeds; all three failures are ignored.
        	      Method method = webview.getClass().getMethod("setIsCacheDrawBitmap", Boolean.TYPE );
        	      if( method != null )
        	      {
        	    	  method.invoke(webview, false);
                      webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        	      }
        	} 
        	catch(NoSuchMethodException e) 
        	{
        	} 
        	catch (IllegalAccessException e) 
        	{
        	} 
        	catch (InvocationTargetException e) 
        	{
        	}
	        
	        Log.i("DefinesWebView", "WebView built" );
			// If both url and str are set, an error is logged and neither is loaded; if neither is
			// set, nothing is loaded.
			if( !url.equals("") && !str.equals("") )
			{
				Log.e("DefinesWebView","BuildView ERROR: url and str both set");
			}
			else
			{
				Log.e("DefinesWebView","BuildView: Loading URL/STR");
				if( !url.equals("") )
				{
					loadUrl(url);
				}
				else if( !str.equals("") )
				{
					// For inline HTML, the WebView gets weighted full-width LinearLayout params
					// and padding, and cannot take focus or clicks.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					lp.weight = 1;
					webview.setLayoutParams(lp);
					webview.setPadding(10, 10, 10, 10);
					webview.setFocusable(false);
					webview.setClickable(false);
					loadString(str);
				}
			}
			relLayout.addView(webview);
			this.view = relLayout;
		}
		return view;
	}
}
