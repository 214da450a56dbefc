/*
 * Keeps a folder of downloadable items listed in a library.xml under basePath, and listens for
 * events from those items. init reads the XML, builds each item through DownloadLibraryFactory,
 * marks missing local files for a fresh download and saves. The Add methods append an entry to the
 * XML, build and register the item, and may start its download. The DownloadLibraryUpdate
 * callbacks then rewrite that entry's local and download flags, save, and pass the event on.
 * Entries of type lib become nested libraries stored in a subfolder of this one.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DownloadLibrary extends DownloadLibraryItem implements DownloadLibraryHandler, UrlFileStoreHandler
{
	/**
	 * Entry list saved as library.xml; the Add methods and the callbacks keep it in step with
	 * libraryItemList.
	 */
	LibraryXml				xml = null;
	ArrayList<DownloadLibraryItem> libraryItemList;
	protected Context context = null;
	/**
	 * Passed to nested libraries built by the factory, so a whole tree uses the same storage
	 * choice.
	 */
	boolean external = false;
	
	public DownloadLibrary(  Context context, String URL, boolean Download, boolean Local, String fileNameNoPath, String type, boolean external, DownloadLibraryItem parent )
	{
		super( context, URL, Download, Local, fileNameNoPath, "", type, parent );
		this.context = context;
		this.external = external;
		// A nested library goes under its parent's folder, so parent /x/lib with name sub gives
		// /x/lib/sub; otherwise external storage is used if its folder can be made or already
		// exists, else the local app path.
		if( parent != null )
		{
			this.basePath = parent.GetBasePath() + "/" + fileNameNoPath;
		}
		else
		{
			if( this.external == true )
			{ 
				this.basePath = GetExternalPath( fileNameNoPath );
				File f = new File(basePath);
				// a folder made on an earlier run is used again
				if( !f.mkdirs() && !f.isDirectory() )
				{
					Log.i("DownloadLibrary", "Unable to create path using internal memory" );
					this.basePath = ApplicationData.GetLocalPath(fileNameNoPath);
				}
				else
				{
					if( !f.exists() )
					{
						Log.i("DownloadLibrary", "SDCard unavailable using internal memory" );
						this.basePath = ApplicationData.GetLocalPath(fileNameNoPath);
					}
				}
			}
			else
			{
				this.basePath = ApplicationData.GetLocalPath(fileNameNoPath);
			}
		}
		// The XML path is set from basePath here; init later points it at the url file store's
		// folder.
		xml = new LibraryXml( this.basePath + "/library.xml" );
		libraryItemList = new ArrayList<DownloadLibraryItem>();
	}
	
	public void SetExternal( boolean val )
	{
		this.external = val;
	}
	
	public static String GetPath( Context context, String path )
	{
        // getFileStreamPath with an empty name gives the app's private files folder, against which
        // path is resolved.
        File directory = context.getFileStreamPath("");
        File fh = new File( directory, path );
		return fh.getAbsolutePath();
	}

	public static String GetExternalPath( String path )
	{
		// Builds an absolute path under a folder on /sdcard named from the package; it does not
		// check that storage is mounted.
		String root = "/sdcard/Android/data/" + ApplicationData.GetPackageName() + "/files/";
		File fh = new File( root, path );
		return fh.getAbsolutePath();
	}
	
	public String GetItemPath( Context context, String filename )
	{
		// context is not used; the name is joined to the url file store's folder.
		return urlFileStore.GetPath() + "/" + filename;
	}
	
	/**
	 * Starts at most one download per call, for the first item that is neither local nor already
	 * downloading; returns that item's Download result, or false if there is no such item.
	 */
	public boolean AddNextToDownload()
	{
		boolean rc = false;
		int num;
		num = GetNumItems();
		for( int idx = 0; idx < num; idx++ )
		{
			if( GetItem(idx).GetLocal() == false )
			{
				if( GetItem(idx).isDownloading() == false )
				{
					rc = GetItem(idx).Download();
					break;
				}
			}
		}
		return rc;
	}
	
	@Override
	public void cancel( )
	{
		// Cancels every item, including nested libraries, which in turn cancel their own items.
		int num = GetNumItems();
		for( int idx = 0; idx < num; idx++ )
		{
			GetItem(idx).cancel();
		}
	}
	
	@Override
	public boolean init( Context context )
	{
		boolean rc = false;
		super.init( context );		
		xml.SetFilePath(urlFileStore.GetPath() + "library.xml" );
		// After the base init, the library folder comes from urlFileStore and is created when
		// missing; rc stays false if that fails, and nothing is read.
		File dir = new File( "", urlFileStore.GetPath() );
		if( dir.isDirectory() == true )
		{
			rc = true;
		}
		else
		{
			if( dir.mkdirs() == true )
			{
				rc = true;
			}
		}
		if( rc == true )
		{
			rc = xml.OpenFile( context, dir.getAbsolutePath() + "/library.xml" );
			if( rc == true )
			{
				// Each child of the root element becomes an item, built and initialised in file
				// order.
				int num = xml.GetNumSubItems( 0 );
				NorbeRaElement element;
				for( int idx = 0; idx < num; idx++ )
				{
					element = xml.GetElement(idx);
					DownloadLibraryItem newItem = DownloadLibraryFactory.BuildDownloadLibraryItem( context, element, this );
					newItem.init(context);
					libraryItemList.add(newItem);
				}
				
				// Make sure that each file that is marked as local is actually local.
				// Any that are missing are marked to be downloaded again.
				int num1 = libraryItemList.size();
				for( int idx = 0; idx < num1; idx++ )
				{
					DownloadLibraryItem item = GetItem( idx );
					if( item != null )
					{
						File file = new File( item.GetFilePath() );
						// Nested libraries are folders, so they are skipped here.
						if( !item.GetType().equals("lib") )
						{
							if( (file.exists() == false) && (item.Local() == true) )
							{
								 item.SetLocal(false);
			 					 item.SetDownload(true);
			 					 item.SetFilePath("");
			 					 xml.SetLibraryItem(item.GetURL(), "false", "true", "" );
			 					 Log.i("DownloadLibrary", "Re-loading file for URL: " + item.GetURL() );
							}
						}
					}
				}
				
				// Saved even when nothing changed; rc is true once the file has opened.
				xml.Save();
				rc = true;
			}
		}
		return rc;
	}
	
	public int GetNumItems()
	{
		return libraryItemList.size();
	}
	
	public DownloadLibraryItem GetItem( int idx )
	{
		return libraryItemList.get(idx);
	}
	
	public int GetUrlIndex( String url )
	{
		int idx = -1;
		int num = libraryItemList.size();
		// When no url matches, the loop ends with idx equal to num, which becomes -1; with three
		// items and no match, idx is 3, then -1.
		for( idx = 0; idx < num; idx++ )
		{
			if( libraryItemList.get(idx).GetURL().equals(url) )
			{
				break;
			}
		}
		if( idx == num )
		{
			idx = -1;
		}
		return idx;
	}
	
	public boolean ResetItem( String url )
	{
		boolean rc = false;
		// url must be in the library, because the returned item is used without a null check.
		DownloadLibraryItem item = GetItem(url);
		// An item that is still downloading is left alone and false is returned; otherwise its
		// entry is cleared, it is downloaded again and this library is registered as its listener.
		if( item.isDownloading() == false )
		{
			item.SetLocal(false);
			item.SetDownload(true);
			item.SetFilePath("");
			xml.SetLibraryItem(item.GetURL(), "false", "true", "" );
			Log.i("DownloadLibrary", "Resetting file for URL: " + item.GetURL() );
			item.Download();
			item.Register( (DownloadLibraryHandler) this );
			rc = true;
		}
		return rc;
	}
	
	public DownloadLibraryItem GetItem( String url )
	{
		DownloadLibraryItem tableLibraryItem = null;
		int num = libraryItemList.size();
		for( int idx = 0; idx < num; idx++ )
		{
			if( libraryItemList.get(idx).GetURL().equals(url) )
			{
				tableLibraryItem = libraryItemList.get(idx);
				break;
			}
		}
		return tableLibraryItem;
	}
	
	public boolean ItemExistsInLibrary( String url )
	{
		return( (GetItem( url ) != null ) ? true : false );
	}
	
	public DownloadLibrary AddLibrary( Context context, String url )
	{
		DownloadLibraryItem libraryxpub = null;
		// Returns null when the url is already listed; a new entry is saved to the XML before its
		// download starts.
		if( ItemExistsInLibrary( url ) == false )
		{
			EPUtility.GetLastPathItemFromString(url);
			NorbeRaElement newElement = xml.AddLibraryItem( "xpub", false, true, url, "" );
			libraryxpub = DownloadLibraryFactory.BuildDownloadLibraryItem( context, newElement, this );
			libraryxpub.init(context);
			libraryItemList.add(libraryxpub);
			xml.Save();
			libraryxpub.Download();
		}
		return (DownloadLibraryXpub) libraryxpub;
	}
	
	public DownloadLibraryXpub AddXpubLibrary( Context context, String url )
	{
		DownloadLibraryItem libraryxpub = null;
		if( ItemExistsInLibrary( url ) == false )
		{
			EPUtility.GetPathFileExtension( url );
			NorbeRaElement newElement = xml.AddLibraryItem( "xpub", false, true, url, "" );
			libraryxpub = DownloadLibraryFactory.BuildDownloadLibraryItem( context, newElement, this );
			libraryxpub.init(context);
			libraryItemList.add(libraryxpub);
			xml.Save();
			libraryxpub.Download();
		}
		return (DownloadLibraryXpub) libraryxpub;
	}

	/**
	 * Adds every url without a duplicate check, names each by its last path part and starts no
	 * downloads; saves once at the end, and an empty list returns false without saving.
	 */
	public boolean AddItemList( Context context, ArrayList<String> urlList )
	{
		boolean rc = false;
		String fileName;
		int num = urlList.size();
		for( int idx = 0; idx < num; idx++ )
		{
			fileName = EPUtility.GetLastPathItemFromString( urlList.get(idx) );
			NorbeRaElement newElement = xml.AddLibraryItem( fileName, false, true, urlList.get(idx), "" );
			DownloadLibraryItem newItem = DownloadLibraryFactory.BuildDownloadLibraryItem( context, newElement, this );
			newItem.init(context);
			libraryItemList.add(newItem);
			rc = true;
		}
		if( rc == true )
		{
			rc = xml.Save();
		}
		return rc;
	}
	
	public boolean AddItem( String url )
	{
		return AddItem( this.context, url );
	}
	
	public boolean AddItem( Context context, String url )
	{
		boolean rc = true;
		// Duplicates are found from the url attributes of the XML entries, not from
		// libraryItemList; a url already listed returns false.
		int num = xml.GetNumSubItems(0);
		for( int idx = 0; idx < num; idx++ )
		{
			if( xml.GetElement( 0, idx ).GetAttribute("url").equals(url) )
			{
				rc = false;
				break;
			}
		}
		if( rc == true )
		{
			String fileName = EPUtility.GetPathFileExtension(url);
			NorbeRaElement newElement = xml.AddLibraryItem( fileName, false, true, url, "" );
			DownloadLibraryItem newItem = DownloadLibraryFactory.BuildDownloadLibraryItem( context, newElement, this );
			newItem.init(context);
			libraryItemList.add(newItem);
			// The download starts before the XML is saved, and the method returns the save result.
			newItem.Download();
			rc = xml.Save();
		}
		return rc;
	}
	
	public boolean AllLocal()
	{
		// An empty library counts as all local.
		boolean local = true;
		int num = GetNumItems();
		for( int idx = 0; idx < num; idx++ )
		{
			if( GetItem(idx).GetLocal() == false )
			{
				local = false;
			}
		}
		return local;
	}

	@Override
	public void DownloadLibraryUpdate( String url )
	{
		DownloadLibraryItem domLibraryItem = GetItem( url );
		if( domLibraryItem != null )
		{
			// On success the entry is marked local true and download false with the item's file
			// name, then saved.
			xml.SetLibraryItem( url, "true", "false", domLibraryItem.GetFileNameNoPath() );
			xml.Save();
		}
		else
		{
			Log.e("DownloadLibrary", "DownloadLibraryUpdate no item: " + url );
		}
		// Listeners are told even when no item matched.
		NotifyDownloadLibraryUpdate(url);
	}

	/**
	 * Progress is ignored at library level.
	 */
	@Override
	public void DownloadLibraryUpdatePercent( String url, int percent ) 
	{		
	}
	
	@Override
	public void DownloadLibraryUpdateFailed( String url ) 
	{		
		DownloadLibraryItem domLibraryItem = GetItem( url );
		if( domLibraryItem != null )
		{
			// On failure the entry is marked local false and download true, keeping its file name.
			xml.SetLibraryItem(url, "false", "true", domLibraryItem.GetFileNameNoPath() );
			xml.Save();
		}
		else
		{
			Log.e("DownloadLibrary", "DownloadLibraryUpdateFailed no item: " + url );
		}
		NotifyDownloadLibraryUpdateFailed(url);
	}
}
