/*
 * Maps downloaded file names to ManifestItem subclasses and checks where an item's content can be
 * found. CreateManifestItem picks an XML subclass by the start of a ".xml" name or builds a
 * PngFile for a ".png" name, and returns null for anything else. FileExistsLocal applies the same
 * "/" rule as ManifestItem.OpenFileInputStream, and FileExistsResources probes the package's raw
 * resources.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ManifestItemFactory {
	
	public static ManifestItem CreateManifestItem(String fileName, String url)
	{
		ManifestItem item = null;
				
		// Prefix tests run in order and the first match wins. Any XML name starting with "ad"
		// becomes an AdXml, so a new prefix that begins with "ad" must be tested before it.
		if(fileName.endsWith(".xml"))
		{
			if(fileName.startsWith("agenda"))
			{
				item = new AgendaXml(url, "agenda");
			}
			else if(fileName.startsWith("speakers"))
			{
				item = new SpeakersXml(url, "speakers");
			}
			else if(fileName.startsWith("exhibitors"))
			{
				item = new ExhibitorsXml(url, "exhibitors");
			}
			else if(fileName.startsWith("categories"))
			{
				item = new CategoriesXml(url, "categories");
			}
			else if(fileName.startsWith("exhcategories"))
			{
				item = new ExhCategoriesXml(url, "exhcategories");
			}
			else if(fileName.startsWith("members"))
			{
				item = new MembersXml(url, "members");
			}
			else if(fileName.startsWith("maps"))
			{
				item = new MapsXml(url, "maps");
			}
			else if(fileName.startsWith("media"))
			{
				item = new MediaXml(url, "media");
			}
			else if(fileName.startsWith("timeblock"))
			{
				item = new TimeBlockXml(url, "timeblock");
			}
			else if(fileName.startsWith("ad"))
			{
				item = new AdXml(url, "ad");
			}
			else if(fileName.startsWith("defines"))
			{
				item = new DefinesXml(url, "defines");
			}
			else if(fileName.startsWith("layout"))
			{
				item = new LayoutXml(url, "layout");
			}
			else
			{
				Log.e("ManifestItemFactory", "Unknown item found: " + fileName);
			}
			
			if(item != null)
			{
				// In this method only the XML branch assigns fileName.
				item.fileName = fileName; 
			}
		}
		else if(fileName.endsWith(".png"))
		{
			// The part before the first underscore becomes the item name: "logo_12.png" gives
			// "logo", while "logo.png" with no underscore keeps "logo.png".
			String arr[] = fileName.split("_");
			if(arr.length > 0)
			{
				item = new PngFile(url, arr[0]);
			}
		}
		
		return item;
	}
	
	/**
	 * Looks up "<package>:raw/<uri>" with no version suffix, unlike OpenResourceInputStream. It
	 * opens and closes the stream to confirm it is readable, and returns false when the resource
	 * is missing or any IO error occurs.
	 */
	public static boolean FileExistsResources(String uri, Context context)
	{
		try
		{
			Log.i("ManifestItemFactory", "FileExistsResources = " + uri);
			
			String resName = "";		
			int resID = 0;
			
			resName = ApplicationData.GetPackageName() + ":raw/";
			resName = resName + uri;
			
			resID = context.getResources().getIdentifier(resName, null, null);
			
			if ( resID == 0 )
			{			
				Log.e("ManifestItemFactory", "Resource Error, unable to find resource: " + resName);
			}
			else
			{
				InputStream is = context.getResources().openRawResource(resID);
				
				if(is != null) 
				{				
					is.close();			
					return true;
				}
				else
				{
					return false;
				}
			}
		} 
		catch (FileNotFoundException e) 
		{
			Log.e("ManifestItem", "FileNotFoundException " + e.getLocalizedMessage());
		}
		catch (IOException e) 
		{
			Log.e("ManifestItem", "IOException " + e.getLocalizedMessage());
		} 		

		return false;
	}
	
	/**
	 * Null gives false. A name with "/" is checked with File.exists, which also accepts
	 * directories, and a bare name is opened from app-private storage and closed again.
	 * FileNotFoundException or IOException gives false.
	 */
	public static boolean FileExistsLocal(String uri, Context context)
	{
		
		if(uri == null)
		{
			return false;
		}
		
		try 
		{
			// Handle a file path
			if(uri.contains("/"))
			{
				final File file = new File(uri);
				if(file.exists())
				{
					Log.i("ManifestItemFactory", "FileExists = " + uri);
					return true;
				}
			}
			else
			{
				final FileInputStream fis = context.openFileInput(uri);
				if (fis != null)
				{
					Log.i("ManifestItemFactory", "FileExists = " + uri);
					fis.close();			
					return true;
				}
			}			
		} 
		catch (FileNotFoundException e) 
		{
			Log.e("ManifestItem", "FileNotFoundException " + e.getLocalizedMessage());
		}
		catch (IOException e) 
		{
			Log.e("ManifestItem", "IOException " + e.getLocalizedMessage());
		} 		

		return false;
	}	
}
