/*
 * Keeps a list of manifest items read from a manifest.xml in app storage, or from the packaged raw
 * resource if that fails, and, as an Android AsyncTask, compares that manifest's build number with
 * a remote manifest to fetch newer item files. The constructor can fill manifestList and, after a
 * local parse, delete item files from older builds. SetURL must be called before execute, because
 * doInBackground reads the remote address from the url field and not from its arguments. A remote
 * build higher than the local one starts a pass that validates or downloads each item and then
 * stores the remote manifest.xml. Flags written on the background thread decide what onPostExecute
 * reports to ManifestDownloadHandler, and a failure schedules a retry through
 * ApplicationData.RestartManifestDownload after 30 seconds.
 */
package com.norbera.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the background task and as a UrlFileStoreHandler whose callbacks only log or do nothing.
 */
public class ManifestDownload extends AsyncTask<URL, Context, String>  implements UrlFileStoreHandler
{
	/**
	 * Set by TimerStart and read by the retry Runnable as the base for its next post time.
	 */
	private long  mStartTime = 0;
	private ManifestDownloadHandler handler;
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this object, and timer callbacks run on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Counts items added since the last content parse, but GetNumFilesInManifest reads the list
	 * size instead.
	 */
	private int numFilesInManifest = 0;
	private List<ManifestItem> manifestList;
	private String url = "";
	private Context context = null;
	/**
	 * The three version fields stay -1 until a Manifest tag is parsed.
	 */
	private int buildVersion = -1;
	private int minorVersion = -1;
	private int majorVersion = -1;
	
	/**
	 * Only ever set to false, when a content-parse item cannot be created, and it gates storing
	 * the remote manifest in doInBackground.
	 */
	private boolean bEnoughFilesAvailableToRun = true;
	/**
	 * Only ever set to false, by any item or parser failure in the download pass.
	 */
	private boolean bEnoughNewFilesAvailableToRun = true;
	/**
	 * Becomes true only after every item in the download pass is present. doInBackground then
	 * resets it to whether manifest.xml exists, and onPostExecute branches on it.
	 */
	private boolean bUpdateFinished = false;
	
	/**
	 * When bStartManifestDownload is false, the list stays empty and all versions stay -1.
	 */
	public ManifestDownload (Context app_context, ManifestDownloadHandler h, boolean bStartManifestDownload)
	{
		handler = h;
		context = app_context;
		manifestList = new ArrayList<ManifestItem>();
		
		if (bStartManifestDownload)	
		{
			// The build is kept in a local variable, while the parse itself has already set the
			// buildVersion field that the cleanup step reads.
			int buildVersion = ParseManifestLocal();
				
			if(buildVersion == -1)
			{
    			Log.i("ManifestDownload","ParseManifestLocal failed");
    			// The packaged raw manifest is the fallback when manifest.xml cannot be opened or
    			// parsed.
    			buildVersion = ParseManifestResource();
    			
        		if( buildVersion == -1)
        			Log.i("ManifestDownload","ParseManifestResource failed");
			}
    		else 
    		{
    			// Cleanup runs only after the local manifest parsed, using the buildVersion field
    			// that parse set.
    			if (CleanupManifestFiles())
    				Log.i("ManifestDownload","CleanupManifestFiles success");
    			else 
    				Log.e("ManifestDownload","CleanupManifestFiles failed");
    		}
		}
	}

	public void SetURL(String u)
	{
		url = u;
	}
	
	public int GetNumFilesInManifest()
	{
		return manifestList.size();
	}
	
	public String GetManifestVersion()
	{
		// Formats the three numbers with colons: major 1, minor 2, build 7 gives "1:2:7", and with
		// no Manifest tag parsed it gives "-1:-1:-1".
		return String.valueOf(majorVersion) + ":" + String.valueOf(minorVersion) + ":" + String.valueOf(buildVersion);
	}
	
	private ManifestItem GetItem(int i)
	{
		return manifestList.get(i);
	}
	
	/**
	 * Linear search by GetName that returns the first match, or null when no item matches.
	 */
	public ManifestItem GetItem(String name)
	{
		for (int i=0; i<manifestList.size(); i++)
		{
			if (manifestList.get(i).GetName().equals(name))
			{
				Log.i("ManifestDownload","GetItem: " + name);
				return manifestList.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * For every build number from 1 up to buildVersion minus 1, and every item whose version is
	 * greater, deletes that item's .xml and .xml.idx files for that build. With buildVersion 4 and
	 * an item at version 3, builds 1 and 2 are deleted, and build 3 is kept because 3 < 3 fails.
	 * Returns true if any deletion was attempted, even if File.delete failed, because failures are
	 * only logged.
	 */
	private boolean CleanupManifestFiles()
	{
		boolean bDeleteRequired = false;
		Log.i("ManifestDownload","Checking files for deletion");
			
		for(int cleanup_index=1;cleanup_index<buildVersion;cleanup_index++)
		{
			for(int j=0;j<GetNumFilesInManifest();j++)
			{
				ManifestItem item = GetItem(j);
				
				// only versions older than the item's own are deleted
				if (item!=null && cleanup_index < item.GetVersion())
				{
					bDeleteRequired = true;
					
					// Passing an empty name to getFileStreamPath yields the app's private files
					// directory.
					String path = context.getFileStreamPath("").getAbsolutePath();
								
					String xml_cleanup = path + "/" + item.GetName() + "_" + cleanup_index + ".xml";
					String index_cleanup = path + "/" + item.GetName() + "_" + cleanup_index + ".xml.idx";
							
					Log.i("ManifestDownload", "Cleaning up file: " + xml_cleanup);
					Log.i("ManifestDownload", "Cleaning up file: " + index_cleanup);
								
					File f = new File(xml_cleanup);
				
					if (!f.delete())
						Log.e("ManifestDownload", "Unable to cleanup file: " + xml_cleanup);
					
							
					f = new File(index_cleanup);				
								
					if (!f.delete())
						Log.e("ManifestDownload", "Unable to cleanup file: " + index_cleanup);
				}
			}
		}
				
		return bDeleteRequired;
	}

	/**
	 * Fills manifestList from manifest.xml in private storage and returns its build number. It
	 * returns -1 when the context is null or the file is missing or unreadable.
	 */
	private int ParseManifestLocal() 
	{
        try 
        {
    		if (context!=null)
    		{
    			FileInputStream fis= context.openFileInput("manifest.xml");
                if(fis == null)
    		    {
                	String toastStr = "No local manifest available";
                	
                	Toast toast = new Toast(context);
                	toast.setText(toastStr);
    		    	
    			    return -1;
    		    } 
                else 
                {
                	// The stream is closed only after a successful parse returns, and an
                	// IOException from close gives -1.
                	int val = ParseManifestForContent(fis);
                	fis.close();			    
                 
                	return val;
                }
    		}
    		else
    		{
    			Log.e("ManifestDownload", "ParseManifestLocal() Invalid context");
    		}
		}
        catch (FileNotFoundException e) 
        {
            return -1;
        }
        catch (IOException e) 
        {
            return -1;
        }
		
		return -1;
	}
	
	/**
	 * Reads the same local manifest.xml as ParseManifestLocal, but only returns the build number,
	 * leaving manifestList and the version fields untouched.
	 */
	private int ParseManifestLocalForVersion()
	{
        try 
        {
    		if (context!=null)
    		{
    			FileInputStream fis= context.openFileInput("manifest.xml");
                if(fis == null)
    		    {
                	String toastStr = "No local manifest available";
                	
                	Toast toast = new Toast(context);
                	toast.setText(toastStr);
    		    	
    			    return -1;
    		    } 
                else 
                {
                	int val = ParseManifest(fis);
                    fis.close();

                    return val;
                }
    		}
    		else
    		{
    			Log.e("ManifestDownload", "ParseManifestLocal() Invalid context");
    		}
		}
        catch (FileNotFoundException e) 
        {
            return -1;
        }
        catch (IOException e) 
        {
            return -1;
        }
		
		return -1;
	}
	
	private int ParseManifestResource() 
	{
		// The resource is looked up by the name "<package>:raw/manifest", built from
		// ApplicationData's package name.
		String resName = ApplicationData.GetPackageName()+":raw/manifest";	
		int resID = context.getResources().getIdentifier(resName, null, null);
		
		// getIdentifier returns 0 when no such resource exists, which is treated as a packaging
		// error and gives -1.
		if(resID != 0)
		{
			InputStream is = context.getResources().openRawResource(resID);
				
			if(is == null) 
			{
				Log.e("ManifestDownload", "openRawResource failed");
				return -1;
			} 
				
			return ParseManifestForContent(is);
		} 
		else 
		{
			Log.e("ManifestDownload", "--------- Bad Configuration -----------");
			Log.e("ManifestDownload", "Unable to retrieve manifest resource, ");
			Log.e("ManifestDownload", "make sure application has manifest and ");
			Log.e("ManifestDownload", "associated files");
			Log.e("ManifestDownload", "---------------------------------------");
			return -1; 
		}
	}

	/**
	 * Returns only the build number of the packaged raw manifest, without changing the list.
	 */
	private int ParseManifestResourceForVersion()
	{
		String resName = ApplicationData.GetPackageName()+":raw/manifest";	
		int resID = context.getResources().getIdentifier(resName, null, null);

		InputStream is = context.getResources().openRawResource(resID);
			
		if(is == null) 
		{
			Log.e("ManifestDownload", "openRawResource failed");
			return -1;
		} 
		else 
		{
			return ParseManifest(is);
		}
	}
	
	private ManifestItem CreateAndAddManifestItem(String name, int buildVersion, String type, String url) 
	{
		ManifestItem item = CreateManifestItem(name, buildVersion, type, url);
			
		if (item != null)
			AddManifestItem(item);
		
		return item;
	}
	
	/**
	 * The factory gets the combined name name_build.type; for example "levels", 3 and "xml" give
	 * "levels_3.xml". The build is set on the item only when the factory returns one, and null is
	 * passed back unchanged.
	 */
	private ManifestItem CreateManifestItem(String name, int buildVersion, String type, String url) 
	{
		ManifestItem item = ManifestItemFactory.CreateManifestItem(name+"_"+buildVersion+"."+type, url);
			
		if (item != null)
			item.SetBuildVersion(buildVersion);
			
		return item;
	}
	
	/**
	 * Always returns true, and keeps numFilesInManifest in step with the list.
	 */
	private boolean AddManifestItem(ManifestItem item)
	{
		Log.i("ManifestDownload", "item.LoadFile() complete, adding to manifestList");
		manifestList.add(item);
		numFilesInManifest++;
			
		return true;
	}
	
	private int ParseManifestForContent(InputStream is) 
	{
		// Clearing first means a second parse replaces the list instead of adding duplicates.
		manifestList.clear();
		numFilesInManifest = 0;

		try 
		{
			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			
			parser.setInput(is, null);
			
			int parserEvent = parser.getEventType();
						 	
			while (parserEvent != XmlPullParser.END_DOCUMENT) 
			{
				switch(parserEvent) 
				{
					case XmlPullParser.START_TAG:
					{
						String tag = parser.getName();
						
						if (tag.compareTo("Manifest") == 0)
						{
							try
							{
								// build is parsed before major and minor, so a missing or
								// non-numeric attribute stops the assignments at that point and
								// leaves the later fields as they were.
								String p = parser.getAttributeValue(null, "build");
								buildVersion = Integer.parseInt(p.trim());
								String major = parser.getAttributeValue(null, "major");
																						
								majorVersion = Integer.parseInt(major.trim()); 
								String minor = parser.getAttributeValue(null, "minor");
																								
								minorVersion = Integer.parseInt(minor.trim()); 
								
								Log.i("ManifestDownload", "Manifest found: " + major + "." + minor + "." + p);
							}
							catch(Exception e)
							{
								Log.e("ManifestDownload", "Integer.parse exception");
							}
						}
						else if (tag.compareTo("Item") == 0) 
						{
							String vers = parser.getAttributeValue(null, "vers");
							// A missing or non-numeric vers throws here and is caught by the outer
							// catch, which ends the parse with only the items added so far.
							int version = Integer.parseInt(vers);
							String filename = parser.getAttributeValue(null, "s");
							String filetype = parser.getAttributeValue(null, "type");
							String item_url = parser.getAttributeValue(null, "url");
							ManifestItem manifest_item = null;
															
							// A local file named name_vers.type is preferred, then a raw resource
							// named name_vers with no extension, and otherwise the item is created
							// at version 0.
							if(ManifestItemFactory.FileExistsLocal(filename+"_"+version+"."+filetype, context))
							{
								Log.i("ManifestDownload","========== Local: " + filename);
								manifest_item = CreateAndAddManifestItem(filename, version, filetype, item_url);
							}
							else if (ManifestItemFactory.FileExistsResources(filename+"_"+version, context))
							{
								Log.i("ManifestDownload","========== Resource: " + filename);
								manifest_item = CreateAndAddManifestItem(filename, version, filetype, item_url);
							}
							else
							{
								Log.i("ManifestDownload","ERROR ERROR ERROR ERROR: Retrieving " + filename + "from raw/ version=0");
								Log.i("ManifestDownload","========== Resource(0): " + filename);
								manifest_item = CreateAndAddManifestItem(filename, 0, filetype, item_url);
							}
								
							// Only a null from the factory marks the set as incomplete; the
							// version-0 fallback does not.
							if(manifest_item == null )
								bEnoughFilesAvailableToRun = false;
						}
			
						break;
					}
				}
					
				parserEvent = parser.next();		
			}
		}
		catch (XmlPullParserException ex) 
		{
			Log.e("ManifestDownload", "XmlPullParserException" + ex.getLocalizedMessage());
		}
		catch(IOException ex)
		{
			Log.e("ManifestDownload", "IOException" + ex.getLocalizedMessage());
		}
		catch (Exception ex)
		{
			Log.e("ManifestDownload", "Exception" + ex.getLocalizedMessage());
		}

		// Returns the field, so a document without a Manifest tag returns whatever build was
		// stored before, which is -1 on a first parse.
		return buildVersion;
	}
	
	/**
	 * Walks the remote manifest without touching manifestList. Each item is either accepted as a
	 * local file or downloaded, and any item that ends up missing clears
	 * bEnoughNewFilesAvailableToRun.
	 */
	@SuppressWarnings("null")
	private void ParseManifestForDownload(InputStream is, Integer buildVersion) 
	{
		XmlPullParserFactory parserCreator;
		XmlPullParser parser = null;
		int parserEvent=0;
		String tag;

		try 
		{
			parserCreator = XmlPullParserFactory.newInstance();
			parser = parserCreator.newPullParser();
			parser.setInput(is, null);
			parserEvent = parser.getEventType();
		}
		catch(XmlPullParserException ex)
		{
			Log.e("ManifestDownload", "XmlPullParserException" + ex.getLocalizedMessage());
			bEnoughNewFilesAvailableToRun = false;
		}
		catch(Exception e)
		{
			Log.e("ManifestDownload", "Exception: " + e.getLocalizedMessage());
			bEnoughNewFilesAvailableToRun = false;
		}

		// The loop runs until END_DOCUMENT, and read errors below force that value so the loop
		// ends with the pass marked as failed.
		while (parserEvent != XmlPullParser.END_DOCUMENT) 
		{
			switch(parserEvent) 
			{
				case XmlPullParser.START_TAG:
				{
					tag = parser.getName();
									
					if (tag.compareTo("Manifest") == 0)
					{
						String p = parser.getAttributeValue(null, "build");
						String major = parser.getAttributeValue(null, "major");
						String minor = parser.getAttributeValue(null, "minor");
																						
						buildVersion = Integer.parseInt(p);
							
						Log.i("ManifestDownload", "Manifest found: " + major + "." + minor + "." + p);
					}
					else if (tag.compareTo("Item") == 0) 
					{
						String vers = parser.getAttributeValue(null, "vers");
						int version = Integer.parseInt(vers);
						String filename = parser.getAttributeValue(null, "s");
						String filetype = parser.getAttributeValue(null, "type");
						String item_url = parser.getAttributeValue(null, "url");
							
						// Removes the first "manifest.xml" from the remote address so item files
						// are fetched from the same directory; for example "<base>/manifest.xml"
						// becomes "<base>/".
						String local_url_path = url.replaceFirst("manifest.xml", "");
								
						ManifestItem manifest_item = null;
							
						File p = context.getFileStreamPath("");
						String file_path = p.getAbsolutePath();
								
						file_path = file_path + "/";
							
						String filenam = filename + "_" + version+"."+filetype;
								
						boolean bItemCreated = false;
								
						// A local file counts only if it exists, passes XML validation (a png item
						// skips this check), and, when the item uses an index, also passes the
						// indexer's validation.
						if(ManifestItemFactory.FileExistsLocal(filenam, context))
						{
							String xml_file_name = file_path + filenam;
									
							// a png item is no XML document
							if(filetype.equals("png") || NorbeRaXml.XmlValidate(xml_file_name))
							{
								manifest_item = CreateManifestItem(filename, version, filetype, item_url);
										
								if (manifest_item != null)
								{
									if (manifest_item.UsesIndex())
									{
										if(NorbeRaXmlIndexer.Validate(xml_file_name))
										{
											Log.i("ManifestDownload","========== Local(indexed): " + filename);
											bItemCreated = true;
										}
										else
										{
											Log.e("ManifestDownload","NorbeRaXmlIndexer.Validate failed: " + xml_file_name);
											manifest_item = null;
										}
									}
									else
									{
										Log.i("ManifestDownload","========== Local(not indexed): " + filename);
										bItemCreated = true;
									}
								}
								else
									Log.e("ManifestDownload","Unable to create manifest item: " + filename);
							}
							else
								Log.e("ManifestDownload","XmlValidate failed: " + filename);
						}
						else
						{
							Log.i("ManifestDownload","Manifest file does not exist: " + filename + "_" + version+"."+filetype);
						}
								
						// Any item that was not accepted locally is downloaded into the files
						// directory under name_version.type.
						if(bItemCreated == false)
						{
							Log.i("ManifestDownload","========== Download: " + filename);
							manifest_item = CreateManifestItem(filename, version, filetype, item_url);
							String filename_full_path = file_path + filename + "_" + version+"."+filetype;
							boolean bSuccessfulCreateItem = manifest_item.DownloadFile(filename_full_path, local_url_path, context);
								
							if(bSuccessfulCreateItem)
							{
								Log.i("ManifestDownload","ParseManifestForDownload: DownloadFile success: " + file_path + "/" + filename + "_" + version+"."+filetype);
									
								// Check that the file did, in fact, get downloaded
								if(ManifestItemFactory.FileExistsLocal(filenam, context))
								{
									// Each item downloaded and found locally reports a fixed 50 to
									// the handler, from the background thread.
									if (handler!=null)
										handler.ManifestDownloadUpdate(50);
									Log.i("ManifestDownload", "ParseManifestForDownload: Download manifest item found: " + file_path + "/" + filename + "_" + version+"."+filetype);
								}
								else
								{
									manifest_item = null;
									Log.e("ManifestDownload", "ParseManifestForDownload: Downloaded manifest item not found: " + file_path + "/" + filename + "_" + version+"."+filetype);
								}
							}
							else
							{
								manifest_item = null;
								Log.e("ManifestDownload", "ParseManifestForDownload: Unable to download manifest item: " + file_path + "/" + filename + "_" + version+"."+filetype);
							}
						}
							
						if(manifest_item==null)
						{
							bEnoughNewFilesAvailableToRun = false;
							Log.e("ManifestDownload","ParseManifestForDownload: Manifest item missing");
						}
					}
				}
			}
				
			try
			{
				parserEvent = parser.next();
			}
			catch(XmlPullParserException ex)
			{
				Log.e("ManifestDownload", "XmlPullParserException" + ex.getLocalizedMessage());
				parserEvent  = XmlPullParser.END_DOCUMENT;
				bEnoughNewFilesAvailableToRun = false;
			}
			catch(IOException ex)
			{
				Log.e("ManifestDownload", "IOException" + ex.getLocalizedMessage());
				parserEvent  = XmlPullParser.END_DOCUMENT;
				bEnoughNewFilesAvailableToRun = false;
			}
		}

		// if we've made it this far, we must have gotten all manifest items 
		// so we can proceed
		if (bEnoughNewFilesAvailableToRun)
		{
			if (handler!=null)
				handler.ManifestDownloadUpdate(100);
						
			bUpdateFinished = true;
			Log.e("ManifestDownload", "ParseManifestForDownload: All Manifest items found and/or downloaded, success");
		}
	}
	
	/**
	 * Returns the build attribute of the first Manifest tag and stops reading at once. It returns
	 * -1 if there is no such tag or the XML cannot be parsed. A non-numeric build throws
	 * NumberFormatException to the caller.
	 */
	private int ParseManifest(InputStream is)
	{
		try 
        {
			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			
			parser.setInput(is, null);
			
			int parserEvent = parser.getEventType();
						 	
			while (parserEvent != XmlPullParser.END_DOCUMENT) 
			{
				switch(parserEvent) 
				{
					case XmlPullParser.START_TAG:
					{
						String tag = parser.getName();
						
						if (tag.compareTo("Manifest") == 0)
						{
							String s = parser.getAttributeValue(null, "build");
							return Integer.parseInt(s.trim());
						}
					}
				}
					
				parserEvent = parser.next();		
			}
		} 
        catch (XmlPullParserException e) 
        {
			e.printStackTrace();
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
        
        return -1;
	}
	
	/**
	 * Opens the remote address and returns its manifest's build number, or -1 when the address is
	 * malformed, the host is unknown, or the stream cannot be read.
	 */
	private int ParseManifestRemoteForVersion(String remote_url_name)
	{
        URL url_obj;
		InputStream is;
        int val = -1;

        try 
        {
            url_obj = new URL(remote_url_name);
                		
        	if(url_obj != null)
        	{
            	is = url_obj.openStream();
            		
            	if(is != null) 
                {
            		val = ParseManifest(is);
                } 
            	else
            	{
                    Log.e("ManifestDownload", "ParseManifestRemote("+remote_url_name+") InputStream == null");
                }
        	}
            else
            {
            	Log.e("ManifestDownload", "ParseManifestRemote(" + remote_url_name+") failed");
            }
        } 
        catch (UnknownHostException e) 
        {
        	Log.e("ManifestDownload", "Unknown host: " + remote_url_name);
        } 
        catch (IOException e) 
        {
        	Log.e("ManifestDownload", "IOException: " + remote_url_name);
        }
        catch (Exception e) 
        {
        	Log.e("Net", "Failed in parsing XML", e);
        }
        
        return val;
	}

	@Override
	public void UrlFileUpdate(String fileName, String storageName, String storageDirectory) {
	}

	@Override
	public void UrlFileUpdateFailed(String url, int failureCode) {
		Log.d("ManifestDownload", "UrlFileUpdateFailed - Manifest download");
		
	}

	/**
	 * Runs on the worker thread. The remote manifest is opened twice: once here for its build
	 * number and again for the item pass.
	 */
	@Override
	protected String doInBackground(URL... urls) 
	{
		int remoteVersion = -1;
		int localVersion = -1;

		try
		{
			remoteVersion = ParseManifestRemoteForVersion(url);
			localVersion = ParseManifestLocalForVersion();
			
			// With no readable local manifest, the packaged resource's build is the comparison
			// baseline.
			if(localVersion == -1)
        		localVersion = ParseManifestResourceForVersion();
			
            // The update starts only when the remote build is strictly higher. For example, remote
            // 5 against local 4 starts it, while an equal build, or -1 from a failed remote read,
            // skips it.
            if(remoteVersion > localVersion)
            {
            	Log.i("ManifestDownload", "remoteVersion(" + remoteVersion+") > localVersion(" + localVersion+")");
            	Log.i("ManifestDownload", "ParseManifestForContent("+url+")");
            	
            	InputStream is;
                URL remote_manifest = new URL(url);
            	
                is = remote_manifest.openStream();
    			Log.i("ManifestDownload", "remote_manifest="+ is);

    			Integer integerBuildVersion = 0;
    			ParseManifestForDownload(is, integerBuildVersion);

    			// Both the constructor's content parse and this download pass must have succeeded.
    			if(bEnoughFilesAvailableToRun && bUpdateFinished)
    			{
    				// write manifest.xml from remote version
    				Log.i("ManifestDownload", "All manifest files downloaded, store manifest.xml");

    				// store manifest.xml
    				int ret = NetworkFile.ReadFileFromNetwork(url, "", context);
    				if(ret==0)
    					bUpdateFinished = ManifestItemFactory.FileExistsLocal("manifest.xml", context);
    				else
    					Log.e("ManifestDownload", "Unable to write manifest.xml");
    			}
    			else
    				Log.i("ManifestDownload", "Failed ManifestDownload");
            }
            else // NO update available
            {
            	Log.i("ManifestDownload", "Manifest Checked, local=" + localVersion + " remote=" + remoteVersion);
            }
		}
		catch(Exception e)
		{
			// Any exception, such as a failed second open of the remote manifest, ends the task
			// with bUpdateFinished unchanged.
			Log.e("ManifestDownload", "Manifest File Download Failed:" + e.getLocalizedMessage());
		}
			
		return("Done...");
	}
	
	@Override
	protected void onCancelled()
	{
		Log.e("ManifestDownload", "Async task Cancelled");
	}
	
	/**
	 * Runs on the UI thread after doInBackground. On success the handler is told true; otherwise
	 * it is told false and a retry is scheduled in 30 seconds.
	 */
	@Override
	protected void onPostExecute(String unused) 
	{
		Log.e("ManifestDownload", "Async task Cancelled");
		if(handler != null && bUpdateFinished)
		{
			handler.ManifestDownloadFinished(true);
		}
		else
		{
			if (handler != null)
				handler.ManifestDownloadFinished(false);
			// start the timer to continue downloading
			TimerStart(1000*30);
		}
	}
	
	
	@Override
	protected void onPreExecute() 
	{
		Log.e("ManifestDownload", "About to load");
	}	

	/**
	 * Takes the first value as a percentage for the handler, and an unparsable value is only
	 * logged.
	 */
	protected void onProgressUpdate(String... values) 
	{
		Log.e("ManifestDownload", "Progress update");
		if(handler != null)
		{	
			try
			{
				handler.ManifestDownloadUpdate(Integer.parseInt(values[0].trim()));
			}
			catch(Exception e)
			{
				Log.e("ManifestDownload", "Integer.parse exception");
			}
		}
	}

	/**
	 * Removing any pending callback first leaves at most one retry queued.
	 */
	void TimerStart(int delay)
	{
		mStartTime = System.currentTimeMillis();
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, delay);
	}

	void TimerStop()
	{
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
	
	void TimerUpdate()
	{
		// A retry is delegated to ApplicationData.RestartManifestDownload.
		ApplicationData.RestartManifestDownload();
	}
	
    /**
     * After calling TimerUpdate, the task reschedules itself one whole second past the elapsed
     * time. For example, 30.4 s after start it posts at start plus 31000 ms.
     */
    private Runnable mUpdateTimeTask = new Runnable()
	{
    	@Override
    	public void run()
		{
    		long start = mStartTime;

        	long millis = SystemClock.uptimeMillis() - start;
        	int seconds = (int) (millis / 1000);
        	int minutes = (seconds / 60);
        	seconds = (seconds % 60);
        	
        	// call timer update first to restart the timer
        	TimerUpdate();

        	mHandler.postAtTime(this, start + ((minutes*60+seconds+1)*1000));
		}
	};
}
