/*
 * Tests that a downloaded xpub's files remain on disk after the device goes offline. Run clears
 * the library folder, adds the xpub and registers a receiver for service state changes. When the
 * xpub finishes, DownloadLibraryUpdate turns airplane mode on. The state change this causes fires
 * the receiver, which checks for one slide file, turns airplane mode off again and unregisters.
 * The library field and tv are shared across these callbacks.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class DownloadLibraryOfflineUnitTest extends UnitTest  implements View.OnClickListener, DownloadLibraryHandler {
	private DownloadLibrary library=null;

	/**
	 * Create a unit test given the parent activity
	 * 
	 * @param activity
	 */
	public DownloadLibraryOfflineUnitTest(Activity activity){
		super(activity);
		this.name="DownloadLibrary Offline";
	}

	/**
	 * Returns the first attribute value, or "end" when no list is given; an empty list makes
	 * ArrayList.get throw IndexOutOfBoundsException.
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
			// Deleting any earlier library folder keeps a file left by a previous run from making
			// the check pass.
			file=new File(DownloadLibrary.GetExternalPath("library.lib/"));
			if(file.exists()){
				EPUtility.recursiveDelete(file);
			}
			library=new DefaultDownloadLibrary(context, "library.lib/");
			library.init(context);
			library.Register(this);
			// The xpub's completion arrives in DownloadLibraryUpdate, which starts the offline
			// step.
			DownloadLibraryXpub lib = library.AddXpubLibrary(activity, "http://www.downloads.example/clients/sample/conference/xpub/session-test.xpub");
			lib.Register(this);
			tv.setText("Downloading test files w/ internet");
			IntentFilter intentFilter = new IntentFilter( "android.intent.action.SERVICE_STATE");

			// On a service state change, reports Success or Failure by whether the slide file
			// exists, then sets airplane mode off again and unregisters. Nothing is reported when
			// the item is not found.
			BroadcastReceiver receiver = new BroadcastReceiver() {

			    @Override
			    public void onReceive(Context context, Intent intent) {
			        Log.d("AirplaneMode", "Service state changed");

			        tv.setText("Internet Off");
			    	File file;
			    	// The slide is looked up by its full URL inside the downloaded xpub.
			    	DownloadLibraryItem item=((DownloadLibraryXpub)library.GetItem("http://www.downloads.example/clients/sample/conference/xpub/session-test.xpub"))
			    			.GetItem("http://www.downloads.example/clients/sample/conference/xpub/session-test.xpub/OEBPS/images/slide1.png");
			    	if(item!=null){
			    		file=new File(item.GetFilePath());
			    		if(file.exists()){
			    			tv.setText("Success");
							android.provider.Settings.System.putInt(activity.getContentResolver(),
								    android.provider.Settings.System.AIRPLANE_MODE_ON, 0);
			    		}else{
			    			tv.setText("Failure: file does not exist");
							android.provider.Settings.System.putInt(activity.getContentResolver(),
								    android.provider.Settings.System.AIRPLANE_MODE_ON, 0);
			    		}
			    		// the run is reported, so its receiver is done
			    		context.unregisterReceiver(this);
			    	}
			    }
			};
			context.registerReceiver(receiver, intentFilter);
		}
		// result was set to 0 above, so Run returns 0; the outcome is shown only in tv.
		return result;
	}
	
	@Override
	public void DownloadLibraryUpdate(String downloadItem) {
		// Acts only if airplane mode is off: it switches it on and broadcasts
		// ACTION_AIRPLANE_MODE_CHANGED with state true.
		if(downloadItem.equals("http://www.downloads.example/clients/sample/conference/xpub/session-test.xpub")){
			tv.setText("Disabling internet");
			boolean isEnabled;
			isEnabled = android.provider.Settings.System.getInt(activity.getContentResolver(), 
		    android.provider.Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			if (!isEnabled) {
				android.provider.Settings.System.putInt(activity.getContentResolver(),
			    android.provider.Settings.System.AIRPLANE_MODE_ON, 1);
			 
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				// The extra is true here, because this branch runs only when airplane mode was
				// off.
				intent.putExtra("state", !isEnabled);
				activity.sendBroadcast(intent);
			}
		}else{
			// Shows the last path segment: ".../images/slide1.png" gives "slide1.png". split drops
			// trailing empty strings, and "/" alone gives an empty array, which the length check
			// skips.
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
		// Same last-segment display as DownloadLibraryUpdate, followed by an error log.
		String[] sourceUrl=downloadItem.split("/");
		if(sourceUrl.length>0){
			tv.setText("Failure: "+sourceUrl[sourceUrl.length-1]);	
		}
		Log.e("DownloadLibraryUnitTest","DownloadLibraryUpdateFailed");
 	}
}
