/*
 * Searches every registered search feed on a background thread, shows a horizontal progress
 * dialog, and then refreshes the shared list. BeforeActivityCreated registers the feeds and sizes
 * the dialog, and SetHandler stacks a search bar above the list. OnSearchBarButtonClick runs
 * Search on a worker thread, then posts mFinalResults to the UI thread, which closes the dialog,
 * redraws the list and warns when nothing matched. bSearching stops a second search from starting
 * while one is running.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

public class SearchActivity extends NowActivity implements DefinesListViewHandler, 
												DefinesSearchBarViewHandler, NowFeedHandler {

	DefinesSearchBarView searchBar = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		Context context = this.getBaseContext();
		// The dialog's maximum equals the feed count, so progress fills after the last feed: with
		// 3 feeds it steps 1, 2, 3 of 3.
		int i, max = ApplicationData.Get(context).GetNumSearchFeeds(context);
		for(i = 0; i < max; i++) {
			Register(ApplicationData.GetSearchFeed(i));
		}

		progressDialog = new ProgressDialog(ApplicationData.GetCurrentContext());
		progressDialog.setCancelable(true);
		progressDialog.setMessage(EPLocal.GetString(EPLocal.LOC_SEARCHING) + " ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(max);
		
		return true;
	}
	
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = this.getBaseContext();
		definesListView = (DefinesListView) definesView;
		definesListView.SetHandler(this);
		searchBar = new DefinesSearchBarView(context, this);
		
        DefinesLinearView linearView = new DefinesLinearView(context, false);
        // The search bar is added first, so it sits above the list.
        linearView.AddDefinesView(searchBar, context);
        linearView.AddDefinesView(definesListView, context);
		
		return linearView;
	}
	
	private ProgressDialog progressDialog = null;
	private String searchTerm = "";
	private boolean bSearching = false;
	private int currentFeedSearching=0;
	private int numResults = 0;

    /**
     * Each feed searches synchronously inside SetSearchTerm. The total adds up each feed's
     * GetNumItems, which for session feeds includes the banner row: a SessionSearchFeed with 4
     * matches adds 5.
     */
    public int Search(String searchTerm) {
    	Log.i("SearchActivity", "Search("+searchTerm+")");
    	
        int i, max = feedList.size();
    	numResults = 0;
        currentFeedSearching = 0;
        progressDialog.setProgress(currentFeedSearching);
        for (i = 0; i < max; i++) {
        	feedList.get(i).SetInUse(true);
        	feedList.get(i).SetSearchTerm(searchTerm);
        	// Counted once the feed is no longer in use, as feeds report no rows while in use.
        	feedList.get(i).SetInUse(false);
        	numResults += feedList.get(i).GetNumItems();
        	Log.i("SearchActivity", "Found feed "+i+" = "+numResults);
        	currentFeedSearching++;
        	progressDialog.setProgress(currentFeedSearching);
        }
         
        return numResults;
    }

    final Runnable mFinalResults = new Runnable() {
        public void run() {
        	Log.i("SearchActivity", "mFinalResults("+Thread.currentThread().getId()+")");
        	// Cleared on the UI thread, which lets the next button click start a new search.
        	bSearching = false;
        	progressDialog.dismiss();
        	// tell the list view to reset to the new feed items
        	NowFeedUpdate(null);
            
            // numResults still holds the total from the search that just ended.
            if(numResults == 0) {
    			final AlertDialog alertDialog = new AlertDialog.Builder(SearchActivity.this).create();
    			alertDialog.setTitle(EPLocal.GetString(EPLocal.LOC_NO_RESULTS));
    			alertDialog.setMessage(EPLocal.GetString(EPLocal.LOC_NO_SEARCH_RESULTS));
    			alertDialog.setButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			alertDialog.show();
            }
        }
     };
     
     final Runnable mUpdateResults = new Runnable() {
         public void run() {
         	Log.i("SearchActivity", "mUpdateResults("+Thread.currentThread().getId()+")");
         	bSearching = false;
            progressDialog.setProgress(currentFeedSearching);
         }
     };
     
    /**
     * The term goes into a field that the worker thread reads. A click during a running search
     * only overwrites that field and starts nothing. Always returns 0.
     */
    public int OnSearchBarButtonClick(String term) {  
        searchTerm = term;
        if(!bSearching) {
	        bSearching = true;
	        progressDialog.setProgress(0);
	    	progressDialog.show();
	       
	        Thread t = new Thread() {
	            public void run() {
	            	Log.i("SearchActivity", "run("+Thread.currentThread().getId()+")");
	            	Search(searchTerm);
	                runOnUiThread(mFinalResults);
	            }
	        };
	        t.start();
        }
        
        return 0;
    }

	public void NowFeedUpdate(NowFeedInterface feed) {
		Log.i("SearchActivity", "NowFeedUpdate("+Thread.currentThread().getId()+")");
		super.NowFeedUpdate(feed);
	}
	
    @Override 
    public void onResume() {
    	super.onResume();
    }
	
	@Override
    public void onPause() {
    	
    	// Dismissed on pause so the dialog is not left showing.
    	progressDialog.dismiss();
        searchBar.onPause(this.getBaseContext());
        super.onPause();
    }

}
