/*
 * Stores a Twitter access token and secret in static fields and in shared preferences, and uses
 * twitter4j to post status updates with them. GetTwitterAccess trades a username and password for
 * an OAuth token pair and saves it in both places. HasTwitterAccess reloads the pair from
 * preferences into the static fields. Tweet reads the pair through GetToken and GetTokenSecret, so
 * one of the other two methods has to run earlier in the process or it posts with empty strings.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;

public class TwitterUtility {

	// Consumer credentials and preference keys
	private static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static String TWITTER_CONSUMER_SECRET_KEY = "YOUR_TWITTER_CONSUMER_SECRET";
	/**
	 * These keys hold the token and secret in the app's Twitter preferences, which every activity
	 * shares.
	 */
	private static String TWITTER_PREFS = "TwitterUtility";
	private static String TWITTER_ACCOUNT_ACCESS_TOKEN_ID = "cachedXAuthAccessTokenKey";
	private static String TWITTER_ACCOUNT_ACCESS_SECRET_ID = "cachedXAuthAccessSecret";
	
	// Internal variables
	private static String TWITTER_ACCOUNT_ACCESS_TOKEN = "";
	/**
	 * Together with the token above, this holds the pair for the whole process; an empty string
	 * means no pair has been loaded or saved yet.
	 */
	private static String TWITTER_ACCOUNT_ACCESS_SECRET = "";
	
	public static String GetToken(){
		
		return TWITTER_ACCOUNT_ACCESS_TOKEN;
	}
	
	public static String GetTokenSecret(){
		
		return TWITTER_ACCOUNT_ACCESS_SECRET;
	}
		
	public static boolean HasTwitterAccess( Activity activity )
	{
		// Try to load user token/secret from shared preferences.
		SharedPreferences pref = activity.getSharedPreferences( TWITTER_PREFS, 0);
		// A missing key reads back as the default "", and both static fields are overwritten even
		// then, so an empty store also clears a pair cached earlier.
		TWITTER_ACCOUNT_ACCESS_TOKEN = pref.getString( TWITTER_ACCOUNT_ACCESS_TOKEN_ID, "" );
		TWITTER_ACCOUNT_ACCESS_SECRET = pref.getString( TWITTER_ACCOUNT_ACCESS_SECRET_ID, "" );
		
		// If we have a token/secret then already authenticated
		if( !TWITTER_ACCOUNT_ACCESS_TOKEN.equals( "" ) && !TWITTER_ACCOUNT_ACCESS_SECRET.equals( "" ) )
			return true;
		else
			return false;
	}
	
	public static boolean Tweet( String message) {
	
		// Stays false unless updateStatus returns a status with a nonzero id; any exception is
		// logged and also gives false.
		boolean result = false;
		
		String twitterconsumerkey = TWITTER_CONSUMER_KEY;
		String twittersecretkey = TWITTER_CONSUMER_SECRET_KEY;
		
		// twitter4j reads these system properties when it builds its configuration, so they are
		// set before the factory is created.
		System.setProperty("twitter4j.oauth.consumerKey", twitterconsumerkey);
		System.setProperty("twitter4j.oauth.consumerSecret", twittersecretkey);
		try {
			TwitterFactory factory = new TwitterFactory();
			Twitter twitter = factory.getInstance();

			AccessToken accestoken = new AccessToken(GetToken(), GetTokenSecret());
	         
			twitter.getAuthorization();
			twitter.setOAuthAccessToken(accestoken);
	          
			Status status = twitter.updateStatus(message);
			
			if( status.getId() == 0 ) {
				System.out.println("Error occured while posting tweets to twitter");
			} else {
				result = true;
			}
	      
		} catch(Exception e) {
			Log.e("TweetActivity", "Exception: " + e.getLocalizedMessage());
		}
		
		return result;
	}
	
	public static boolean GetTwitterAccess( Activity activity, String username, String password )
	{
		String twitterconsumerkey = TWITTER_CONSUMER_KEY;
		String twittersecretkey = TWITTER_CONSUMER_SECRET_KEY;
		
		System.setProperty("twitter4j.oauth.consumerKey", twitterconsumerkey);
		System.setProperty("twitter4j.oauth.consumerSecret", twittersecretkey);
		try {
			
			Twitter twitter = new TwitterFactory().getInstance(username, password);

	        AccessToken token = twitter.getOAuthAccessToken();
	        String accessToken = token.getToken();
	        String accessSecretToken = token.getTokenSecret();
	        // Both halves must be non-null to count as success. The static fields and preferences
	        // are then updated together, so Tweet and HasTwitterAccess see the same pair, while
	        // the password itself is never stored.
	        if(accessToken != null && accessSecretToken != null)
	        {
	            //the user has given correct password and username
	            //now store them in shared preferences
	            Log.e( "TweetActivity", "User Credentials are correct, storing key" );
	            SharedPreferences.Editor editor = activity.getSharedPreferences( TWITTER_PREFS, 0 ).edit();
	            TWITTER_ACCOUNT_ACCESS_TOKEN = accessToken;
	            TWITTER_ACCOUNT_ACCESS_SECRET = accessSecretToken;
	            editor.putString( TWITTER_ACCOUNT_ACCESS_TOKEN_ID, accessToken );
	            editor.putString( TWITTER_ACCOUNT_ACCESS_SECRET_ID, accessSecretToken );
	            // commit writes the edits before it returns, so a HasTwitterAccess call right
	            // after this reads the new pair.
	            editor.commit();
	            return true;
	        }
	        else
	        {
	            //Username or password is wrong
	        	Log.e( "TweetActivity", "User Credentials are wrong" );
	            return false;
	        }
	        
		} catch (Exception e ) {
			// Any exception, from the client or the network, ends in the false below.
			e.printStackTrace();
		}
		return false;
	}
}
