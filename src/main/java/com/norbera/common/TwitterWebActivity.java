/*
 * Shows a Twitter search feed in a web view under a Twitter header, and handles the header's
 * buttons. SetHandler builds a vertical layout, shows a progress dialog and starts a TwitterData
 * request for the TWITTER_SEARCH_URL define. The request then reports back to this activity
 * through TwitterDataUpdate or TwitterDataUpdateFailed, which fill the web view and dismiss the
 * dialog. onClick dispatches on view tags: "twitter:settings" opens a username and password dialog
 * whose buttons call back into onClick, and "user:ok" checks the entries through
 * TwitterUtility.GetTwitterAccess. Links clicked in the page open in a separate web view activity.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

public class TwitterWebActivity extends NorbeRaActivity implements TwitterDataHandler, OnClickListener, DefinesWebViewHandler {

	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	static final int DIALOG_USERNAME_ID = 0; 
	ProgressDialog progDialog;
	
	private boolean requested = false;
	private TwitterData twitterData = null;
	private UsernameDialog userDialog = null;
	private DefinesWebView webView = null;
	/**
	 * Both fields are kept because the "user:ok" branch reads them after the dialog is built; each
	 * time settings opens, they are replaced with new fields.
	 */
	private EditText userEdit = null;
	private EditText passEdit = null;
	
	@Override
	protected boolean BeforeActivityCreated( Bundle savedInstanceState )
	{
		return true;
	}
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		
		return true;
	}

	@Override
	public void CallDidYouKnow( Context cntxt, int requestCode )
	{
	}
	
	@Override
	protected boolean HasHandler()
	{
		return true;
	}
	
	@Override
	protected DefinesView SetHandler( DefinesView view )
	{
		Context cntxt = getBaseContext();
		
		DefinesLinearView vertLayout = new DefinesLinearView( getBaseContext(), false ); 
		
		webView = (DefinesWebView)view;
		webView.SetBackgroundColor( Color.BLACK );
		webView.SetHandler( this );
		
		// The header is added before the web view, so it sits above it in the vertical layout.
		vertLayout.AddDefinesView( new DefinesTwitterHeaderView( cntxt, this), cntxt );
		vertLayout.AddDefinesView( webView, cntxt );
		
		// The dialog is created before the request starts because either TwitterData callback
		// dismisses it.
		progDialog = ProgressDialog.show( this, "", "Loading. Please wait...", true );
		
		// Create it and refresh it!
		twitterData = new TwitterData( cntxt, this );
		String url = ApplicationData.GetDefine( cntxt, "TWITTER_SEARCH_URL" );
		twitterData.Request( url );
		
		return vertLayout;
	}
	
	/**
	 * With no tweets, or when the HTML comes back null, the page is left as it was, but the
	 * progress dialog is still dismissed.
	 */
	public void TwitterDataUpdate( Context cntxt )
	{
		// Are there tweets?
		if( twitterData.GetNumTwitterItems() > 0 )
		{
			// Get HTML formatted tweets
			String html = twitterData.GetTwitterItemsAsHtml();
			if( html != null )
			{
				webView.SetBackgroundColor( Color.BLACK );
				webView.loadString( html, "http://a1.twimg.com/" );
			}
		}
		
		if( progDialog != null)
		    progDialog.dismiss();
	}
	
	public void TwitterDataUpdateFailed()
	{
		// If tweets failed to load then show an error message
        String html = "<html><body>Unable to load tweets!  Check connection.</body></html>";
		webView.loadString( html );

		if( progDialog != null)
		    progDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		
		// Get the action denoted by the tag!
		if( v.getTag() != null )
		{
			// The tag is cast to String, so a view tagged with any other type throws
			// ClassCastException here.
			String val = (String)v.getTag(); 
			
			// Check if button is twitter:settings
			if( val.equals( "twitter:settings" ) )
			{
		        builder = new AlertDialog.Builder( this );
		        
		        userEdit = new EditText( this );
		        passEdit = new EditText( this );
		        
		        // This activity is passed as the dialog view's click listener, so the dialog's
		        // buttons are handled by this same onClick.
		        View view = NorbeRaViewFactory.CreateUsernameDialogView( this, this, "nav_twitter_old", "Twitter Authentication", userEdit, passEdit );
		        builder.setView(view);

		        alertDialog = builder.create();
		        alertDialog.show();
			}
			else if( val.equals( "twitter:send" ) )
			{
				// Launch tweet activity.
				NorbeRaLaunchFactory.LaunchTweetActivity( this, v.getContext() );
			}
			else if( val.equals( "user:ok" ) )
			{
				// The check runs synchronously inside the click, and the dialog is dismissed after
				// it whatever the outcome.
				if( TwitterUtility.GetTwitterAccess(this, userEdit.getText().toString(), passEdit.getText().toString() ) == true )
				{
					Toast.makeText( this, "Twitter username/password validated!", Toast.LENGTH_SHORT ).show();
				}
				else
				{
					Toast.makeText( this, "Unable to validate username/password!", Toast.LENGTH_SHORT ).show();
				}
				
				alertDialog.dismiss();
			}
			else if( val.equals( "user:cancel" ) )
			{
				alertDialog.dismiss();
			}
		}
	}
	
	@Override
	public void WebError()
	{
		// On a load error the view steps back one page if it has history; otherwise nothing
		// happens.
		if( webView.canGoBack() )
			webView.goBack();
	}
	
	@Override
	public boolean WebLoad( String url )
	{
		// Every link opens in a new web view activity, and this handler returns false for each
		// one.
		NorbeRaLaunchFactory.LaunchWebViewActivity( this, this, url, null );

		return false;
	}

}
