/*
 * Tracks one downloadable file: its source URL, its file name under a parent's base path, and
 * flags for whether it is on disk and whether it still needs fetching. init must run before
 * Download or cancel, because it creates the UrlFileStore that does the transfer and registers
 * this object for its completion callbacks. Download starts one load at a time. UrlFileUpdate or
 * UrlFileUpdateFailed then clears the downloading flag and updates state. Successful loads and
 * load failures are forwarded to the registered DownloadLibraryHandler list, which holds no
 * duplicates and may change during a callback.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

public class DownloadLibraryItem implements UrlFileStoreHandler
{
	/**
	 * Kinds of library item; the final NumDownloadLibraryItems constant is a count sentinel whose
	 * ordinal, 12, equals the number of kinds listed before it.
	 */
	public static enum DownloadLibraryItemType_e
	{
		DownloadLibraryItemUnknownFile,
		DownloadLibraryItemXpub,       
		DownloadLibraryItemLibrary,
		DownloadLibraryItemPngFile,    
		DownloadLibraryItemJpgFile,    
		DownloadLibraryItemGifFile,    
		DownloadLibraryItemXmlFile,    
		DownloadLibraryItemNoteFile,
		DownloadLibraryItemAbstract,
		DownloadLibraryItemHtmlFile,
		DownloadLibraryItemData,
		DownloadLibraryItemHtmlLib,    

		NumDownloadLibraryItems
	}

	private String url  = "";
	protected String basePath = "";
	private String fileNameNoPath = "";
	private String type = "";

	/**
	 * True once the file is on disk; a successful UrlFileUpdate sets it.
	 */
	private boolean local = false;
	/**
	 * True while the file still has to be fetched; a successful UrlFileUpdate clears it.
	 */
	private boolean download = false;
	/**
	 * Supplies the directory for GetFilePath; with no parent the item has no file path.
	 */
	protected DownloadLibraryItem parent = null;
	/**
	 * Stops a second load from starting while one is in flight; Download sets it and either
	 * completion callback clears it.
	 */
	private boolean downloading = false;

	/**
	 * Created by init, not the constructor, so it stays null until init runs.
	 */
	protected UrlFileStore urlFileStore = null;

	/**
	 * Listeners told of completion; Register keeps each handler object in it at most once.
	 */
	LinkedList<DownloadLibraryHandler> handlerList;
	
	/****************************************************************************
	 * Function: DownloadLibraryItem
	 ***************************************************************************/
	public DownloadLibraryItem(Context context, String newUrl, boolean newDownload, boolean newLocal, String newFileNameNoPath, String newBasePath, String newType, DownloadLibraryItem newParent)
	{
		url = newUrl;
		download = newDownload;
		local = newLocal;
		fileNameNoPath = newFileNameNoPath;
		basePath = newBasePath;
		type = newType;
		parent = newParent;
		handlerList = new LinkedList<DownloadLibraryHandler>();
	}
	
	/****************************************************************************
	 * Function: cancel
	 ***************************************************************************/
	public void cancel()
	{
		// Needs init to have run first, since urlFileStore is only created there.
		urlFileStore.cancelLoad();
	}
		
	/****************************************************************************
	 * Function: init
	 ***************************************************************************/
	public boolean init(Context context)
	{
		// The store writes into this item's own basePath, and passing this as handler routes its
		// results back to UrlFileUpdate and UrlFileUpdateFailed.
		urlFileStore = new UrlFileStore(context, basePath);
		urlFileStore.SetHandler(this);

		return(true);
	}

	/****************************************************************************
	 * Function: isDownloading
	 ***************************************************************************/
	public boolean isDownloading()
	{
		return(this.downloading);
	}

	/****************************************************************************
	 * Function: GetType
	 ***************************************************************************/
	public String GetType()
	{
		return(type);
	}

	/****************************************************************************
	 * Function: GetURL
	 ***************************************************************************/
	public String GetURL()
	{
		return(url);
	}

	/****************************************************************************
	 * Function: GetLocal
	 ***************************************************************************/
	public boolean GetLocal()
	{
		return(local);
	}

	/****************************************************************************
	 * Function: GetDownload
	 ***************************************************************************/
	public boolean GetDownload()
	{
		return(download);
	}
	
	/****************************************************************************
	 * Function: SetURL
	 ***************************************************************************/
	public void SetURL(String newUrl)
	{
		url = newUrl;
	}

	/****************************************************************************
	 * Function: Download
	 ***************************************************************************/
	public boolean Download()
	{
		boolean isOk = false;

		// A call made while a load is in flight returns false without starting another.
		if(!downloading)
		{
			downloading = true;
			Log.i("DownloadLibraryItem", "Load    : "+url);
			isOk = urlFileStore.loadData(url, this);
		}

		return(isOk);
	}
	
	/****************************************************************************
	 * Function: SetDownload
	 ***************************************************************************/
	public void SetDownload(boolean newDownload)
	{
		download = newDownload;
	}

	/****************************************************************************
	 * Function: Local
	 ***************************************************************************/
	public boolean Local()
	{
		return(local);
	}

	/****************************************************************************
	 * Function: SetLocal
	 ***************************************************************************/
	public void SetLocal(boolean newLocal)
	{
		local = newLocal;
	}

	/****************************************************************************
	 * Function: GetBasePath
	 ***************************************************************************/
	public String GetBasePath()
	{
		return(basePath);
	}

	/****************************************************************************
	 * Function: SetBasePath
	 ***************************************************************************/
	public void SetBasePath(String newBasePath)
	{
		basePath = newBasePath;
	}

	/****************************************************************************
	 * Function: GetFilePath
	 ***************************************************************************/
	public String GetFilePath()
	{
		String filePath = "";

		if(parent != null)
		{
			// Uses the parent's base path, not this item's own: a parent base path of /data/lib
			// and a name of a.png give /data/lib/a.png.
			filePath = parent.GetBasePath() + "/" + fileNameNoPath;
		}

		return(filePath);
	}

	/****************************************************************************
	 * Function: GetFileNameNoPath
	 ***************************************************************************/
	public String GetFileNameNoPath()
	{
		return(fileNameNoPath);
	}

	/****************************************************************************
	 * Function: SetFilePath
	 ***************************************************************************/
	public void SetFilePath(String newFileNameNoPath)
	{
		fileNameNoPath = newFileNameNoPath;
	}

	/****************************************************************************
	 * Function: UrlFileUpdate
	 ***************************************************************************/
	public void UrlFileUpdate(String url, String path, String name) 
	{
		boolean failed = false;
		
		Log.i("DownloadLibrary", "UrlFileUpdate(" + name + "): " + url);
		Log.i("DownloadLibraryItem", "Update: "+url);
		// check that downloaded images can be decoded
		if(name.toLowerCase().endsWith(".png") || 
				name.toLowerCase().endsWith(".jpg") || 
				name.toLowerCase().endsWith(".gif")) 
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the header is read, so no pixel memory is allocated; BitmapFactory leaves
			// outWidth at -1 when the file cannot be decoded.
			options.inJustDecodeBounds = true;
			// path and name are where the store wrote the file
			BitmapFactory.decodeFile(path+name, options);
			if (options.outWidth == -1) 
				failed = true;
		}
		// Cleared on both outcomes so that Download can be called again.
		downloading = false;
		if (!failed) 
		{
			// On success the item becomes local and no longer pending, and it records the URL and
			// bare name the store reported before telling handlers. A decode failure changes none
			// of these fields and notifies no handler.
			SetDownload(false);
			SetLocal(true);
			SetURL(url);
			SetFilePath(name);	
			NotifyDownloadLibraryUpdate(url);
		}
		else
			Log.e("DownloadLibraryItem", "Failed to decode drawable: " + GetFilePath() + name);
	}

	/****************************************************************************
	 * Function: UrlFileUpdateFailed
	 ***************************************************************************/
	public void UrlFileUpdateFailed(String url, int result) 
	{
		Log.i("DownloadLibrary", "UrlFileUpdateFailed("+url+"): "+result);

		Log.i("DownloadLibraryItem", "Failed: "+url);
		// Reset first; the retry branches set it back to true so that Download will not start a
		// duplicate load while the retry runs.
		downloading = false;
		// Codes -1 and -2 restart the load at once, with no delay and no retry limit. Code -3 and
		// any other code stop. In every case handlers receive the failed callback.
		if (result == -1) {
			//Network error, but still should retry
			downloading = true;
			urlFileStore.loadData(url, this);
			Log.e("DownloadLibraryItem", "NetworkFile Error Received, retrying");
		} else if (result == -2) {
			//IOException error, but still should retry
			downloading = true;
			urlFileStore.loadData(url, this);
			Log.e("DownloadLibraryItem", "NetworkFile IOException Received, retrying");
		} else if (result == -3) {
			//File doesn't exist on server
			Log.e("DownloadLibraryItem", "NetworkFile Does Not Exist Received, stopping");
		}
		NotifyDownloadLibraryUpdateFailed(url);
	}

	/****************************************************************************
	 * Function: NotifyDownloadLibraryUpdate
	 ***************************************************************************/
	protected void NotifyDownloadLibraryUpdate(String url)
	{
		// The size snapshot detects a handler registering or unregistering during its callback.
		// When that happens, the iterator is replaced by a fresh one from the head, which avoids
		// the LinkedList iterator's ConcurrentModificationException, so handlers before the change
		// are called a second time.
		int size = handlerList.size();
        
        Iterator<DownloadLibraryHandler> itr = handlerList.iterator();
        
        while (itr.hasNext())
        {
        	DownloadLibraryHandler curHandler = itr.next();
        	
			curHandler.DownloadLibraryUpdate(url);
            
            if( handlerList.size() != size )
            {
            	itr = handlerList.iterator();
            	size = handlerList.size();
            }
        }
	}
	
	/****************************************************************************
	 * Function: NotifyDownloadLibraryUpdateFailed
	 ***************************************************************************/
	protected void NotifyDownloadLibraryUpdateFailed(String url)
	{
		// Uses the same restart-on-change walk as NotifyDownloadLibraryUpdate but delivers the
		// failure callback instead.
		int size = handlerList.size();
        
        Iterator<DownloadLibraryHandler> itr = handlerList.iterator();
        
        while (itr.hasNext())
        {
        	DownloadLibraryHandler curHandler = itr.next();
        	
			curHandler.DownloadLibraryUpdateFailed(url);
            
            if( handlerList.size() != size )
            {
            	itr = handlerList.iterator();
            	size = handlerList.size();
            }
        }
	}
	
	/****************************************************************************
	 * Function: Register
	 ***************************************************************************/
	public boolean Register(DownloadLibraryHandler handler)
	{
		boolean registered  = true;
		int      num        = handlerList.size();

		// Compares by identity, not equals; a handler already present is not added again and the
		// method returns false.
		for(int idx=0; idx<num; idx++)
		{
			if(handlerList.get(idx) == handler)
			{
				registered = false;
				break;
			}
		}

		if(registered)
		{
			handlerList.add(handler);
		}

		return(registered);
	}

	/****************************************************************************
	 * Function: UnRegister
	 ***************************************************************************/
	public boolean UnRegister(DownloadLibraryHandler handler)
	{
		boolean removed = false;
		
		int num = handlerList.size();

		// Removes only the first identical entry; returns false and leaves the list unchanged when
		// the handler is absent.
		for(int idx=0; idx<num; idx++)
		{
			if(handlerList.get(idx) == handler)
			{
				removed = true;
				handlerList.remove(idx);
				break;
			}
		}

		return(removed);
	}
}
