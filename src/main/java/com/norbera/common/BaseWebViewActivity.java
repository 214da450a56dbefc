/*
 * Shows one web page named in the starting intent's extras in a WebView built in code, with
 * optional HTTP credentials written into the URL, a progress dialog, zoom settings and an optional
 * splash. onCreate only copies the extras into fields. onStart builds the WebView and dialogs,
 * installs the clients, loads the URL and makes the WebView the whole content. The view client
 * answers HTTP auth requests with the stored credentials or opens a login dialog whose OK calls
 * authenticate. onPause and onStop drop the dialogs, which onStart or the next auth request
 * rebuild.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

public class BaseWebViewActivity extends Activity {

	/**
	 * Created in onStart when null and set back to null by onPause and onStop, so every use checks
	 * for null.
	 */
	private ProgressDialog progressDialog = null;
	private AlertDialog alertDialog = null;
	private ImageView splash = null;
	private WebView webview = null;

	private String url;
	private String origUrl; // Restored when the stored credentials are dropped
	/**
	 * Parsed once in onStart from url, which may already hold credentials; only its host is used,
	 * to decide which links get credentials.
	 */
	private URL urlObj = null;
	
	private int splashViewId;
	private int mainViewId; // not used
	private int webViewId;

	private int webViewIndex;
	private AlertDialog usernameDialog = null;
    private View textEntryView = null;
	private static final long SPLASHTIME = 5000;
	private static final int STARTSPLASH = 1;
	private static final int STOPSPLASH = 0;

	
	private boolean zoomOn;
	private int zoomOut; // Zoom out x percent
	
	
	// ProgressBar
	private boolean progOn;
	private boolean progHoriz;

	private boolean splashOn = false;
	
	// Authentication
	private boolean userSet = false;
	/**
	 * AddAuthToURL writes these credentials into URLs; userSet is true only while both are
	 * non-empty.
	 */
	private String user = "";
	private String pass = "";
	/**
	 * lastHost is the host of the previous auth request and hostErrorCnt counts requests that
	 * repeat it; only the limit branch resets the count, so repeats for different hosts add up.
	 */
	private String lastHost = "";
	private int hostErrorCnt = 0;
	/**
	 * The count must exceed this: with a fresh count, a first request and 101 repeats for one host
	 * are answered, and the 102nd repeat drops the credentials.
	 */
	private final static int URL_HOST_REQUEST_LIMIT = 100;
	
	/**
	 * Clears the back/forward history and loads url, with credentials when set; webview only
	 * exists once onStart has run.
	 */
	public void ReloadBaseURL()
	{
		webview.clearHistory();
		webview.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (progressDialog != null) progressDialog.cancel();
	    	Log.i("BaseWebViewActivity", "KEYCODE_BACK");
	    	setResult(RESULT_OK);
	    	finish();
	    }
	    return false;
	}
	  
	private boolean authLogOn = false;
	
	String AddAuthToURL(String in)
	{
		if (in.startsWith("http://"))
			return "http://" + user + ":" + pass + "@" + in.substring(7);
		else if (in.startsWith("https://"))
			return "https://" + user + ":" + pass + "@" + in.substring(8);
		else
			return "http://" + user + ":" + pass + "@" + in;
		
	}
	
	@Override
	public void onCreate(Bundle bndlIn)
	{
		super.onCreate(bndlIn);
		Log.d("BaseWebViewActivity", "onCreate");

		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

		// Request Titlebar removed for later activities.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        
		// Without extras every field keeps its default and url stays null.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //The key argument here must match that used in the other activity
        	splashOn = extras.getBoolean("splashOn");
                
        	webViewIndex = extras.getInt("webIndex");
        	zoomOn = extras.getBoolean("zoomOn");
        	progOn = extras.getBoolean("progOn");
        	progHoriz = extras.getBoolean("progHoriz");
        	
        	zoomOut = extras.getInt("zoomOut");
        	origUrl = extras.getString("url"); // Keep the original URL
        	url = origUrl;
        	          
        	// Authentication/user and pass
        	if (extras.getString("user") == null)
        	{
        		user = "";
        		pass = "";
        	}
        	else
        	{
        		
                user = extras.getString("user");
                	
                pass= extras.getString("pass");
        		url = AddAuthToURL(url);
        		if (authLogOn) Log.i("BaseWebViewActivity", "Auth url: " + url);
        	}
        
        	// userSet needs both values, so a user with an empty pass still gets a rewritten url,
        	// but auth requests open the dialog instead of being answered.
        	if ((user.equals("") || pass.equals("")))
        	{
        		Log.i("BaseWebViewActivity", "user/pass not set");
        	}
        	else // user/pass set
        	{
        		Log.i("BaseWebViewActivity", "user/pass set");
        		userSet = true;
        	}
        	
        	if (url.length() == 0)
        	{
        		Log.d("BaseWebViewActivity", "invalid url");
        	}
        	Log.d("BaseWebViewActivity", "webViewId: " + webViewId);
        	
        } else {
            Log.e("BaseWebViewActivity", "no extras");
        }
	}

	/**
	 * Runs on every start: the views are created once and reused after a restart, but the clients
	 * are reinstalled and the page reloaded each time, and progressDialog is rebuilt after onStop
	 * dropped it.
	 */
	@Override
	public void onStart()
	{
		Log.i("BaseWebViewActivity", "onStart");

		super.onStart();
		
        try {
			if (urlObj == null) urlObj = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		if (splash == null) 
		{
			splash = (ImageView)findViewById(splashViewId);
			if (splash == null) Log.d("BaseWebViewActivity", "unable to find splashViewId");
		}
		if (webview == null) {
			webview = new WebView(this);
			webview.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT));
		}
		
		if (userSet)
		{
		}
		
		if (progressDialog == null)
		{
			Log.d("BaseWebViewActivity", "Create ProgressDialog");
			progressDialog = new ProgressDialog(this);
		}
		
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Loading...");
		if (progHoriz)
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		else
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		
		Log.d("BaseWebViewActivity", "Create AlertDialog");
		alertDialog = new AlertDialog.Builder(this).create();
		Log.d("BaseWebViewActivity", "Configure webview");

		try {
			if (webview == null)
			{
				Log.e("BaseWebViewActivity", "BaseWebViewActivity:(214) webview == null");
			}
		
			webview.getSettings().setJavaScriptEnabled(true);
			
			// zoomOn
			webview.getSettings().setBuiltInZoomControls(zoomOn);
			
		
			// Use zoomOut (in %) as the initial scale so the content can be shown smaller than 100%.
			if (zoomOut > 0)
			{
				// A positive zoomOut turns zoom controls on whatever zoomOn says and is used as a
				// percent scale, so 50 starts the page at half size.
				webview.getSettings().setBuiltInZoomControls(true);
				webview.getSettings().setUseWideViewPort(true);
				webview.setInitialScale(zoomOut); //Set the initial zoom.
			}
			
			
			webview.setVerticalScrollBarEnabled(true);
			webview.setHorizontalScrollBarEnabled(true);
			webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			
			
	    	Log.d("BaseWebViewActivity", "setWebChromeClient");
			
			webview.setWebChromeClient(new WebChromeClient() {
				// Shows the dialog with the current value below 100, e.g. 40 of max 100, and hides
				// it at 100; hide keeps the dialog for the next load.
				@Override
				public void onProgressChanged(WebView view, int progress) {
			    	 Log.i("BaseWebViewActivity", "onProgressChanged: " + progress);
					 if (progress < 100)
					 {
						 if (progressDialog != null)
						 {
							 progressDialog.show();
							 progressDialog.setProgress(progress);
						 }
					 } 
					 else
						 if (progress == 100)
							 if (progressDialog != null) progressDialog.hide();
				}
			});
			
	    	Log.d("BaseWebViewActivity", "setWebViewClient");
			webview.setWebViewClient(new WebViewClient() {
				
				// Authentication is handled here.
				@Override
				public void onReceivedHttpAuthRequest(WebView view,
				        HttpAuthHandler handler, final String host, String realm) {
					// With credentials, each request is answered with them; once the repeat count
					// passes the limit, the credentials are dropped, url goes back to origUrl, the
					// login dialog opens and the request is cancelled. Without credentials,
					// loading stops and a fresh login dialog replaces any old one.
					if (userSet && !user.equals(""))
					{
						if (hostErrorCnt > URL_HOST_REQUEST_LIMIT)
						{
							// The existing dialog is reused if one was built; otherwise a new one
							// is made with the WebView's context.
							if (usernameDialog == null) CreateUsernameDialog(view.getContext());
							url = origUrl;
							userSet = false;
							user = "";
							pass = "";
							
							usernameDialog.show();
							hostErrorCnt = 0;
							Log.i("BaseWebViewActivity", "onReceivedHttpAuthRequest(cancel lasthost = host)");
							lastHost = "";
							handler.cancel();
						}
						else if (lastHost.equals(host))
						{	// Count repeated requests for the same host until the limit is reached.
							hostErrorCnt++;
							Log.i("BaseWebViewActivity", "onReceivedHttpAuthRequest(lasthost = host):" + hostErrorCnt);
							handler.proceed(user, pass);
						}
						else
						{
							Log.i("BaseWebViewActivity", "onReceivedHttpAuthRequest(use existing cred. " + user + "): " + host + realm);
							handler.proceed(user, pass);
						}
						// Runs after every branch above, so even the reset branch ends with
						// lastHost set to this host.
						lastHost = host;
					}
					else
					{
				        webview.stopLoading();

						CreateUsernameDialog(view.getContext());
						
						ShowUsernameDialog();
						
					    // Stop loading, user/pass are not set
				        handler.cancel(); 
					}
				}

				@Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    	String auth_url = url;
			    	
					// The credentials go only to the host of the page they were given for.
					if (userSet && urlObj != null && urlObj.getHost().equals(android.net.Uri.parse(url).getHost()))
					{
				    	// Any '@' in the link counts as credentials already present, so they are
				    	// never inserted twice.
				    	if (!url.contains("@")) // Check for User and Pass within the url's "user:password@..."
				    		auth_url = AddAuthToURL(url);
					}

					if (authLogOn) Log.i("BaseWebViewActivity", "shouldOverrideUrlLoading: " + auth_url);
			    	 
			     view.loadUrl(auth_url);
			     return true;
			    }

			  @Override
			  public void onPageFinished(WebView view, String url) {
				  if (authLogOn) Log.i("BaseWebViewActivity", "Finished loading URL: " + url);
				  // A web view hidden behind the splash shows once its page is loaded.
				  view.setVisibility(View.VISIBLE);
			  }

			  // Reports a load error with two toasts and the shared alert dialog; each error
			  // replaces its title, message and do-nothing OK button.
			  @Override
			  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			  {
				    Log.e("BaseWebViewActivity", "onReceivedError: " + description);
		            Toast.makeText(BaseWebViewActivity.this, 
		                    EPLocal.GetString(EPLocal.LOC_ERROR) + ": " + description, Toast.LENGTH_SHORT).show();
           
		            alertDialog.setTitle(EPLocal.GetString(EPLocal.LOC_ERROR));

		            alertDialog.setMessage(description);

		            alertDialog.setButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
		            	
	                	public void onClick(DialogInterface dialog, int which) {  }  
	                });
	                alertDialog.show();
	                
		            Toast.makeText(BaseWebViewActivity.this, 
		                    EPLocal.GetString(EPLocal.LOC_DOWNLOAD_ERROR)+ "!" + description, Toast.LENGTH_SHORT).show();
			  }
			  
			});
			if (authLogOn) Log.d("BaseWebViewActivity", "load url: " + url);
			webview.loadUrl(url);

			// Splash and webview visibility
			if (splashOn)
			{
				webview.setVisibility(View.INVISIBLE);
			}
			else
			{
				webview.setVisibility(View.VISIBLE);
				if (splash != null) splash.setVisibility(View.GONE);
			}
			
		} catch (java.lang.OutOfMemoryError e)
		{
			// Failures while configuring are only logged, and setContentView below still runs with
			// whatever webview exists.
			Log.e("BaseWebViewActivity", "OutOfMemoryError");
			e.printStackTrace();
		}
		catch (Exception e)
		{
			Log.e("BaseWebViewActivity", "Exception");
			e.printStackTrace();
		}
		setContentView(webview);
	}

	@Override
	public void onResume(){
		super.onResume();
        Log.i("BaseWebViewActivity", "onResume");
	}

	@Override
	public void onRestart(){
		super.onRestart(); // Always call the superclass method first
        Log.i("BaseWebViewActivity", "onRestart");
	}

	/**
	 * Does the same cleanup as onPause, so whichever runs first cancels the dialogs; alertDialog
	 * is left for onStart to replace.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Log.i("BaseWebViewActivity", "onStop");

		Log.i("BaseWebViewActivity", "onPause");
		
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (usernameDialog != null) {
			usernameDialog.cancel();
			usernameDialog = null;
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
        Log.i("BaseWebViewActivity", "onDestroy");
	}

	@Override
	public void onPause(){
		super.onPause();
		Log.i("BaseWebViewActivity", "onPause");
		
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (usernameDialog != null) {
			usernameDialog.cancel();
			usernameDialog = null;
		}
	}

	void ShowUsernameDialog() {
		FillUsernameInDialog();
		
	    usernameDialog.show();
	}
	
	// Asks for the user name and password; OK loads the page with them
	void CreateUsernameDialog(Context cntxt) {
		final EditText userEdit = new EditText(cntxt);
		final EditText passEdit = new EditText(cntxt);
		View form = NorbeRaViewFactory.CreateUsernameDialogView(cntxt, new View.OnClickListener() {
			public void onClick(View v) {
				// Only a view tagged "user:ok" authenticates, and always against origUrl so
				// credentials are not stacked; any click closes the dialog.
				if (v.getTag().equals("user:ok"))
					authenticate(origUrl, userEdit.getText().toString(), passEdit.getText().toString());
				usernameDialog.dismiss();
			}
		}, "nav_more", "Authentication", userEdit, passEdit);
		usernameDialog = new AlertDialog.Builder(cntxt).setView(form).create();
	}
	
	
	public void FillUsernameInDialog() {
			Log.i("BaseWebViewActivity", "onReceivedHttpAuthRequest(launch cred. dialog): " );
	}

	public void authenticate(String url, String user, String password) {
		this.user = user;
		this.pass = password;
		userSet = !user.equals("") && !password.equals("");
		this.url = AddAuthToURL(url);
		webview.loadUrl(this.url);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) { 

	    Log.i("BaseWebViewActivity", "onConfigurationChanged");

	    super.onConfigurationChanged(newConfig);

	}  


	/**
	 * Any result except NorbeRaActivity.EP_RESULT_EXIT finishes this activity with result code 2;
	 * EP_RESULT_EXIT leaves it open.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != NorbeRaActivity.EP_RESULT_EXIT)
		{
			setResult(2,null);

	        Log.d("BaseWebViewActivity", "RequestCode=" + requestCode + " Notes text: " + intent);
        
	        finish();
		}
	}
	
	

}
