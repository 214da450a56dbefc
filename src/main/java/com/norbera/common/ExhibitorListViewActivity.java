/*
 * Groups exhibitors under their categories and shows them as an expandable list, one group per
 * category. BeforeActivityCreated loads both XML sources and fills expoCatList and expoList in
 * parallel, so group N's title and its exhibitor indexes sit at position N in each list. The
 * adapter callbacks then read those lists for counts, rows and clicks, and a tapped row's
 * exhibitor index is turned into an id and passed to the exhibitor view launch.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

public class ExhibitorListViewActivity extends NorbeRaActivity implements
		DefinesExpListViewHandler, NorbeRaLaunchFactoryHandler, DownloadLibraryHandler {
	String uid = "";

	protected DefinesExpListView definesExpListView = null;
	private ExpListAdapter expListViewAdapter = null;

	DefinesAdView adView = null;
	DefinesStandardMediaView titleView = null;
	DefinesTimeLocCellView locationView = null;
	DefinesSpeakerView speakerView = null;
	DefinesHandoutView handoutView = null;
	DefinesDescriptionView descriptionView = null;

	// exhibitor category lists
	ExhibitorsXml exhibitorsXml = null;
	ExhCategoriesXml exhCategoriesXml = null;
	private ArrayList<String> expoCatList = new ArrayList<String>(); // list of
																		// categories
	private ArrayList<ArrayList<Integer>> expoList = new ArrayList<ArrayList<Integer>>(); // list
																							// of
																							// exhibitors
																							// in
																							// given
																							// category

	int GetCategoryIndex(String type) {
		// Linear scan that returns the first category whose type name equals type, or -1. When two
		// categories share a name, only the first one ever receives exhibitors.
		int idx = -1;
		int num = exhCategoriesXml.GetNumCategories();
		for (int i = 0; i < num; i++) {
			if (exhCategoriesXml.GetTypeName(i).equals(type)) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		boolean rtn = true;

		Context context = getBaseContext();

		// get the exhibitor and category xml
		exhibitorsXml = ApplicationData.GetExhibitorsXml(context);
		exhCategoriesXml = ApplicationData.GetExhCategoriesXml(context);

		// recompute category list
		int num = exhCategoriesXml.GetNumCategories();
		// One empty bucket per category keeps expoList aligned with expoCatList, even for
		// categories that end up with no exhibitors.
		for (int i = 0; i < num; i++) {
			expoCatList.add(exhCategoriesXml.GetTypeName(i));
			expoList.add(new ArrayList<Integer>());
		}
		num = exhibitorsXml.GetNumSubItems(0);
		for (int i = 0; i < num; i++) {
			NorbeRaElement elem = exhibitorsXml.GetElement(0, i);
			String type = elem.GetSubElement("Type").GetAttribute("s");
			// Exhibitors are filed by their index into exhibitorsXml, not copied. For example,
			// categories Gold and Silver with exhibitor 3 typed Silver give expoList [[], [3]]. An
			// exhibitor whose type matches no category appears in no group.
			int idx = GetCategoryIndex(type);
			if (idx != -1) {
				expoList.get(idx).add(i);
			}
		}
		return rtn;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		// Expands every category group once the view exists, so all exhibitors are visible without
		// tapping the headers.
		definesExpListView.ExpandAll();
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
		definesExpListView = (DefinesExpListView) definesView;
		definesExpListView.SetHandler(this);
		return definesView;
	}

	@Override
	public BaseExpandableListAdapter GetExpListViewAdapter() {
		if (expListViewAdapter == null) {
			expListViewAdapter = new ExpListAdapter(this);
		}
		return expListViewAdapter;
	}

	public int NumDefinesListViewItems() {
		return exhibitorsXml.GetNumSubItems(0);
	}

	@Override
	public View DefinesExpListViewItemView(View parentView, int moduleId, int itemId,
			boolean showLocation) {
		Context context = getBaseContext();

		View v = null;
		// moduleId is the group and itemId is the position inside it. The stored value is the
		// exhibitor's index in exhibitorsXml.
		int idx = expoList.get(moduleId).get(itemId);
		
		// The category's type, read with GetType rather than the type name used for grouping,
		// picks an image preview row when it is "preview" and a plain name and location text row
		// otherwise.
		if(exhCategoriesXml.GetType(moduleId).equals("preview")) {
			// Exhibitor Preview
			v = NorbeRaViewFactory.CreateExhibitorPreviewView(this, context, this, 
					exhibitorsXml.GetExhibitorImage(idx), 
					exhibitorsXml.GetExhibitorElement(idx).GetSubElement("Name").GetAttribute("s"),
					exhibitorsXml.GetExhibitorElement(idx).GetSubElement("Loc").GetAttribute("s"));
		} else {
			v = NorbeRaViewFactory.CreateExhibitorTextView(context, 
					exhibitorsXml.GetExhibitorElement(idx).GetSubElement("Name").GetAttribute("s"),
					exhibitorsXml.GetExhibitorElement(idx).GetSubElement("Loc").GetAttribute("s"));
		}
		return v;
	}

	@Override
	public void DefinesExpListViewOnItemClick(View parentView, int upperItemListPos,
			int lowerItemListPos) {
		int idx = expoList.get(upperItemListPos).get(lowerItemListPos);
		// The id attribute, not the list index, is handed on, so the launched view receives the
		// exhibitor by id.
		String uid = exhibitorsXml.GetExhibitorElement(idx).GetAttribute("id");
		NorbeRaLaunchFactory.LaunchExhibitorViewActivity(this, getBaseContext(), uid, this);
	}

	@Override
	public int NumDefinesExpListViewGroupItems() {
		return expoList.size();
	}

	@Override
	public int NumDefinesExpListViewItems(int groupItem) {
		return expoList.get(groupItem).size();
	}

	@Override
	public View DefinesExpListViewGroupItemView(View parentView, int moduleId,
			boolean showLocation) {
		return NorbeRaViewFactory.CreateOffsetBannerCellView(parentView.getContext(), "",
				expoCatList.get(moduleId));
	}

	@Override
	public void DownloadLibraryUpdate(String xmlUrl) {
		// Only redraws rows from the current lists. The grouping is built once in
		// BeforeActivityCreated and is not rebuilt here.
		GetExpListViewAdapter().notifyDataSetChanged();
		Log.i("ExhibitorListViewActivity", "Library Update");
	}

	@Override
	public void DownloadLibraryUpdatePercent(String xmlUrl, int percent) {
	}

	@Override
	public void DownloadLibraryUpdateFailed(String xmlUrl) {
	}
}
