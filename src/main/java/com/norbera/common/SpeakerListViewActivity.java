/*
 * Shows every speaker from the speakers XML in one list with an A–Z section index, and opens that
 * speaker's page when a row is tapped. Before the views are built, BeforeActivityCreated walks the
 * speakers in document order and counts how many fall under each initial of the last name, keeping
 * the counts in the static indexArray. The two section methods turn those counts into running
 * totals to map between a letter and a row, so the index lines up only when the speakers are
 * already sorted by last name. Rows are recycled through the view's tag, and speaker-view updates
 * redraw the list through one lazily made adapter.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;

public class SpeakerListViewActivity extends NorbeRaActivity implements DefinesIndexedListViewHandler,NorbeRaLaunchFactoryHandler,DefinesSpeakerViewHandler {
	
	protected SpeakersXml GetSpeakersXml(Context context) {
		return ApplicationData.GetSpeakersXml(context);
	}
	
	String uid = "";
	/**
	 * Section labels handed to the indexed list; a letter's position here is also its section
	 * number and its slot in indexArray.
	 */
	private static final String[] alphabetArray = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	// Number of speakers per letter of alphabetArray
	private static ArrayList<Integer> indexArray = new ArrayList<Integer>();
	private ArrayList<String> elements;
	
	protected DefinesListView definesListView = null;
	private CustomIndexedViewAdapter listViewAdapter = null;
	
	DefinesAdView adView = null;
	DefinesStandardMediaView titleView = null;
	DefinesTimeLocCellView locationView = null;
	DefinesSpeakerView speakerView = null;
	DefinesHandoutView handoutView = null;
	DefinesDescriptionView descriptionView = null;
	/**
	 * Set in BeforeActivityCreated; the row, click and count methods read it without a null check,
	 * so they rely on that method having returned true.
	 */
	SpeakersXml speakersXml = null;

    @Override
	protected boolean BeforeActivityCreated(Bundle SavedInstanceState) {
    	Context context = getBaseContext();
    	speakersXml = GetSpeakersXml(context);
    	// With no speakers XML the activity reports failure and no index is built.
    	if(speakersXml != null) {
    		int aIndex = 0;
    		int num = speakersXml.GetNumSubItems(0);
    		ApplicationData.Get(context).GetImageLibrary(context);
    		// indexArray is static and shared by every instance, so it is emptied and reseeded
    		// with a zero count for "A" before counting.
    		indexArray.clear();
    		indexArray.add(0);
    		// Example: last names Adams, Baker, Brown, Davis give counts 1 for A, 2 for B, 0 for C
    		// and 1 for D.
    		for(int idx=0;idx<num;idx++) {
    			NorbeRaElement elem = speakersXml.GetElement(idx);
    			String last = elem.GetAttribute("last");
    			if(last != null && !last.equals("")) {
        			// Only the first character counts, uppercased, so "de Vries" goes under D.
        			String lastChar = last.substring(0,1).toUpperCase();
        			// A speaker whose initial is no later letter (not A-Z, or out of order) stays in
        			// the current letter's section.
        			int letter = java.util.Arrays.asList(alphabetArray).indexOf(lastChar);
    				// Opens a zero entry for each skipped letter; for Davis after Brown, aIndex
    				// moves from 1 to 3 and adds entries for C and D.
    				while(aIndex < letter) {
    					aIndex++;
    					indexArray.add(0);
    				}
    				indexArray.set(aIndex, indexArray.get(aIndex)+1);
    			}
    			else {
    				// A missing or empty last name stops the whole build, with a toast showing the
    				// element's index.
    				Toast.makeText(context, "Invalid last name: " + idx, Toast.LENGTH_SHORT).show();
    				return false;
    			}
    		}
    		// Pads the letters after the last speaker's with zero counts so the section methods
    		// can read an entry for any letter.
    		while(aIndex < alphabetArray.length) {
				aIndex++;
				indexArray.add(0);
    		}
    		return true;
    	}
		return false;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int index) {
    	switch(index) {
    	case 0:
        	break;
    	}
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		// The view handed in must be a DefinesListView; this activity then supplies its rows and
		// click handling.
		definesListView = (DefinesListView)definesView;
		definesListView.SetHandler(this);
		definesListView.SetScrollFast(true);
		return definesView;
	}

	@Override
	public View DefinesListViewItemView(View view, int index) {
		Context context = getBaseContext();
		DefinesSpeakerView speakerView = null;
		View resultView = null;
		// A new row builds its own speaker view; a recycled row gets back the DefinesSpeakerView
		// stored in its tag.
		if(view == null) {
			speakerView = new DefinesSpeakerView(context,this);
			speakerView.SetStoreImages(this, true);
			resultView = speakerView.BuildView(context);
		}
		else {
			speakerView = (DefinesSpeakerView)view.getTag();
			resultView = view;
		}

		// Title, Org and Img are optional sub-elements, each falling back to "" when absent.
		NorbeRaElement elem = speakersXml.GetSpeakerElement(index);
		if(elem != null) {
			String title = "";
			NorbeRaElement titleElem = elem.GetSubElement("Title");
			if(titleElem != null) {
				title = titleElem.GetAttribute("s");
			}
			
			String org = "";
			NorbeRaElement orgElem = elem.GetSubElement("Org");
			if(orgElem != null) {
				org = orgElem.GetAttribute("s");
			}
			
			String img = "";
			NorbeRaElement imgElem = elem.GetSubElement("Img");
			if(imgElem != null) {
				img = imgElem.GetAttribute("s");
			}

			String first = elem.GetAttribute("first");
			String last = elem.GetAttribute("last");
			
			speakerView.SetIconImage(img);
			speakerView.SetName(first + " " + last);
			speakerView.SetTitle(title);
			speakerView.SetSubTitle(org);
		}
   		// When no element exists at index no setter runs, so the row is built from whatever the
   		// speaker view already holds.
   		resultView = speakerView.BuildViewFromTags(context,resultView);
    	return resultView;
	}

	@Override
	public void DefinesListViewOnItemClick(View view, int pos) {
		// The speaker's id attribute, not the row position, is what the speaker page receives.
		String id = speakersXml.GetSpeakerElement(pos).GetAttribute("id");
		NorbeRaLaunchFactory.LaunchSpeakerViewActivity(this, getBaseContext(), id,this);
  	}

	@Override
	public BaseAdapter GetListViewAdapter() {
		// Made once and reused, so notifyDataSetChanged from OnDefinesSpeakerViewUpdate reaches
		// the adapter the list is using.
		if (listViewAdapter == null) {
			listViewAdapter = new CustomIndexedViewAdapter(this);
		}
		return listViewAdapter;
	}

	@Override
	public int NumDefinesListViewItems() {
    	return speakersXml.GetNumSubItems(0);
	}

	@Override
	public int DefinesIndexedListViewPositionForSection(int section) {
        // Sums the counts of all earlier letters; with counts 1, 2, 0, 1 section D (3) starts at
        // row 3.
        int positionInList = 0;
        for (int i = 0; i < section; i++) {
            positionInList += indexArray.get(i);
        }
        return positionInList;
	}

	@Override
	public int DefinesIndexedListViewSectionForPosition(int position) {
        int positionInList = 0;
        int alphaIndex = 0;
        int max = indexArray.size();
        // Walks running totals until position falls inside a letter's range; with counts 1, 2, 0,
        // 1 row 2 lands in [1,3), section B. Letters with zero count never match, and a position
        // past every range gives 0.
        for (int i = 0; i < max; i++) {
            if (position >= positionInList && position < (positionInList + indexArray.get(alphaIndex))) {
                return i;
            }
            positionInList = positionInList + indexArray.get(alphaIndex);
            alphaIndex = alphaIndex + 1;
        }
        return 0;
	}

	@Override
	public Object[] DefinesIndexedListViewSections() {
        return alphabetArray;
	}

	@Override
	public void OnDefinesSpeakerViewUpdate(String uid) {
		GetListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public void OnDefinesSpeakerViewUpdateFailed(String uid) {
	}
}
