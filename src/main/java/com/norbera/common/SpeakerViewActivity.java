/*
 * Shows one speaker's page: a header with photo, name, title and organisation, a row of handout
 * buttons, the description, then one row per agenda session listing this speaker.
 * BeforeActivityCreated resolves the speaker from the launch extras, prepares the three fixed
 * views and scans the whole agenda to fill the parallel dayList and eventList. The list methods
 * map rows 0 to 2 to the fixed views and each later row to a session, offset by three. Handout
 * taps open notes, the web page or email, or toggle the stored like for this speaker.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpeakerViewActivity extends NorbeRaActivity implements DefinesListViewHandler,DefinesHandoutViewHandler, NorbeRaLaunchFactoryHandler, DefinesSpeakerViewHandler {
	SpeakersXml speakersXml = null;
	NorbeRaElement speakerElem = null;
	String speakerId = "";
	int speakerIndex = 0;
	/**
	 * dayList and eventList run in parallel: entry i of each together names one session with this
	 * speaker.
	 */
	private List<Integer> dayList;
	private List<Integer> eventList;
	String url = "";
	String email = "";
	
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;
	
	DefinesAdView adView = null;
	DefinesTitleView titleView = null;
	DefinesTimeLocCellView locationView = null;
	DefinesSpeakerView speakerView = null;
	DefinesHandoutView handoutView = null;
	DefinesDescriptionView descriptionView = null;
    
    @Override
	protected boolean BeforeActivityCreated(Bundle SavedInstanceState) {
    	Context context = getBaseContext();
    	AgendaXml agendaXml = ApplicationData.GetAgendaXml(context);
    	speakersXml = ApplicationData.GetSpeakersXml(context);
    	dayList = new ArrayList<Integer>();
    	eventList = new ArrayList<Integer>();
		// With no extras bundle the call throws, the error is logged and speakerId stays ""; with
		// the bundle but no "speakerId" key, getString gives null and getInt gives 0 for a missing
		// index.
		try {
		    Bundle extras = getIntent().getExtras();
		    speakerId = extras.getString("speakerId");
		    speakerIndex = extras.getInt("speakerIndex");
		} catch (Exception e) {
		    Log.e("SessionViewActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());
		}
		// A null id switches to lookup by position, and the element's own id is then taken so
		// notes, likes and agenda matching all use an id.
		if(speakerId != null) {
			speakerElem = speakersXml.GetSpeaker(speakerId);
		}
		else {
			speakerElem = speakersXml.GetSpeakerElement(speakerIndex);
			speakerId = speakerElem.GetAttribute("id");
		}
		if(speakerElem != null) {
			NorbeRaElement urlElem = speakerElem.GetSubElement("URL");
			if(urlElem != null) {
				url = urlElem.GetAttribute("s");
			}
			NorbeRaElement emailElem = speakerElem.GetSubElement("Email");
			if(emailElem != null) {
				email = emailElem.GetAttribute("s");
			}
			String title = "";
			NorbeRaElement titleElem = speakerElem.GetSubElement("Title");
			if(titleElem != null) {
				title = titleElem.GetAttribute("s");
			}
			
			String org = "";
			NorbeRaElement orgElem = speakerElem.GetSubElement("Org");
			if(orgElem != null) {
				org = orgElem.GetAttribute("s");
			}
			
			// The image comes from SpeakersXml by id rather than from this element's Img child.
			String img = speakersXml.GetSpeakerImage(speakerId);
			String first = speakerElem.GetAttribute("first");
			String last = speakerElem.GetAttribute("last");
			
			speakerView = new DefinesSpeakerView(context,this);
			speakerView.SetStoreImages(this, true);
			speakerView.SetIconImage(img);
			speakerView.SetParameters(first, last, title, org);
		}

		handoutView = new DefinesHandoutView(context,this);
		// The notes button starts in state 1 when a note is saved for this speaker, else 0.
		if(!NotesViewActivity.GetNote(context, speakerId).equals("")) {
			handoutView.AddNotes(context,true,1);
		}
		else {
			handoutView.AddNotes(context,true,0);
		}
		// The like button starts in state 1 only when the stored like is the string "true".
		if(NotesViewActivity.GetLike(context, speakerId).equals("true")) {
			handoutView.AddLike(context,true,1);
		}
		else {
			handoutView.AddLike(context,true,0);
		}
		// The URL and email buttons are enabled only when the speaker has a non-empty value.
		if(!url.equals("")) {
			handoutView.AddUrl(context,true);
		}
		else {
			handoutView.AddUrl(context,false);
		}
		if(!email.equals("")) {
			handoutView.AddEmail(context,true);
		}
		else {
			handoutView.AddEmail(context,false);
		}
		
		descriptionView = new DefinesDescriptionView(context);
		// A speaker without a Desc sub-element, or not found, has an empty description.
		NorbeRaElement descElem = (speakerElem != null) ? speakerElem.GetSubElement("Desc") : null;
		descriptionView.SetDescription((descElem != null) ? descElem.GetText() : "");
		
		// Collect the sessions this speaker appears in
		int numDays = agendaXml.GetNumItems();
		// Every event of every day is checked, so a speaker in two sessions on day 0 and one on
		// day 2 yields three entries.
		for(int day=0;day<numDays;day++) {
			int numEvents = agendaXml.GetNumSubItems(day);
			for(int event=0;event<numEvents;event++) {
				// A fresh list per event keeps Speaker elements of one session from mixing with
				// the next.
				List<NorbeRaElement> speakerList = new ArrayList<NorbeRaElement>();
				if(agendaXml.GetSubElements("Speaker", day, event, speakerList) != null) {
					int numSpeakers = speakerList.size();
					for(int idx=0;idx<numSpeakers;idx++) {
						String id = speakerList.get(idx).GetAttribute("id");
						// Comparing from speakerId means a Speaker element with no id simply does
						// not match.
						if(speakerId.equals(id)) {
							dayList.add(day);
							eventList.add(event);
						}
					}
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
		definesListView = (DefinesListView)definesView;
		definesListView.SetHandler(this);
		return definesView;
	}

	@Override
	public View DefinesListViewItemView(View view, int index) {
		Context context = getBaseContext();
    	View theView = null;
        // Row 0 is the speaker header, row 1 the handout buttons, row 2 the description.
        if (index == 0) {
        	theView = speakerView.BuildView(context);
        	theView = speakerView.BuildViewFromTags(context, theView);
        } 
        else if (index == 1) {
        	theView = handoutView.BuildView(context);
        }
        else if (index == 2) {
        	theView = descriptionView.BuildView(context);
        }
        else if (index >= 3 && index<(dayList.size()+3)) {
        	int day = dayList.get(index-3);
        	int event = eventList.get(index-3);
    		theView = NorbeRaViewFactory.CreateSessionCellView(context, day, event);
        }
		return theView;
	}

	@Override
	public void DefinesListViewOnItemClick(View arg0, int pos) {
		// Only session rows react; taps on the three fixed rows do nothing.
		if(pos >= 3) {
			NorbeRaLaunchFactory.LaunchSessionViewActivity(this, getBaseContext(), dayList.get(pos-3), eventList.get(pos-3),this);
		}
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
    	// Three fixed rows plus one per session, e.g. 5 for two sessions.
    	return dayList.size()+3;
	}

	/**
	 * Returns the new like state: 1 after liking, 0 otherwise; notes keep their state.
	 */
	@Override
	public int OnHandoutButtonClick(String type, int value) {
		Context context = getBaseContext();
		if(type.equals("notes")) {
			NorbeRaLaunchFactory.LaunchNotesActivity(this, context, speakerId, "speaker", this);
			// the notes button keeps its state until the note changes
			return value;
		}
		else if(type.equals("url")) {
			NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
		}
		else if(type.equals("email")) {
			// When rerouting is on, mail goes to the global address with the speaker's full name
			// passed along, but only when both name parts are non-empty; otherwise it falls back
			// to the speaker's own address.
			if(ApplicationData.GetDefine(context, "REROUTE_GLOBAL_EMAILS_ENABLED").equals("true")) {
				String first = speakerElem.GetAttribute("first");
				String last = speakerElem.GetAttribute("last");
				if(!first.equals("") && !last.equals("")) {
					NorbeRaLaunchFactory.LaunchEmailActivity(this, context, ApplicationData.GetDefine(context, "GLOBAL_EMAIL_ADDRESS"), first + " " + last, "");
				}
				else {
					Log.i("SpeakerViewActivity","Either the speaker first or the last name is not defined");
					NorbeRaLaunchFactory.LaunchEmailActivity(this, context, email, "", "");
				}
			}
			else {
				NorbeRaLaunchFactory.LaunchEmailActivity(this, context, email, "", "");
			}
		}
		else if(type.equals("like")) {
			// From state 0 the like is stored and sent and 1 is returned even if storing fails;
			// from state 1 it is cleared and control falls through to return 0.
			if(value == 0) {
				if(NotesViewActivity.SetLike(context, speakerId, "speaker", "true")) {
					NorbeRaLaunchFactory.LaunchLikeOperation(this, context, speakerId, this);
				}
				return 1;
			}
			else {
				if(NotesViewActivity.SetLike(context, speakerId, "speaker", "false")) {
					NorbeRaLaunchFactory.LaunchUnLikeOperation(this, context, speakerId, this);
				}
			}
		}
		return 0;
	}

	@Override
	public void OnDefinesSpeakerViewUpdate(String uid) {
		GetListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public void OnDefinesSpeakerViewUpdateFailed(String uid) {
	}
}
