package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Static helpers that probe or download a URL. Every outcome is reported as an int code instead of
 * an exception: SUCCESS is 0 and every failure code is negative.
 */
public class NetworkFile {
	public static final int SUCCESS = 0;
	public static final int ERROR = -1;
	public static final int IO_EXCEPTION = -2;
	public static final int DOES_NOT_EXIST = -3;
	public static final int MALFORMED_URL = -4;
	public static final int OUT_OF_MEMORY = -5;
	public static final int EXCEPTION = -6;
	
	/** 
	 * 
	 * Tests whether or not a file exists on the network.
	 * 
	 * @param url 
	 * The url of the file on the network to be tested.
	 * 
	 * @return
	 * Returns NetworkFile.SUCCESS if the file exists on the network,
	 * otherwise returns NetworkFile.ERROR.
	 * 
	 */
    public static int FileExistsOnNetwork(String url) {
        // Stays ERROR for any failure, since exceptions are only logged here. Existence is judged
        // only by whether the stream opens; no bytes are read.
        int rval = ERROR;
        
        try
        {
	        // The first three catches must stay above the IOException catch. ProtocolException,
	        // UnknownHostException and MalformedURLException are all IOExceptions, so they would
	        // never be reached otherwise.
	        URL _url = new URL(url);
	         
	        InputStream in = _url.openStream();
	         
	        if (in != null) {
	        	rval = SUCCESS;
	        }
	        
	        in.close();
        }
        catch(ProtocolException pe)
        {
        	Log.e("NetworkFile", "ProtocolException: " + pe.getLocalizedMessage());
        }
        catch(UnknownHostException uhe)
        {
        	Log.e("NetworkFile", "UnknownHostException: " + uhe.getLocalizedMessage());
        }
        catch(MalformedURLException mue)
        {
        	Log.e("NetworkFile", "MalformedURLException: " + mue.getLocalizedMessage());
        }
        catch(IOException ioe)
        {
        	Log.e("NetworkFile", "IOException: " + ioe.getLocalizedMessage());
        }
        
        return rval;
    }
 
    
    /** 
	 * 
	 * Reads (downloads) a file from the network. In the event that the file
	 * can not be found on the network, or in the event of an error, the method
	 * will return an error code.
	 * 
	 * @param url 
	 * The url of the file on the network to be downloaded.
	 * 
	 * @param localFilePathName 
	 * The save location on the device.
	 * 
	 * @param context
	 * A Context object used to open the output stream for the downloaded file.
	 * 
	 * @return
	 * If successful, returns NetworkFile.SUCCESS, otherwise returns an error code
	 * indicating the type of error encountered.
	 * 
	 */
    public static int ReadFileFromNetwork(String url, String localFilePathName, Context context) {
    	// Stays ERROR when context is null or openStream returns null. DOES_NOT_EXIST means the
    	// probe failed; the other codes name the exception caught.
    	int rval = ERROR;
    	
    	final int IO_BUFFER_SIZE = 4 * 1024;

        try {
        	// Determine if the file exists.
        	int result = FileExistsOnNetwork(url);
        	
        	// If the file exists, open it, load it and save it.
        	if (result == SUCCESS) {
        		String filename;
        		        	
	            if (context != null) {
	            	// The URL is opened a second time here, after the probe's stream was closed,
	            	// so the content comes from this new connection.
	            	URL _url = new URL(url);
					InputStream in = _url.openStream();
	
					if (in != null) {	
						BufferedInputStream bin = new BufferedInputStream(in, IO_BUFFER_SIZE);
	
						// Determine the filename to use.
						FileOutputStream fos;
						
						// If a local file path is provided, then use the path provided
						if (localFilePathName != null && !localFilePathName.equals("")) {
							// An explicit path is used exactly as given and is not limited to the
							// app's files directory.
							filename = localFilePathName;
							Log.i("NetworkFile", "Store to: " + filename);
							fos = new FileOutputStream(new File(filename));
						}
						// Rather than setting a predefined path, get the path/name from the URL path, 
						// and store the file in the apps file directory.
						else {
							filename = new File(url).getName();
							Log.i("NetworkFile", "Store to: " + filename);
							// With MODE_PRIVATE, an existing file of the same name is replaced.
							fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
						}
						
						// Both buffers and copy's chunk size are 4 KB.
						BufferedOutputStream bout = new BufferedOutputStream(fos, IO_BUFFER_SIZE);
	
						// Open the url file, and read/write to the save file. The network stream is
						// closed whether or not the copy succeeds.
						try {
							copy(bin, bout);
							bout.flush();
							bout.close();
						} finally {
							bin.close();
						}
	
						rval = SUCCESS;
					} else {
						Log.e("UrlFileStore", "_url.openStream() failed for: " + url);
					}
				} else {
					Log.e("UrlFileStore", "Context variable == null");
				}
        	}
        	// The file does not exist.
        	else {
        		Log.i("NetworkFile", "FileExistsOnNetwork failed: " + url);
        		rval = DOES_NOT_EXIST;
        	}
        }
        catch (MalformedURLException e) {
        	// Keep this catch above IOException's: MalformedURLException is a subclass, so
        	// reordering would report IO_EXCEPTION instead.
        	Log.e("NetworkFile", "MalformedURLException");
        	rval = MALFORMED_URL;
        }
        catch (OutOfMemoryError oome) {
        	// OutOfMemoryError is an Error, not an Exception, so the final catch would not see it;
        	// it needs its own branch.
        	Log.e("NetworkFile", "OutOfMemoryError");
        	rval = OUT_OF_MEMORY;
        } catch (IOException e) {
        	Log.e("NetworkFile", "IOException: " + e.getLocalizedMessage());
        	rval = IO_EXCEPTION;
        } catch (Exception e) {
        	Log.e("NetworkFile", "Exception");
        	rval = EXCEPTION;
        }
        
        return rval;
    }
    
    // Copies the input stream to the output stream until end of stream.
    private static void copy(InputStream in, OutputStream out) throws IOException {
    	// read may return fewer bytes than the buffer holds, so only that count is written. The
    	// loop ends on -1; an empty stream writes nothing.
    	int bufsize = 4 * 1024;
		byte[] b = new byte[bufsize];
		
		int read;
		
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
}
