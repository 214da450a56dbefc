/*
 * Downloads a URL into a local file, or only checks that it exists on the network, using an
 * AsyncTask, and reports the outcome to a UrlFileStoreHandler. The constructors set the target
 * directory, the handler, the store-or-check mode and whether file names come from an MD5 of the
 * URL. loadData records the URL and handler, replaces any earlier worker with a new one and starts
 * it. The worker picks a file name and calls NetworkFile. Its onPostExecute copies the result code
 * to the outer result field, then calls UrlFileUpdate on 0 or UrlFileUpdateFailed otherwise.
 * cancelLoad cancels the current worker.
 */
package com.norbera.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlFileStore {
	private static Context cntxt = null;
	/**
	 * cntxt and store are static, so every instance shares them, and the latest constructor sets
	 * them for all. Each load has its own result, and the store keeps the last one reported.
	 */
	private static boolean store = false; 
    private WorkerThread thread = null;
    public int result = -1;
    protected UrlFileStoreHandler handler = null;
    protected String path = "";
    protected String name = "";
    protected String url = "";
    private boolean bMD5 = false;	// this is used only with the load data w/ store option
    
    public UrlFileStore( Context c, UrlFileStoreHandler h, boolean md5 ) {

    	bMD5 = md5;
    	handler = h;
    	store = true;
    	cntxt = c;
    	// getFileStreamPath("") gives the app's private files directory; the slash is added
    	// because file names are appended straight onto path.
    	File f = c.getFileStreamPath("");
    	path = f.getAbsolutePath();
    	path = path + "/";
    }
    
    public UrlFileStore( Context c, UrlFileStoreHandler h ) {

    	handler = h;
    	store = true;
    	cntxt = c;
    	
    	// set the path
    	path = ApplicationData.GetLocalPath( "" );
    }
    public UrlFileStore( Context c ) {

    	store = true;
    	cntxt = c;
    	
    	// set the path
    	path = ApplicationData.GetLocalPath( "" );
    }
    
    /**
     * Check-only mode: the worker will call FileExistsOnNetwork and needs no context or directory.
     */
    public UrlFileStore( UrlFileStoreHandler h ) {

    	handler = h;
    	store = false; 	
    }
    
    /**
     * This constructor always uses MD5 naming, and the directory is given a trailing slash if it
     * lacks one, e.g. "cache" becomes "cache/".
     */
    public UrlFileStore( Context c, String p ) {

    	bMD5 = true;
    	store = true;
    	cntxt = c;
    	path = p;
		if( !path.endsWith( "/" ) )
			path = path + "/";
    }
    
    public void SetHandler( UrlFileStoreHandler h ) {
    	
    	handler = h;
    }
    
    public String GetURL()
    {
    	return url;
    }
    
    public String GetPath() {
    	
    	return path;
    }
    
    public String GetName() {
    	
    	return name;
    }
    
    /**
     * Stays -1 until a worker reaches onPostExecute.
     */
    int GetResult() {
		
		return result;
	}
    
    public void cancelLoad() {
    	Log.e( "UrlFileStore", "cancelLoad" );
    	if( thread != null ) {
    		// cancel(true) may interrupt the download. An AsyncTask that has been cancelled gets
    		// onCancelled instead of onPostExecute, so the handler hears nothing. Clearing the
    		// field makes the next loadData build a new worker.
    		thread.cancel( true );
    		thread = null;
    	}
    }
    
    public boolean loadData( String data, UrlFileStoreHandler h ) {
    	url = data;
    	handler = h;
    	try {
	    	// Both branches build a new worker because an AsyncTask can be executed only once. An
	    	// earlier worker that is still running is not cancelled here; only the reference is
	    	// replaced.
	    	if( thread == null ) {
	    		thread = new WorkerThread( url, path );
	    	} else {
	    		thread = null;
	    		
	    		thread = new WorkerThread( url, path );
	    	}
	    	thread.execute();
	    	
	    	// True only means the task was started; the outcome arrives later through the handler.
	    	return true;
			
    	} catch( Exception e ) {
    		Log.e( "UrlFileStore", "loadData:Exception");
    		e.printStackTrace();
    	}
    	return false;
    }
    
    public void loadData( String url, UrlFileStoreHandler h, String path, String name ) {

    	this.url = url;
    	// Loads into the caller's directory instead of the one set by the constructor.
    	this.loadData( url, h, path );
    }
    
    /**
     * Like the two-argument loadData, but the worker gets the path argument while the path field
     * stays unchanged, and a failure to start is only logged.
     */
    public void loadData( String data, UrlFileStoreHandler h, String path ) {
    	url = data;
    	handler = h;
    	try {
	    	if( thread == null ) {
	    		thread = new WorkerThread( url, path );
	    	} else {
	    		thread = null;
	    		
	    		thread = new WorkerThread( url, path );
	    	}
	    	thread.execute();
    	} catch( Exception e ) {
    		Log.e( "UrlFileStore", "loadData:Exception");
    		e.printStackTrace();
    	}
    }
    
    private class WorkerThread extends AsyncTask< Void, Void, Void > {
        
        String url = null;
    	private String path = "";
    	private String name = "";
    	/**
    	 * The worker keeps its own copies, so a later loadData changing the outer url or path does
    	 * not affect a download in progress.
    	 */
    	private int result = -1;
    	
        public WorkerThread( String url, String path ) {
            
        	Log.d( "UrlFileStore", "Loading URL: " + url );
        	this.url = url;
        	this.path = path;
        }

		@Override
		protected void onPreExecute() {
            Log.d( "UrlFileStore:WorkerThread", "onPreExecute" );
		}
        
		@Override
        protected Void doInBackground( Void... param ) {
        	
            Log.d( "UrlFileStore:WorkerThread", "Running" );
        	
            // Reset on every run, so a branch that writes nothing leaves -1, and the handler then
            // gets UrlFileUpdateFailed with -1.
            result = -1;
            
            // is this a check or a load?
            if( store == true ) {
            	
            	// is this using the MD5 naming convention?
            	if( bMD5 == true )  {
            	
            		// generate name from md5 hash of url
            		String s = EPUtility.MD5( url );
            		
            		// add the extension
            		String e = EPUtility.GetURLExt( url );
            		// With no extension in the URL, a connection is opened to read the
            		// Content-Type, and the extension is derived from the part after "/". For
            		// example, "image/jpeg" splits into ["image", "jpeg"] and gives the name md5 +
            		// ".jpg". A response code other than 200 or an unlisted type leaves ext empty,
            		// so nothing is written.
            		if( e.equals("") ) {

		            	String ext = "";
		                HttpURLConnection connection;
		            	try {
		            		
							connection = (HttpURLConnection) new URL( url).openConnection();
			                connection.connect();
			                
							String type = connection.getContentType();
							int code = connection.getResponseCode();
							if( code == 200 ) {
				                
				                // derive the extension from the content type
				                String tokens[] = type.split( "/" );
				                if( tokens.length > 1 ) {
					                if( tokens[1].equals( "jpeg" ) == true ) {
					                	ext = "jpg";
					                } else if( tokens[1].equals( "png" ) == true ) {
					                	ext = "png";
					                } else if( tokens[1].equals( "opf" ) == true ) {
					                	ext = "opf";
					                } else if( tokens[1].equals( "gif" ) == true ) {
					                	ext = "gif";
					                } else if( tokens[1].equals( "html" ) == true ) {
					                	ext = "html";
					                } else if( tokens[1].equals("atom+xml; charset=utf-8") == true ) {
					                	
					                	// This matches because the split keeps the parameter text:
					                	// "application/atom+xml; charset=utf-8" gives tokens[1] =
					                	// "atom+xml; charset=utf-8". Any other spelling of the
					                	// charset falls through with no extension.
					                	Log.i( "UrlFileStore", "Detected atom+xml" );
					                	ext = "xml";
					                }
				                }
				            } 
						} catch (MalformedURLException ex) {

							ex.printStackTrace();
							
						} catch (IOException ex ) {
							
							ex.printStackTrace();
						}
		                
		                // Is there a file extension?
		                if( ext.equals( "" ) == false ) {
		                	
		                	// set the filename
		                	name = s + "." + ext;
		                	
		                	// write to local path
		                	Log.i( "UrlFileStore", "Writing file to: " + path + name );
		            	    result = NetworkFile.ReadFileFromNetwork( url, path + name, cntxt );
		                }
		                
            		} else {
            			
			        	// Set the extension
			        	String ex = EPUtility.GetURLExt( url );
			        	// Here the URL's own extension is kept, giving md5 + "." + extension.
			        	name = s + "." + ex;
		        		
			        	// write to local path
			        	Log.i( "UrlFileStore", "Writing file to: " + path + name );
        			    result = NetworkFile.ReadFileFromNetwork( url, path + name, cntxt );
            		}
            	} else {
                	
                	// Store under the file name taken from the URL
                    String name = "";
                    
                	// use the last path segment of the url
                    String[] tokens = url.split( "/" );
                    if( tokens.length > 1 ) {
                    	// The file name is the last segment: a URL ending in "/img/a.png" gives
                    	// "a.png". String.split drops trailing empty strings, so a URL ending in
                    	// "/dir/" gives "dir". A URL with no "/" leaves the name "", and the data
                    	// is written to the directory path itself.
                    	name = tokens[tokens.length - 1];
                    }
                    // The name is copied into the worker's field so onPostExecute can pass it to
                    // the handler.
                    this.name = name;

                	// write to local path
                	Log.i( "UrlFileStore", "Writing file to: " + path + name );
            	    result = NetworkFile.ReadFileFromNetwork( url, path + name, cntxt );
            	}
            	
            } else {
            	
        	    // Check-only mode: this stores the code from NetworkFile, and onPostExecute reads
        	    // 0 as success.
        	    result = NetworkFile.FileExistsOnNetwork( url );
            }
            return null;
        }
        
        @Override
        protected void onPostExecute( Void v ) {
    	    
            Log.d( "UrlFileStore:WorkerThread", "onPostExecute" );
            // This runs on the UI thread after doInBackground, so the outer result changes only
            // here.
            UrlFileStore.this.result = result;
            
            // run the handler if defined
        	Log.d( "UrlFileStore:WorkerThread", "handler = " + handler );
        	// The handler is read at this point, so if SetHandler or a later loadData changed it
        	// in the meantime, the new handler receives this worker's report.
        	if( handler != null ) {
        		
        		if( result == 0 ) {
        			
        			// notify store of success
        			handler.UrlFileUpdate( url, path, name );
        		} else
        			handler.UrlFileUpdateFailed( url, result );
        	}
        	
        	cancel( true );
		}
    }
}
