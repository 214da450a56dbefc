/*
 * Debug list screen that shows one row per download library item, with its state and URL. It
 * registers with the shared download library before the screen is built and unregisters in
 * onDestroy, and each download update or failure redraws the list through the adapter made on
 * first request.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Test screen beside XmlTestListViewActivity: lists the download library's items, each with its
 * state; a slide package is local once all its own items are.
 */
public class LibraryTestListViewActivity extends NorbeRaActivity implements
	DefinesListViewHandler, DownloadLibraryHandler, NorbeRaLaunchFactoryHandler {
	private DownloadLibrary library = null;
	private BaseAdapter listViewAdapter = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		Context context = this.getBaseContext();
		library = ApplicationData.Get(context).GetDownloadLibrary(context);
		// Paired with UnRegister in onDestroy, so the library stops calling this screen once it is
		// gone.
		library.Register(this);
		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		((DefinesListView)definesView).SetHandler(this);
		return definesView;
	}

	@Override
	public View DefinesListViewItemView(View v, int index) {
		Context context = this.getBaseContext();
		DownloadLibraryItem item = library.GetItem(index);
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = new TextView(context);
		// A nested DownloadLibrary counts as local only through AllLocal, not through its own
		// flag.
		boolean local = (item instanceof DownloadLibrary) ? ((DownloadLibrary) item).AllLocal() : item.GetLocal();
		// An item still fetching reads "downloading <url>"; one that is neither local nor fetching
		// reads "not local <url>".
		tv.setText((local ? "local " : (item.isDownloading() ? "downloading " : "not local ")) + item.GetURL());
		linLayout.addView(tv);
		return linLayout;
	}

	@Override
	public void DefinesListViewOnItemClick(View v, int pos) {
	}

	@Override
	public BaseAdapter GetListViewAdapter() {
		if (listViewAdapter == null) {
			// Made once and reused, so the update callbacks redraw the same adapter the list
			// shows.
			listViewAdapter = new CustomViewAdapter(this);
		}
		return listViewAdapter;
	}

	@Override
	public int NumDefinesListViewItems() {
		return library.GetNumItems();
	}

	@Override
	public void DownloadLibraryUpdate(String url) {
		listViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int percent) {
	}

	@Override
	public void DownloadLibraryUpdateFailed(String url) {
		listViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		library.UnRegister(this);
		super.onDestroy();
	}

	@Override
	public void CallDidYouKnow(Context context, int index) {
	}
}
