/*
 * Manages an xpub package as a library of items. It first obtains the package's OEBPS/default.opf,
 * parses it, and queues the PNG file of every chapter not yet known to the library. Completion
 * callbacks arrive at DownloadLibraryUpdate, which parses the OPF when that file arrives. For
 * other files it keeps pulling the next queued file until AllLocal holds, then notifies handlers
 * with the package URL. opf holds the parsed result and feeds GetNumSlides.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DownloadLibraryXpub extends DownloadLibrary implements DownloadLibraryHandler
{
	String baseURL = "";
	String opfURL  = "";
	ParseOpf opf   = null;

	/****************************************************************************
	 * Function: DownloadLibraryXpub
	 ***************************************************************************/
	public DownloadLibraryXpub(Context context, String imageDir, String url, boolean external, DownloadLibraryItem parent)
	{
		// The library's own item is named from EPUtility.md5 of the URL plus .lib and typed xpub;
		// baseURL keeps the URL as the root for the OPF and chapter addresses.
		super(context, url, true, false, EPUtility.md5(url)+".lib", "xpub", external, parent);		
		baseURL = url;
	}
	
	/****************************************************************************
	 * Function: init
	 ***************************************************************************/
	@Override
	public boolean init(Context context)
	{		
		super.init(context);
		
		// Add the OPF to the download list. If the file is already local, the 
		// return yes and we'll immediately parse the OPF
		
		opfURL = baseURL + "/OEBPS/default.opf";
		
		// Only an OPF the library already knows and marks local is parsed here; otherwise it is
		// added and fetched, and parsing happens when its completion reaches
		// DownloadLibraryUpdate.
		DownloadLibraryItem opfItem = GetItem(baseURL + "/OEBPS/default.opf");

		// this will only evaluate if we know about this file, and it's downloaded
		if(opfItem != null && opfItem.Local())
		{
			if(ParseOpf(context, opfItem))
			{
				Download();
			}
			else
			{
				Log.e("DownloadLibraryXpub", "ParseOpf Failed");
			}
		}
		else
		{
			// need to download the opf
			AddItem(context, opfURL);
			Download();
		}			
			
		// Returns true whichever branch ran, even when parsing failed.
		return(true);
	}

	/****************************************************************************
	 * Function: Download
	 ***************************************************************************/
	@Override
	public boolean Download()
	{
		// Each call advances the queue through AddNextToDownload and returns its result.
		return(AddNextToDownload());
	}
	
	/****************************************************************************
	 * Function: ParseOpf
	 ***************************************************************************/
	private boolean ParseOpf(Context context, DownloadLibraryItem opfItem)
	{
		boolean isOk = false;

		ArrayList<String> fileList = new ArrayList<String>();
		
		opf = new ParseOpf();
		opf.Clear();

		if(opf.Parse(opfItem.GetFilePath()))
		{
			ParsedOpfDataSet opfData = opf.GetOpfData();
			int numChapters = opfData.GetNumChapters();

			for(int idx=0; idx<numChapters;idx++)
			{
				// add items to the download queue that are not already downloaded
				String pngUrl = baseURL+"/OEBPS/"+opfData.GetPngFile(idx);
				DownloadLibraryItem chapterItem = GetItem(pngUrl);
				if(chapterItem == null) {
					//this chapter has not been loaded
					fileList.add(pngUrl);
				}
			}
			// message update
			AddItemList(context, fileList);
			// Handlers hear about the OPF URL before the chapter downloads start.
			NotifyDownloadLibraryUpdate(opfItem.GetURL());
			isOk = Download();
		}
		else
		{
			// remove the file
			File delFile = new File(opfItem.GetFilePath());

			// An OPF that fails to parse is deleted from disk and false is returned.
			delFile.delete();
			
			isOk = false;
		}

		return(isOk);
	}

	/****************************************************************************
	 * Function: GetNumSlides
	 ***************************************************************************/
	public int GetNumSlides()
	{
		// Gives 0 until an OPF has been parsed.
		return(opf != null ? opf.GetNumChapters() : 0);
	}
	
	/****************************************************************************
	 * Function: DownloadLibraryUpdate
	 ***************************************************************************/
	@Override
	public void DownloadLibraryUpdate(String url) 
	{
		super.DownloadLibraryUpdate(url);
		Log.i("DownloadLibraryXpub", "DownloadLibraryUpdate: "+ EPUtility.GetLastPathItemFromString(url));
		
		// When the OPF arrives it is parsed, which queues the chapters and starts the next
		// download.
		if(url.equals(opfURL))
		{
			DownloadLibraryItem item = GetItem(url);

			if(!ParseOpf(context, item))
			{
				Log.e("XpubDownloadLibrary", "ParseOpf Failed");
			}
		}
		else
		{
			// For any other file, the package's own URL is announced once AllLocal holds;
			// otherwise the next item is fetched.
			if(AllLocal())
				NotifyDownloadLibraryUpdate(GetURL());
			else
				Download();
		}
	}

	/****************************************************************************
	 * Function: DownloadLibraryUpdatePercent
	 ***************************************************************************/
	@Override
	public void DownloadLibraryUpdatePercent(String url, int val) {}
		
	/****************************************************************************
	 * Function: DownloadLibraryUpdateFailed
	 ***************************************************************************/
	@Override
	public void DownloadLibraryUpdateFailed(String url)
	{		
		// Failures are passed only to the base class; no retry or queue step happens here.
		super.DownloadLibraryUpdateFailed(url);
	}	
}
