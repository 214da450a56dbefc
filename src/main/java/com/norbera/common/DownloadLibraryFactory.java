/*
 * Turns one library.xml element into a download item whose class is chosen by the element's type
 * attribute, and registers the parent library as the item's listener.
 */
package com.norbera.common;

import android.content.Context;

public class DownloadLibraryFactory 
{
	public static DownloadLibraryItem BuildDownloadLibraryItem( Context context, NorbeRaElement newElement, DownloadLibrary parent )
	{
		DownloadLibraryItem newDownloadLibraryItem = null;
		// A null element gives null; otherwise parent must be non-null.
		if( newElement != null )
		{
			String url = newElement.GetAttribute("url");
			// Only the exact text true counts as true.
			boolean download = newElement.GetAttribute("download").equals("true");
			boolean local = newElement.GetAttribute("local").equals("true");
			String type = newElement.GetAttribute("type");
			String path = newElement.GetAttribute("path");
			
			// lib builds a nested DownloadLibrary, xpub builds a DownloadLibraryXpub from path and
			// url only, and any other type builds a plain item in the parent's folder.
			if( type.equals("lib") )
			{
				newDownloadLibraryItem = new DownloadLibrary(context,url,download,local,path, type, parent.external, parent );
				newDownloadLibraryItem.Register(parent);
			}
			else if( type.equals("xpub") )
			{
				newDownloadLibraryItem = new DownloadLibraryXpub( context, path, url, parent.external, parent );
				newDownloadLibraryItem.Register(parent);
			}
			else
			{
				newDownloadLibraryItem = new DownloadLibraryItem( context, url, download, local, path, parent.GetBasePath(), "", parent );
				newDownloadLibraryItem.Register(parent);
			}
		}
		return newDownloadLibraryItem;
	}
}
