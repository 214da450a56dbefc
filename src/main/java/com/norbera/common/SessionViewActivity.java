/*
 * Shows one agenda session as a scrolling list of cells and handles taps on them.
 * BeforeActivityCreated reads the day and event from the intent extras, loads the session element,
 * and collects its speakers, exhibitors and resolvable media. The counts it stores fix the cell
 * layout that the Get...Pos methods compute. The list asks NumDefinesListViewItems for the cell
 * count, calls DefinesListViewItemView to build each cell and DefinesListViewOnItemClick for taps,
 * and the handouts cell's buttons report back through OnHandoutButtonClick. Building cells also
 * leaves state the handlers read later: the location cell sets loc, and the ad cell sets adIndex,
 * which the ad tap opens.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SessionViewActivity extends NorbeRaActivity
	implements DefinesListViewHandler,
               NorbeRaLaunchFactoryHandler,
               DefinesHandoutViewHandler,
               AdDataHandler,
               DefinesSpeakerViewHandler,
               DefinesImageViewHandler {
	
	/**
	 * Day and event indexes into the agenda, read from the intent extras; they stay 0 when the
	 * extras cannot be read.
	 */
	int day=0;
	int event=0;

	
	/**
	 * Names the kinds of cell GetRegion can report; the ordinal of NumRegions, 10, equals the
	 * number of constants before it.
	 */
	private enum Region {
		AdRegion,
		BannerRegion,
		TitleRegion,
		LocationRegion,
		HandoutsRegion,
		SpeakerRegion,
		ExhibitorRegion,
		DescriptionRegion,
		MediaRegion,
		UnknownRegion,
		NumRegions
	}
	
	/**
	 * The five fixed cells come first, in the order category 0, ad 1, title 2, location 3,
	 * handouts 4; the variable groups follow from 5 on.
	 */
	public int GetCategoryPos() {
		return 0;
	}
	
	public int GetAdPos() {
		return 1;
	}

	public int GetTitlePos() {
		return 2;
	}
	
	public int GetLocationPos() {
		return 3;
	}
	
	public int GetHandoutsPos() {
		return 4;
	}
	
	/**
	 * Set in BeforeActivityCreated; every position after the speakers shifts with this count, so
	 * it must be set before the list asks for cells.
	 */
	int numSpeakers = 0;
	
	public int GetSpeakerPos(int speakerIndex) {
		return speakerIndex + 5;
	}
	
	int numExhibitors = 0;
	
	/**
	 * Exhibitors follow the last speaker: with 2 speakers, exhibitor 0 sits at 2 + 5 + 0 = 7.
	 */
	public int GetExhibitorPos(int exhibitorIndex) {
		return numSpeakers + 5 + exhibitorIndex;
	}
	
	public int GetDescriptionPos() {
		return numSpeakers + 5 + numExhibitors;
	}

	int numMedia = 0;
	
	/**
	 * The +6 steps past the description slot at numSpeakers + 5 + numExhibitors, so media start
	 * one cell after the description.
	 */
	public int GetMediaPos(int mediaIndex) {
		return numSpeakers + 6 + numExhibitors + mediaIndex;
	}
	
	/**
	 * Example: 2 speakers, 1 exhibitor and 3 media give speakers at 5–6, the exhibitor at 7, the
	 * description at 8, media at 9–11, and 12 cells in all.
	 */
	public int GetNumSessionCells() {
		return GetMediaPos(0) + numMedia;
	}

	/**
	 * Turns a list position back into an index into speakerList, e.g. position 6 gives speaker 1;
	 * the result only means something when SpeakerPos holds.
	 */
	public int GetSpeakerIndex(int viewIndex) {
		return viewIndex - GetSpeakerPos(0);
	}
	
	public int GetExhibitorIndex(int viewIndex) {
		return viewIndex - GetExhibitorPos(0);
	}
	
	/**
	 * Gives an index into mediaIndexList, not into the media catalogue; in the example above
	 * position 9 gives 0.
	 */
	public int GetMediaIndex(int viewIndex) {
		return viewIndex - GetMediaPos(0);
	}
	
	public boolean CategoryPos(int pos) {
		return pos == GetCategoryPos();
	}
	
	public boolean AdPos(int pos) {
		return pos == GetAdPos();
	}
	
	public boolean TitlePos(int pos) {
		return pos == GetTitlePos();
	}
	
	public boolean LocationPos(int pos) {
		return pos == GetLocationPos();
	}
	
	public boolean HandoutsPos(int pos) {
		return pos == GetHandoutsPos();
	}
	
	/**
	 * Half-open range: with no speakers GetSpeakerPos(0) equals GetExhibitorPos(0), so no position
	 * matches.
	 */
	public boolean SpeakerPos(int pos) {
		return ((pos >= GetSpeakerPos(0)) && (pos < GetExhibitorPos(0)));
	}
	
	public boolean ExhibitorPos(int pos) {
		return ((pos >= GetExhibitorPos(0)) && (pos < GetDescriptionPos()));
	}
	
	public boolean DescriptionPos(int pos) {
		return pos == GetDescriptionPos();
	}

	/**
	 * There is no upper bound: every position from the first media slot on counts as media, so
	 * callers must stay below GetNumSessionCells.
	 */
	public boolean MediaPos(int pos) {
		return pos >= GetMediaPos(0);
	}

	/**
	 * The fixed positions and the ranges never overlap, so the order of the tests does not change
	 * the result; position 0 maps to BannerRegion, and a negative position falls through to
	 * UnknownRegion.
	 */
	public Region GetRegion(int pos) {
		return AdPos(pos) ?             Region.AdRegion :
			   CategoryPos(pos) ?       Region.BannerRegion :
			   TitlePos(pos) ?          Region.TitleRegion :
			   LocationPos(pos) ?       Region.LocationRegion :
			   SpeakerPos(pos) ?        Region.SpeakerRegion :
			   ExhibitorPos(pos) ?      Region.ExhibitorRegion :
			   HandoutsPos(pos) ?       Region.HandoutsRegion :
			   DescriptionPos(pos) ?    Region.DescriptionRegion :
			   MediaPos(pos) ?          Region.MediaRegion :
			   Region.UnknownRegion;
	}
	
	
	/**
	 * Created on the first ad tap; the ad cell builds its own local AdData and leaves this field
	 * alone.
	 */
	AdData adData = null;
	MediaXml mediaXml = null;
	/**
	 * Media catalogue indexes of the first xpub and the first ext/html media; they hold a real
	 * value only when foundXpub or foundBuyMedia is true, and stay 0 otherwise.
	 */
	int xpubMediaIndex = 0;
	int buyMediaIndex = 0;
	MapsXml mapsXml = null;
	/**
	 * Filled when the location cell is built; until then it is empty, which the handouts cell and
	 * the map buttons read as no location.
	 */
	String loc = "";
	String locId = "";
	String mapName = "";
	String uid = "";
	/**
	 * Index of the ad FillAdView chose most recently; the ad tap opens that ad's URL.
	 */
	int adIndex = 0;
	boolean foundXpub = false;
	boolean foundBuyMedia = false;
	
	private List<NorbeRaElement> speakerList = new ArrayList<NorbeRaElement>();
	private List<NorbeRaElement> exhibitorList = new ArrayList<NorbeRaElement>();
	
	private NorbeRaElement eventElem = null;
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;
	
	DefinesAdView adView = null;
	DefinesCategoryBannerView bannerView = null;
	DefinesTitleView titleView = null;
	DefinesTimeLocCellView locationView = null;
	DefinesHandoutView handoutView = null;
	DefinesDescriptionView descriptionView = null;
	/**
	 * Catalogue indexes of the session's media that resolved, in agenda order; entry i backs the
	 * media cell at GetMediaPos(i).
	 */
	ArrayList<Integer> mediaIndexList = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		
		Context context = getBaseContext();

		AgendaXml agendaXml = ApplicationData.GetAgendaXml(context);
		
		mapsXml = ApplicationData.GetMapsXml(context);
		
		mediaXml = ApplicationData.GetMediaXml(context);
		
		// getExtras returns null when the intent has no extras, so the calls below throw; the
		// catch only logs, and day and event keep their values, 0 on a new instance.
		try {
    		// grab extras from the bundle
    		Bundle bundle = getIntent().getExtras();

    		day = bundle.getInt("day");
    		event = bundle.getInt("event");
		}
		catch(Exception excp) {
			Log.e("SessinoViewActivity", "BeforeActivityCreated: " + excp.getLocalizedMessage());
		}
		
		Log.i("SessionViewActivity", "Creating SessionViewActivity for day: " + day + " event: " + event );

		// The session element and its id are read by most cells and button handlers; uid is the
		// key for schedule, like and note state.
		eventElem = agendaXml.GetElement(day, event);
		uid = eventElem.GetAttribute("id");

		// The list is filled in place; a null result leaves numSpeakers at 0, so no speaker cells
		// appear.
		if( null != agendaXml.GetSubElements("Speaker", day, event, speakerList)) {
			numSpeakers =  speakerList.size();
		}
		
		// Only Org elements directly under the event count as exhibitors; the count is updated
		// only when at least one is found.
		if( null != agendaXml.GetSubElementsNonRecursive("Org", day, event, exhibitorList)) {
			if(exhibitorList.size() > 0) {
				numExhibitors = exhibitorList.size();
				Log.i("SessionViewActivity", "Exhibitor name = " + exhibitorList.get(0).GetAttribute("s"));
			}
		}

		// Cleared so that only the first xpub and the first ext/html media of this session are
		// recorded.
		foundXpub = false;
		foundBuyMedia = false;
	
		mediaIndexList = new ArrayList<Integer>();
		
		List<NorbeRaElement> mediaList = new ArrayList<NorbeRaElement>();
		if( null != agendaXml.GetSubElements("Media", day, event, mediaList)) {
			numMedia =  mediaList.size();
			for(int mediaIdx = 0; mediaIdx < numMedia; mediaIdx++) {
				NorbeRaElement elem = mediaList.get(mediaIdx);
				if(null != elem) {
					String id = elem.GetAttribute("id");
					if(null != id) {
						// -1 means the id is not in the media catalogue; such entries are logged
						// and get no cell.
						int mediaIndex = mediaXml.GetMediaIndex(id);
						if(-1 != mediaIndex) {
							NorbeRaElement mediaElem = mediaXml.GetMediaElem(mediaIndex);
							if(null != mediaElem) {
								Log.i("SessionViewActivity", "    Media Id: " + mediaElem.GetAttribute("id"));						
								mediaIndexList.add(mediaIndex);
								// The first xpub media found is the one the slides button opens.
								if(!foundXpub) {
									if(mediaElem.GetSubElement("Type").GetAttribute("s").equals("xpub")) {
										foundXpub = true;
										xpubMediaIndex = mediaIndex;
									}
								}
								// The first ext/html media found is the one the mic button opens.
								if(!foundBuyMedia) {
									if(mediaElem.GetSubElement("Type").GetAttribute("s").equals("ext/html")) {
										foundBuyMedia = true;
										buyMediaIndex = mediaIndex;
									}
								}
							}
						}
						else {
							Log.e("SessionViewActivity", "Unable to lookup media id: " + id);
						}
					}
					else {
						Log.e("SessionViewActivity", "Invalid media id");
					}
				}
				else {
					Log.e("SessionViewActivity", "Invalid media element");					
				}
			}
			// only the media that resolve get a cell
			numMedia = mediaIndexList.size();
		}
		
		// Always reports success, even when the extras or some media could not be read.
		return true;
	}
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int position) {
		
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		// The cast needs the view to be a DefinesListView; registering this makes the list call
		// the item callbacks below.
		definesListView = (DefinesListView)definesView;
		definesListView.SetHandler(this);
		return definesView;
	}
	
	/**
	 * Picks one ad from section 0 at random: with 3 ads nextInt gives 0, 1 or 2, and with a single
	 * ad the index is 0 without drawing. A null xml or no ads leaves adIndex and the shown image
	 * unchanged, so the default image stays.
	 */
	public void FillAdView(Context context, AdXml adXml) {
		if(adXml != null) {
			int numAds = adXml.GetNumSubItems(0);
			Random r = new Random();

			if(numAds > 0) {
				
				if(numAds > 1) {
					//Calculate random ad to display 
					adIndex = r.nextInt(numAds);
				}
				else {
					adIndex = 0;
				}
				// adView must already exist here, which holds once the ad cell has been built.
				NorbeRaElement adElem = adXml.GetElement(0, adIndex);
				if(adElem != null) {
				 	Log.i("SessionViewActivity", "    Ad: " + adElem.GetSubElement("Img").GetAttribute("s"));
				 	adView.SetImage(adElem.GetSubElement("Img").GetAttribute("s"));
				}
			}
		}
	}

	@Override
	public View DefinesListViewItemView(View theView, int position) {
		View view = null;
		Context context = getBaseContext();
		if(CategoryPos(position)) {
			String category = eventElem.GetSubElement("Type").GetAttribute("s");
			CategoriesXml catXml = ApplicationData.GetCategoriesXml(context);
			String color = catXml.GetCategoryColor(category);
	    	bannerView = new DefinesCategoryBannerView(context, category, color);
	 		Log.i("SessionViewActivity", "    Banner     : " + category);
	 		view = bannerView.BuildView(context);
		}
		else if(AdPos(position)) {
			// Because FillAdView runs each time this cell is built, each rebuild may show a
			// different random ad and move adIndex with it.
			AdData adData = new AdData(context, this);
			adView = new DefinesAdView(context);
			// The default image shows until FillAdView finds an ad to display.
			int defaultImgRes = ApplicationData.GetDrawableResource("ep_inproduct_ad", context);
			Log.i("SessionViewActivity", "Ad default res: " + defaultImgRes);
			adView.SetDefaultImgRes(defaultImgRes);
			AdXml adXml = AdData.GetAdXml(context, adData);
			FillAdView(context, adXml);
		 	view = adView.BuildView2(context);
		}
		else if(TitlePos(position)) {
			titleView = new DefinesTitleView(context);
		 	Log.i("SessionViewActivity", "    Title     : " + eventElem.GetSubElement("Name").GetAttribute("s"));
		 	titleView.SetTitle(eventElem.GetSubElement("Name").GetAttribute("s"));
		 	titleView.SetGravity(Gravity.LEFT);
		 	view = titleView.BuildView(context);
		}
		else if(LocationPos(position)) {
			locationView = new DefinesTimeLocCellView(context);
	 		String time = eventElem.GetAttribute("ts");
	 		String endTimeStr = eventElem.GetAttribute("te");
	 		// The date comes from the "d" attribute of the event's parent element.
	 		String dateStr = EPUtility.GetLocalizedLongDate(context, eventElem.GetParent().GetAttribute("d"));
	 		NorbeRaElement sesElem = eventElem.GetSubElement("Num");
	 		// Stored in fields because the handouts cell and the map and near-me buttons read loc
	 		// later.
	 		loc = eventElem.GetSubElement("Loc").GetAttribute("s");
	 		locId = eventElem.GetSubElement("Loc").GetAttribute("id");
	 		String ses = "";
	 		// The session number is optional; without a Num element it stays empty.
	 		if(sesElem != null) {
	 			ses = sesElem.GetAttribute("s");
	 		}
	 		Log.i("SessionViewActivity", "    Time Start: " + time);
	 		Log.i("SessionViewActivity", "    Time End  : " + endTimeStr);
	 		Log.i("SessionViewActivity", "    Date      : " + dateStr);
	 		Log.i("SessionViewActivity", "    Location  : " + loc + " (" + locId + ")");
	 		Log.i("SessionViewActivity", "    Session   : " + ses);
	 		
	 		locationView.SetParameters(time, endTimeStr, dateStr, loc, ses);
	 		view = locationView.BuildView(context);
		}
		else if(SpeakerPos(position)) {
	    	SpeakersXml speakersXml = ApplicationData.GetSpeakersXml(context);
			
			int speakerIndex = GetSpeakerIndex(position);
			// Title and organisation stay empty unless the speakers catalogue has this id; first
			// and last names come from the agenda entry.
			String speakerName = "";
			String speakerOrg = "";
			String speakerTitle = "";
			String speakerId = speakerList.get(speakerIndex).GetAttribute("id");
			String firstName = speakerList.get(speakerIndex).GetAttribute("first");
			String lastName = speakerList.get(speakerIndex).GetAttribute("last");
			
			DefinesSpeakerView speakerView = new DefinesSpeakerView(context, this);
			
			NorbeRaElement speakerElem = speakersXml.GetSpeaker(speakerId);

			
			if(speakerElem != null) {
				NorbeRaElement titleElem = speakerElem.GetSubElement("Title");
				if(titleElem != null) {
					speakerTitle = titleElem.GetAttribute("s");
				}
				
				NorbeRaElement orgElem = speakerElem.GetSubElement("Org");
				if(orgElem != null) {
					speakerOrg = orgElem.GetAttribute("s");
				}
				
				Log.i("SessionViewActivity", "    Speaker : " + speakerName + "  " + speakerOrg);
				NorbeRaElement imgElem = speakerElem.GetSubElement("Img");
				String imgPath = "";	
				if(null != imgElem) {
					imgPath = speakerElem.GetSubElement("Img").GetAttribute("s");
				}
				speakerView.SetIconImage(imgPath);
					
				speakerView.SetParameters(firstName, lastName, speakerTitle, speakerOrg);
			}
			
			// Still built when speakerElem is null, then without SetIconImage or SetParameters
			// having been called.
			view = speakerView.BuildViewFromTags(context, speakerView.BuildView(context));
		}
		else if(ExhibitorPos(position)) {

			int exhibitorIndex = GetExhibitorIndex(position);
			
			String exhibitorId = exhibitorList.get(exhibitorIndex).GetAttribute("id");
			
			ExhibitorsXml exhibitorsXml = ApplicationData.GetExhibitorsXml(context);
			
			// -1 means the exhibitor id is not in the exhibitors catalogue.
			int index = exhibitorsXml.GetExhibitorIndex(exhibitorId);
			
			if(-1 == index) {
				// Invalid exhibitor, use the default values from the session
				String exhibitorName = exhibitorList.get(exhibitorIndex).GetAttribute("s");
				view = NorbeRaViewFactory.CreateExhibitorPreviewView(this, context, "", exhibitorName, "");
			}
			else {
			
				NorbeRaElement exhibitorElem = exhibitorsXml.GetExhibitorElement(index);
			
				if(null != exhibitorElem) {
					// An exhibitor may have no logo (or name, or location): that part stays empty.
					NorbeRaElement imgElem = exhibitorElem.GetSubElement("Img");
					NorbeRaElement nameElem = exhibitorElem.GetSubElement("Name");
					NorbeRaElement locElem = exhibitorElem.GetSubElement("Loc");
					String logoPath = (null != imgElem) ? imgElem.GetAttribute("s") : "";
					String name = (null != nameElem) ? nameElem.GetAttribute("s") : "";
					String exhibitorLoc = (null != locElem) ? locElem.GetAttribute("s") : "";
					view = NorbeRaViewFactory.CreateExhibitorPreviewView(this, context, logoPath, name, exhibitorLoc);
				} else {
					// The list receives null for this cell when the catalogue index yields no
					// element.
					view = null;
				}
			}
		}
		else if(HandoutsPos(position)) {	
		 	handoutView = new DefinesHandoutView(context, this);
		 	
		 	// Each button's state, 1 for set and 0 for unset, is read from storage on every build,
		 	// so a rebuilt cell reflects schedule, like and note changes.
		 	if(GetScheduleSession(context, uid)) {
				handoutView.AddSchedule(context, true, 1);
		 	}
		 	else {
		 		handoutView.AddSchedule(context, true, 0);
		 	}
		 	
		 	if(NotesViewActivity.GetLike(context, uid).equals("true")) {
				handoutView.AddLike(context, true, 1);		 		
		 	}
		 	else {
				handoutView.AddLike(context, true, 0);		 		
		 	}
		 	
			if(!NotesViewActivity.GetNote(context, uid).equals("")) {
				handoutView.AddNotes(context, true, 1);
			}
			else {
				handoutView.AddNotes(context, true, 0);
			}
			
		 	// The slides button is always added, but enabled only when BeforeActivityCreated found
		 	// xpub media.
		 	if(foundXpub) {
		 		handoutView.AddSlides(context, true);
		 	}
		 	else {
		 		handoutView.AddSlides(context, false);
		 	}
		 	
		 	// Map and near-me need a location that has a named map; loc is empty if the location
		 	// cell has not been built yet.
		 	if(!loc.equals("") && !mapsXml.FindMapNameForLocation(loc).equals("")) {
			 	handoutView.AddMap(context, true);
			 	handoutView.AddNearMe(context, true);
		 	}
		 	else {
			 	handoutView.AddMap(context, false);
			 	handoutView.AddNearMe(context, false);
		 	}
		 	
			// Unless this define is "true" the cell has no mic button at all; when present, it is
			// enabled only if ext/html media was found.
			if(ApplicationData.GetDefine(context, "BUY_HANDOUT_OPTION_ENABLED").equals("true")) {
				if(foundBuyMedia) {
					handoutView.AddMic(context, true);
				}
				else {
					handoutView.AddMic(context, false);
				}
			}

		 	view = handoutView.BuildView(context);
		}
		else if(DescriptionPos(position)) {
		 	descriptionView = new DefinesDescriptionView(context);
		 	Log.i("SessionViewActivity", "    Description : " + eventElem.GetSubElement("Desc").GetText());
		 	descriptionView.SetDescription(eventElem.GetSubElement("Desc").GetText());
		 	view = descriptionView.BuildView(context);
		}
		else if(MediaPos(position)) {
			// Maps the position to the stored catalogue index, then to a media cell.
			view = NorbeRaViewFactory.CreateMediaCell(this, context, mediaXml, mediaIndexList.get(GetMediaIndex(position)), false);
		}
		return view;
	}

	@Override
	public void DefinesListViewOnItemClick(View theView, int position) {
		Context context = getBaseContext();
		// Only ad, speaker, exhibitor and media cells react to a tap; the other positions do
		// nothing here.
		if(AdPos(position)) { 
		 	if(adData == null) {
		 		adData = new AdData(context, this);
		 	}
		    
		 	AdXml adXml = AdData.GetAdXml(context, adData);
	    
   			// With no ad yet the cell shows the default image, which opens nothing.
   			if(adXml != null && adXml.GetNumSubItems(0) > 0) {
   				// Opens the ad at adIndex, the one FillAdView displayed most recently.
   				NorbeRaElement adElem = adXml.GetElement(0, adIndex);
   				String url = adElem.GetSubElement("URL").GetAttribute("s");
   				NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
    		}
		}
		else if(SpeakerPos(position)) {
		 	NorbeRaLaunchFactory.LaunchSpeakerViewActivity(this, context, speakerList.get(GetSpeakerIndex(position)).GetAttribute("id"), this);
		}
		else if(ExhibitorPos(position)) {
			NorbeRaLaunchFactory.LaunchExhibitorViewActivity(this, context, exhibitorList.get(GetExhibitorIndex(position)).GetAttribute("id"), this);
		}
		else if(MediaPos(position)) {
			NorbeRaLaunchFactory.LaunchMediaItem(this, context, mediaXml, mediaIndexList.get(GetMediaIndex(position)), this);
		}
	}

	@Override
	public BaseAdapter GetListViewAdapter() {
		// One adapter is made on first use and returned afterwards, so calls such as
		// notifyDataSetChanged in OnDefinesSpeakerViewUpdate reach the same instance.
		if(listViewAdapter == null) {
			listViewAdapter = new CustomViewAdapter(this);
		}
		return listViewAdapter;
	}
	
	@Override
	public int NumDefinesListViewItems() {
		return GetNumSessionCells();
	}

	@Override
	public int OnHandoutButtonClick(String callerType, int callerTag) {
		Context context = getBaseContext();
		if(callerType.equals("notes")){
			NorbeRaLaunchFactory.LaunchNotesActivity(this, getBaseContext(), uid, "session", this);
			// the notes button keeps its state until the note changes
			return callerTag;
		}
		else if(callerType.equals("slides")) {
			// xpubMediaIndex is only meaningful when foundXpub is true; otherwise it is still 0.
			NorbeRaLaunchFactory.LaunchMediaItem(this, getBaseContext(), mediaXml, xpubMediaIndex, this);
		}
		else if(callerType.equals("mic")) {
			NorbeRaLaunchFactory.LaunchMediaItem(this, getBaseContext(), mediaXml, buyMediaIndex, this);
		}		
		else if(callerType.equals("schedule")) {
			if(callerTag == 0) {
				if(ScheduleSession(context, uid, day, event)) {
					NorbeRaLaunchFactory.LaunchSendScheduleOperation(this, getBaseContext(), uid, this);
				}
				// Returns 1 so the button shows its new set state, even if the save failed. The
				// other branches, but notes, return 0.
				return 1;
			}
			else {
				// After unscheduling, control falls through to return 0 whether or not the save
				// worked.
				if(UnScheduleSession(context, uid)) {
					NorbeRaLaunchFactory.LaunchSendUnScheduleOperation(this, getBaseContext(), uid, this);
				}				
			}
		}	
		else if(callerType.equals("like")){
			if(callerTag == 0) {
				if(NotesViewActivity.SetLike(context, uid, "session", "true")) {
					NorbeRaLaunchFactory.LaunchLikeOperation(this, getBaseContext(), uid, this);
				}
				return 1;
			}
			else {
				if(NotesViewActivity.SetLike(context, uid, "session", "false")) {
					NorbeRaLaunchFactory.LaunchUnLikeOperation(this, getBaseContext(), uid, this);
				}				
			}
		}
		else if(callerType.equals("map")){
			NorbeRaLaunchFactory.LaunchMapActivity(this, getBaseContext(), loc, this);
		}
		else if(callerType.equals("nearme")){
			// parseInt throws NumberFormatException when either attribute is not a whole number.
			int tsi = Integer.parseInt(eventElem.GetAttribute("tsi"));
			int tei = Integer.parseInt(eventElem.GetAttribute("tei"));
			NorbeRaLaunchFactory.LaunchSessionsNearMeActivity(this, getBaseContext(), day, tsi, tei, loc);
		}
		else {
			Log.i("SessionViewActivity", "No handout button found");
		}
		return 0;
	}
	
	/**
	 * Static so other screens can use it; returns false when there is no schedule data or when
	 * Save fails.
	 */
	public static boolean ScheduleSession(Context context, String id, int day, int eventId) {
		
	 	boolean success = false;
	 	
    	ScheduleXml scheduleXml = ApplicationData.GetScheduleXml(context);
    	
    	if(scheduleXml != null) {
    		scheduleXml.AddEvent(id, day, eventId);
    		success = scheduleXml.Save();
    	}
    	
    	return success;
	}
	
	/**
	 * Same pattern as ScheduleSession: remove, then save, returning whether the save worked.
	 */
	public static boolean UnScheduleSession(Context context, String id) {
	 	boolean success = false;
	 	
    	ScheduleXml scheduleXml = ApplicationData.GetScheduleXml(context);
    	
    	if(scheduleXml != null) {
    		scheduleXml.RemoveEvent(id);
    		success = scheduleXml.Save();
    	}
    	
    	return success;
	}
	
	/**
	 * A session counts as scheduled when GetEventIndex finds its id at an index of 0 or more.
	 */
	public static boolean GetScheduleSession(Context context, String id) {
		boolean success = false;
		int result;
	 	
    	ScheduleXml scheduleXml = ApplicationData.GetScheduleXml(context);
    	
    	if(scheduleXml != null) {
    		result = scheduleXml.GetEventIndex(id);
    		if(result >= 0) {
    			success = true;
    		}
    	}
    	
    	return success;
	}
	
	@Override
	public void AdDataUpdate(Context context) {
		 	// Re-reads the ad data and repaints the ad, which picks a new random ad and so a new
		 	// adIndex; it reads the adData field, which stays null until the first ad tap.
		 	AdXml adXml = AdData.GetAdXml(context, adData);
	    	FillAdView(context, adXml);
	}

	@Override
	public void AdDataUpdateFailed() {
		
	}

	@Override
	public void OnDefinesSpeakerViewUpdate(String speakerId) {
		// Tells the adapter the data changed so the list rebuilds its rows.
		GetListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public void OnDefinesSpeakerViewUpdateFailed(String speakerId) {
	}
	
	@Override
	public void OnDefinesImageViewUpdate(String imageUrl) {
		// Repaints the ad the same way as AdDataUpdate, picking a new random ad from the current
		// ad data.
		Context context = getBaseContext();
		Log.i("SessionViewActivity", "OnDefinesImageViewUpdate(" + imageUrl + ")");
		AdXml adXml = AdData.GetAdXml(context, adData);
    	FillAdView(context, adXml);
	}
	
	@Override
	public void OnDefinesImageViewUpdateFailed(String imageUrl) {
	}

}
