/*
 * Shows one exhibitor as three rows: a title row with image, name and location, a row of handout
 * buttons, and a description. BeforeActivityCreated resolves which exhibitor to show from the
 * launch extras and prebuilds the three row views, which DefinesListViewItemView then hands out by
 * position. OnHandoutButtonClick opens notes, the web page or the map, or toggles the like flag,
 * and returns the button's new status.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

public class ExhibitorViewActivity extends NorbeRaActivity implements DefinesListViewHandler,
		ImageReceivedCallback, DefinesHandoutViewHandler, NorbeRaLaunchFactoryHandler {
	String uid = "";
	String name = "";
	int exhibitorIndex = -1;

	MapsXml mapsXml = null;

	String loc = "";
	String mapName = "";
	String url = "";
	NorbeRaElement exhibitorElem = null; 

	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	DefinesAdView adView = null;
	DefinesStandardMediaView titleView = null;
	DefinesTimeLocCellView locationView = null;
	DefinesSpeakerView speakerView = null;
	DefinesHandoutView handoutView = null;
	DefinesDescriptionView descriptionView = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		boolean rtn = true;

		Context context = getBaseContext();
		ExhibitorsXml exhibitorsXml = ApplicationData.GetExhibitorsXml(context);
		mapsXml = ApplicationData.GetMapsXml(context);
		// get the intent extras passed in.
		try {
			// A missing extras bundle throws here and is only logged, leaving uid, name and
			// exhibitorIndex at their defaults. A missing key yields null for the strings and 0
			// for the index.
			Bundle extras = getIntent().getExtras();
			uid = extras.getString("exhibitorUID");
			name = extras.getString("exhibitorName");
			exhibitorIndex = extras.getInt("exhibitorIndex");
		} catch (Exception e) {
			Log.e("SessinoViewActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());

		}

		// Lookup order: a non-empty uid wins, then a non-empty name, then an index other than -1.
		// The name and index lookups also fill in uid from the element's id attribute. With none
		// of them given, exhibitorIdx keeps its default of 0.
		int exhibitorIdx = 0;
		if ((uid == null) || uid.equals("")) {
			if( (name == null) || name.equals("") ) {
				if(exhibitorIndex != -1) {
					exhibitorIdx = exhibitorIndex;
					uid = exhibitorsXml.GetExhibitorElement(exhibitorIdx).GetAttribute("id");
				}
			}
			else {
				Log.i("ExhibitorViewActivity", "Looking up exhibitor: " + name);
				exhibitorIdx = exhibitorsXml.GetExhibitorIndexFromName(name);	
				uid = exhibitorsXml.GetExhibitorElement(exhibitorIdx).GetAttribute("id");
			}
		} else {
			exhibitorIdx = exhibitorsXml.GetExhibitorIndex(uid);
		}
		// A -1 from the lookups makes this method return false without building any views.
		if (exhibitorIdx == -1) {
			rtn = false;
		} else {
			exhibitorElem = exhibitorsXml.GetExhibitorElement(exhibitorIdx);

			// get the url
			NorbeRaElement e = exhibitorElem.GetSubElement("URL");
			if (e!= null) {
				url = e.GetAttribute("s");
			}

			// Add title
			titleView = new DefinesStandardMediaView(context);
			titleView.SetStoreImages(this, false);
			titleView.SetDefaultIconImage(context, "default_expo");
			titleView.SetIconImage(exhibitorsXml.GetExhibitorImage(exhibitorIdx));
			titleView.SetBgImg("default_roundedcornerbg");
			titleView.SetBackgroundBack();
			titleView.SetTitle(exhibitorElem.GetSubElement("Name").GetAttribute("s"));
			titleView.SetSubTitle(exhibitorElem.GetSubElement("Loc").GetAttribute("s"));

			loc = exhibitorElem.GetSubElement("Loc").GetAttribute("s");

			// add handout view
			handoutView = new DefinesHandoutView(context, this);
			// Each button's initial state comes from stored data. Notes show status 1 when a note
			// exists. Map is enabled only when loc names a location the maps XML knows. Like shows
			// 1 when stored as "true". The URL button is enabled only for values starting with
			// "http".
			if (!NotesViewActivity.GetNote(context, uid).equals("")) {
				handoutView.AddNotes(context, true, 1);
			} else {
				handoutView.AddNotes(context, true, 0);
			}
			if (loc.equals("") || mapsXml.FindMapNameForLocation(loc).equals("")) {
				handoutView.AddMap(context, false);
			} else {
				handoutView.AddMap(context, true);
			}
			if (NotesViewActivity.GetLike(context, uid).equals("true")) {
				handoutView.AddLike(context, true, 1);
			} else {
				handoutView.AddLike(context, true, 0);
			}
			if ((url != null) && !url.equals("") && url.startsWith("http")) {
				handoutView.AddUrl(context, true);
			} else {
				handoutView.AddUrl(context, false);
			}

			// Add description view
			descriptionView = new DefinesDescriptionView(context);
			descriptionView.SetDescription(exhibitorElem.GetSubElement("Desc").GetText());
		}
		return rtn;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int parentId) {
		// do nothing -- don't show did you know panel
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		definesListView = (DefinesListView) definesView;
		definesListView.SetHandler(this);
		return definesView;
	}

	@Override
	public View DefinesListViewItemView(View parentView, int index) {
		View v = null;
		Context context = getBaseContext();
		// Row positions are fixed: 0 is the title, 1 the handouts and 2 the description, matching
		// the count of 3 from NumDefinesListViewItems. Any other index yields null.
		if (index == 0) {
			v = titleView.BuildView(context);
		} else if (index == 1) {
			v = handoutView.BuildView(context);
		} else if (index == 2) {
			v = descriptionView.BuildView(context);
		}
		return v;
	}

	@Override
	public void DefinesListViewOnItemClick(View parentView, int itemPos) {
	}

	@Override
	public BaseAdapter GetListViewAdapter() {
		if (listViewAdapter == null) {
			listViewAdapter = new CustomViewAdapter(this);
		}
		return listViewAdapter;
	}

	@Override
	public int NumDefinesListViewItems() {
		return 3;
	}

	@Override
	public void onImageReceived(ImageDisplayer displayer) {
		// Image downloads call back on their own thread, so the displayer is run on the UI thread.
		runOnUiThread(displayer);
	}

	@Override
	public int OnHandoutButtonClick(String name, int status) {
		Context context = getBaseContext();
		if (name.equals("notes")) {
			NorbeRaLaunchFactory.LaunchNotesActivity(this, context, uid, "exhibitor", this);
			// the notes button keeps its state until the note changes
			return status;
		} else if (name.equals("url")) {
			NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
		} else if (name.equals("like")) {
			// Like toggles its status. From 0 it stores "true" and returns 1. From 1 it stores
			// "false" and falls through to return 0. The like or unlike launch happens only when
			// SetLike reports true.
			if (status == 0) {
				if (NotesViewActivity.SetLike(context, uid, "exhibitor", "true")) {
					NorbeRaLaunchFactory.LaunchLikeOperation(this, context, uid, this);
				}
				return 1;
			} else {
				if (NotesViewActivity.SetLike(context, uid, "exhibitor", "false")) {
					NorbeRaLaunchFactory.LaunchUnLikeOperation(this, context, uid, this);
				}
			}
		} else if (name.equals("map")) {
			Log.i("ExhibitorViewActivity", "LaunchMapActivity: " + loc);
			NorbeRaLaunchFactory.LaunchMapActivity(this, context, loc, this);
		}
		// The url and map buttons, and an unlike, all report status 0.
		return 0;
	}
}
