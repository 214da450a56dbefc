/*
 * Lists only the media entries of type "xpub" or "pdf" from the application's media XML.
 * BeforeActivityCreated collects their element indices in mediaList, which maps each list row to
 * an element. Cells and clicks go to the view and launch factories with that element index.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SlidesListActivity extends NorbeRaActivity implements DefinesListViewHandler, NorbeRaLaunchFactoryHandler {

	MediaXml mediaXml = null;
	DefinesListView definesListView = null;
    private BaseAdapter listViewAdapter = null;
    ArrayList<Integer> mediaList = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		mediaXml = ApplicationData.GetMediaXml(this.getBaseContext());
		
		//	collect indices of xpub and pdf media items
		mediaList = new ArrayList<Integer>();
		int num = mediaXml.GetNumSubItems(0);
		for (int idx=0;idx<num;idx++) {
			NorbeRaElement elem = mediaXml.GetElement(idx);
			if (elem != null) {
				NorbeRaElement typeElem = elem.GetSubElement("Type");
				if (typeElem.GetAttribute("s").equals("xpub") || typeElem.GetAttribute("s").equals("pdf")) {
					mediaList.add(idx);
				}
			}
		}
		
		return true;
	}
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int id) {}
	
	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		definesListView = (DefinesListView)definesView;
		definesListView.SetHandler(this);
		return definesView;
	}
	
	@Override
	public View DefinesListViewItemView(View convertView, int position) {
		//	pass call to factory
		return NorbeRaViewFactory.CreateMediaCell(this,this.getBaseContext(), mediaXml, mediaList.get(position), false);
	}
	
	@Override
	public void DefinesListViewOnItemClick(View v, int position) {
		//	We don't know what kind of link this is (app of file link) and what app to launch
		//	so call factory to determine that
		NorbeRaLaunchFactory.LaunchMediaItem(this, this.getBaseContext(), mediaXml, mediaList.get(position), this);
	}
	
	@Override
	public BaseAdapter GetListViewAdapter() {
		if (listViewAdapter == null) {
			// Created once and reused; NumDefinesListViewItems supplies its row count from
			// mediaList.
			listViewAdapter = new CustomViewAdapter(this);
		}
		return listViewAdapter;
	}
	
	@Override
	public int NumDefinesListViewItems() {
		return mediaList.size();
	}
}
