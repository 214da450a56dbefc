/*
 * Chains two downloads as a test. Run clears the library folder and adds one PNG. When the PNG's
 * update arrives and its file exists, the full xpub is added. When the xpub's update arrives,
 * every item in it must have a file on disk. Any other finished item shows its last URL segment,
 * and failures show "Failure" in tv and are logged.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.norbera.common.ApplicationData;
import com.norbera.common.DefaultDownloadLibrary;
import com.norbera.common.DownloadLibrary;
import com.norbera.common.DownloadLibraryHandler;
import com.norbera.common.DownloadLibraryItem;
import com.norbera.common.DownloadLibraryXpub;
import com.norbera.common.EPUtility;

import java.io.File;
import java.util.ArrayList;

public class DownloadLibraryUnitTest extends UnitTest  implements View.OnClickListener, DownloadLibraryHandler {
	private DownloadLibrary library=null;

	/**
	 * Create a unit test given the parent activity
	 * 
	 * @param activity
	 */
	public DownloadLibraryUnitTest(Activity activity){
		super(activity);
		this.name="DownloadLibrary Test";
	}

	/**
	 * Same as in the offline test: the first attribute value, or "end" when no list is given.
	 */
	public String CreateUID(String tagName, ArrayList<String> attrNameList, ArrayList<String> attrValList, int level) {
		if(attrValList!=null){
			return attrValList.get(0);
		}else{
			return "end";
		}
	}

	@Override
	public int Run(Context context){
		File file;
		
		result=0;
		if(!ApplicationData.isOnline(activity)){
			tv.setText("Requires Internet");
			return 0;
		}else{
			// Deleting any earlier library folder makes both stages download afresh.
			file=new File(DownloadLibrary.GetExternalPath("library.lib/"));
			if(file.exists()){
				EPUtility.recursiveDelete(file);
			}
			library=new DefaultDownloadLibrary(context, "library.lib/");
			library.init(context);
			library.Register(this);
			// A false return leaves tv unchanged.
			if(library.AddItem("http://www.files.example/doc/clients/Test/Test/images/splash.png")){
				tv.setText("Added splash.png");
			}
 		}
		return result;
	}
	
	@Override
	public void DownloadLibraryUpdate(String downloadItem) {
		// First stage: the PNG is done, and its file must exist before the full xpub is requested.
		if(downloadItem.equals("http://www.files.example/doc/clients/Test/Test/images/splash.png")){
			tv.setText("Download XPUB");
			DownloadLibraryItem item=library.GetItem(downloadItem);
			if(item!=null){
				File file=new File(item.GetFilePath());
				if(file.exists()){
					// add an xpub library
					DownloadLibraryXpub lib = library.AddXpubLibrary(activity, "http://www.downloads.example/clients/sample/conference/xpub/session-full.xpub");
					// A null library ends the chain with no message.
					if(lib!=null){
						lib.Register(this);
					}
				}else{
					tv.setText("Failure");
					Log.e("DownloadLibraryUnitTest","DownloadLibraryUpdateFailed");
				}
			}
		}else if(downloadItem.equals("http://www.downloads.example/clients/sample/conference/xpub/session-full.xpub")){
			DownloadLibraryItem item=library.GetItem(downloadItem);
			if(item!=null){
		    	File file=null;
		    	int idx;
		    	// The item for the xpub URL is cast to DownloadLibraryXpub; any other type throws
		    	// ClassCastException.
		    	DownloadLibraryXpub xpub=(DownloadLibraryXpub)item;
		    	int size=xpub.GetNumItems();
		    	// The first missing file stops the check with Failure, and an xpub with no items
		    	// goes straight to Success!.
		    	for(idx=0;idx<size;idx++){
		    		file=new File(xpub.GetItem(idx).GetFilePath());
		    		if(!file.exists()){
						tv.setText("Failure");
						Log.e("DownloadLibraryUnitTest","DownloadLibraryUpdateFailed");
		    			return;
		    		}
		    	}
				tv.setText("Success!");
			}
		}else{
			// Items other than the two tracked URLs only report their last path segment.
			String[] sourceUrl=downloadItem.split("/");
			if(sourceUrl.length>0){
				tv.setText("Success: "+sourceUrl[sourceUrl.length-1]);	
			}
     	}
	}

	@Override
	public void DownloadLibraryUpdatePercent(String downloadItem,    int val) {
		
	}

	@Override
	public void DownloadLibraryUpdateFailed(String downloadItem) {
		String[] sourceUrl=downloadItem.split("/");
		if(sourceUrl.length>0){
			tv.setText("Failure: "+sourceUrl[sourceUrl.length-1]);	
		}
		Log.e("DownloadLibraryUnitTest","DownloadLibraryUpdateFailed");
 	}
}
