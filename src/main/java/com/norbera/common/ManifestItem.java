/*
 * Base class for a content item, an XML or PNG file, that is downloaded from a URL, checked, and
 * later read back as a stream. DownloadFile builds the full URL, has NetworkFile write the data
 * under fileName, and then calls the subclass's ValidateFile. If the check passes it sets bLocal,
 * and if it fails it deletes the file. OpenInputStream reads the local copy when one exists and
 * otherwise falls back to a packaged resource named name_buildVersion. The factory or DownloadFile
 * sets fileName, and OpenFileInputStream(Context) needs it to be non-null.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class ManifestItem {

	/**
	 * Buffer size for the buffered file streams, 4096 bytes.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	protected String name = "";
	private String url;
	protected String fileName;
	private String baseUrl;
	/**
	 * Appended to resource names, so the default 0 makes resource lookups use the suffix "_0".
	 */
	private int buildVersion = 0;
	private Context context = null;
	/**
	 * Becomes true only after a download has passed ValidateFile.
	 */
	protected boolean bLocal = false;
	
	public enum ManifestItemLocation
	{
		ManifestItemLocationUnknown,
		ManifestItemLocationRemote,
		ManifestItemLocationResource,
		ManifestItemLocationFile,
		NumManifestItemLocation
	}
	
	public enum ManifestType
	{
		ManifestTypeUnknown,
		ManifestTypeXml,
		ManifestTypePng,
		NumManifestType
	}

	private ManifestType manifestType = ManifestType.ManifestTypeUnknown;
	
	public ManifestItem(String _url, String _name)
	{
		name = _name;
		url = _url;		
	}
	
	public void SetBuildVersion(int version)
	{
		buildVersion = version;
	}
	
	/**
	 * The base version logs an error and reports false, so subclasses are expected to override it.
	 */
	protected boolean UsesIndex()
	{
		Log.e("ManifestItem", "HasIndex must be overriden by derived classes");
		return false;
	}
	
	abstract public boolean OpenFile(Context context);
	
	/**
	 * The base version logs the current type and always returns false. A subclass that does not
	 * override it therefore has every download deleted by DownloadFile.
	 */
	protected boolean ValidateFile()
	{
		Log.e("ManifestItem", "ValidateFile must be overriden by derived classes");
		
		switch(manifestType)
		{
		case ManifestTypeUnknown:			
			Log.e("ManifestItem", "Unknown Manifest Type");
			break;
		case ManifestTypeXml:
			Log.e("ManifestItem", "Xml Manifest Type");
			break;
		case ManifestTypePng:
			Log.e("ManifestItem", "Png Manifest Type");
			break;
		}
		
		return false;
	}
	
	/**
	 * Tries "<package>:raw/<name>_<buildVersion>" first, for example raw/agenda_3 for name
	 * "agenda" and version 3. If getIdentifier returns 0 it retries the same name under drawable,
	 * and returns null when neither resource exists.
	 */
	public InputStream OpenResourceInputStream(Context context)
	{
		String resName = "";		
		int resID = 0;
		
		resName = ApplicationData.GetPackageName() + ":raw/";
		resName += this.name;
		resName = resName + "_" + this.buildVersion;
		resID = context.getResources().getIdentifier(resName, null, null);
		
		if ( resID == 0 )
		{			
			resName = ApplicationData.GetPackageName() + ":drawable/";
			resName += this.name;
			resName = resName + "_" + this.buildVersion;
			resID = context.getResources().getIdentifier(resName, null, null);		
			
			if ( resID == 0 )
			{		
				return null;
			}
		}

		return context.getResources().openRawResource(resID);		
	}
	
	
	/**
	 * A name containing "/" is opened as a filesystem path, and a bare name is opened from
	 * app-private storage through openFileInput. A missing file is logged and gives null.
	 */
	public InputStream OpenFileInputStream(Context context)
	{
		InputStream in = null;
		
		try 
		{
			if(fileName.contains("/"))
			{
				final File file = new File(fileName);
				final FileInputStream fis = new FileInputStream(file);
				in = new BufferedInputStream(fis, IO_BUFFER_SIZE);
			}
			else
			{
				Log.i("ManifestItem","OpenFileInputStream: " + fileName);
				final FileInputStream fis = context.openFileInput(fileName);
				in = new BufferedInputStream(fis, IO_BUFFER_SIZE);				
			}
		} 
		catch (FileNotFoundException e) 
		{
			Log.e("AlertData", "OpenFileInputStream: FileNotFound: " + e.getLocalizedMessage());		
		} 
		return in;
	}
	
	/**
	 * Opens the uri only when it names an existing regular file; any failure is logged and gives
	 * null.
	 */
	public InputStream OpenFileInputStream(Context context, String uri)
	{
		final InputStream in = null;
		final File file = new File(uri);
				
		if(file.isFile())
		{		
			try
			{
				Log.i("ManifestItem","OpenFileInputStream: " + uri);
				final FileInputStream fis = new FileInputStream(file);
				return new BufferedInputStream(fis, IO_BUFFER_SIZE);
			}
			catch (FileNotFoundException e)
			{				
				Log.e("ManifestItem", "FileNotFoundException: " + e.getLocalizedMessage());
			}
			catch (IllegalArgumentException e)
			{				
				Log.e("ManifestItem", "IllegalArgumentException: " + e.getLocalizedMessage());
			}
			catch (Exception e)
			{				
				Log.e("ManifestItem", "Exception: " + e.getLocalizedMessage());
			}			
		}
		
		return in;
	}
	
	/**
	 * FileExistsLocal uses the same "/" rule as OpenFileInputStream, so the check and the open
	 * look in the same place.
	 */
	public InputStream OpenInputStream(Context context)
	{
		InputStream in = null;
		
		// Look for the file locally first
		if(this.fileName != null && ManifestItemFactory.FileExistsLocal(this.fileName, context))
		{
			Log.i("ManifestItem","OpenInputStream: " + this.fileName);
			in = OpenFileInputStream(context);
		}			
		else
		{
			// Fall back to the bundled raw or drawable resource
			in = OpenResourceInputStream(context);				
		}
		
		return in;
	}
	
	public ManifestType GetType()
	{
		return manifestType;
	}
	
	public String GetName()
	{ 
		return name; 
	}
	
	public String GetFileName() { 
		return fileName; 
	}
	
	public String GetURL() { 
		return url; 
	}
	
	public String GetBaseURL() { 
		return baseUrl; 
	}
	
	public int GetVersion(){ 
		return buildVersion; 
	}
	
	/**
	 * url must be non-null, since it is tested with startsWith.
	 */
	public boolean DownloadFile(String _fileName, String _baseUrl, Context _context)
	{
		Log.i("ManifestItem", "ManifestItem(" + fileName + "," + _baseUrl + "." + "..");
		
		// Save off these data members
		fileName = _fileName;
		baseUrl = _baseUrl;
		context = _context;
		
		boolean result = false;
		String urlToStore = "";
		
		// See if this is local (on the website) or remote
		if(url.startsWith("./"))
		{
			// substring(2) strips the leading "./" and adds no separator, so baseUrl "B/" with url
			// "./a.xml" gives "B/a.xml".
			urlToStore += baseUrl;
			urlToStore += url.substring(2);
		}
		// See if this is remote (on a different server)
		else if(url.startsWith("http"))
		{
			// The "http" prefix also matches https URLs.
			urlToStore = url;
		}
		else
		{
			Log.e("ManifestItem", "Invalid url to store");
			return false;
		}
		
		final int val = NetworkFile.ReadFileFromNetwork(urlToStore, fileName, context);
		
		// Only a return value of 0 counts as a completed download; any other value leaves result
		// false with no validation and no deletion.
		if(val == 0)
		{
			// Validate the file
			if(this.ValidateFile())
			{
				Log.i("ManifestItem", "DownloadFile: ValidateFile success");

				// File is now local
				bLocal = true;
				
				result = true;
			}
			else
			{
				Log.i("ManifestItem", "DownloadFile: ValidateFile failure, deleting file: " + fileName);
				// Removes the rejected download, treating fileName as a plain File path.
				new File(fileName).delete();
				result = false;
			}
		}

		return result;
	}
}
