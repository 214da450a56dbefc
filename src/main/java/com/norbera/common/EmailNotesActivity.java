/*
 * Screen with seven list rows: a heading, five include checkboxes and an email button. Pressing
 * the button runs email(), which reads every stored note, keeps those that have text or a like,
 * and sorts them into parallel lists by type. For each checked type it then looks up the
 * referenced session, speaker, exhibitor or media item and writes one section through Email,
 * followed by a contacts section. Finally it passes the HTML to NorbeRaLaunchFactory. The checkbox
 * fields are shared between the list builder and email(), which reads isChecked on them directly,
 * so the rows must have been built before the button is pressed.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EmailNotesActivity extends NorbeRaActivity 
	implements DefinesListViewHandler, NorbeRaLaunchFactoryHandler, android.view.View.OnClickListener
{
	String uid = "";
	
	protected DefinesListView definesListView = null;
	/**
	 * Created on the first call to GetListViewAdapter and reused by later calls.
	 */
	private BaseAdapter listViewAdapter = null;
	
	private CheckBox toggleSessions = null;
    private CheckBox toggleSpeakers = null;
    private CheckBox toggleExhibitors = null;
    private CheckBox toggleSlides = null;
    private CheckBox toggleContacts = null;
    
    /**
     * For each type, index i of the text, uid and like lists (and of slidesIndexList for slides)
     * describes the same note; email() clears and refills them on every run.
     */
    private ArrayList<String> sessionList = new ArrayList<String>();
    private ArrayList<String> sessionUidList = new ArrayList<String>();
    private ArrayList<String> sessionLikeList = new ArrayList<String>();
    
    private ArrayList<String> speakerList = new ArrayList<String>();
    private ArrayList<String> speakerUidList = new ArrayList<String>();
    private ArrayList<String> speakerLikeList = new ArrayList<String>();
    
    private ArrayList<String> exhibitorList = new ArrayList<String>();
    private ArrayList<String> exhibitorUidList = new ArrayList<String>();
    private ArrayList<String> exhibitorLikeList = new ArrayList<String>();
    
    private ArrayList<String> slidesList = new ArrayList<String>();
    private ArrayList<String> slidesUidList = new ArrayList<String>();
    private ArrayList<String> slidesLikeList = new ArrayList<String>();
    private ArrayList<String> slidesIndexList = new ArrayList<String>();
    /**
     * Media uids whose slide notes have already been written, so that later notes for the same uid
     * are skipped.
     */
    private ArrayList<String> slidesFoundUidList = new ArrayList<String>();
	
	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected boolean BeforeActivityCreated(
			Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}
	
	/**
	 * Casts the view to DefinesListView and registers this activity with it, so that the item
	 * count, the item views and the adapter come from the methods below.
	 */
	@Override
    protected DefinesView SetHandler(DefinesView definesView) {
    	definesListView = (DefinesListView) definesView;
    	definesListView.SetHandler(this);
		return definesView;
	
	}

	    @Override
		public void CallDidYouKnow(Context context, int index) {
			
		}

		/**
		 * Lazily creates one CustomViewAdapter and returns that same instance on every later call.
		 */
		@Override
		public BaseAdapter GetListViewAdapter() {
			if (listViewAdapter == null) {
				listViewAdapter = new CustomViewAdapter(this);
			}
			return listViewAdapter;
	}

	@Override
	public int NumDefinesListViewItems() {
		// Must match the positions 0 to 6 handled in DefinesListViewItemView, since any other
		// position gets a null view.
		return 7;
	}

	/**
	 * Builds a fresh view on every call and ignores convertView. Each call replaces the matching
	 * checkbox field with a new box that keeps the old box's state (checked at first), and email()
	 * reads whichever box was created last.
	 */
	@Override
	public View DefinesListViewItemView(View convertView, int position) {
		View view = null;
		
		Context context = this.getBaseContext();
		
		if (position == 0) { 
    		LinearLayout layout = new LinearLayout(context);
    		layout.setOrientation(LinearLayout.VERTICAL);
    		
    		TextView title = new TextView(context);
    		title.setText(EPLocal.GetString(EPLocal.LOC_EMAIL_EVENT_NOTES));
    		title.setTextSize(18);
    		title.setTextColor(Color.WHITE);
    		title.setTypeface(Typeface.DEFAULT_BOLD);
    		title.setPadding(20, 20, 20, 5);
    		
    		TextView e = new TextView(context);
    		
    		e.setText(EPLocal.GetString(EPLocal.LOC_EMAIL_NOTES_DESCRIPTION));
    		e.setPadding(20, 0, 20, 5);
    		
    		layout.addView(title);
    		layout.addView(e);
    		
    		view = layout; 
            		
    	} else if (position == 1){
    		boolean checked = toggleSessions == null || toggleSessions.isChecked();
    		toggleSessions = new CheckBox(context);
    		toggleSessions.setText(EPLocal.GetString(EPLocal.LOC_INCLUDE_SESSIONS));
    		toggleSessions.setChecked(checked);
    		
    		view = toggleSessions;
    		
    	} else if (position == 2){
			boolean checked = toggleSpeakers == null || toggleSpeakers.isChecked();
			toggleSpeakers = new CheckBox(context);
			toggleSpeakers.setText(EPLocal.GetString(EPLocal.LOC_INCLUDE_SPEAKERS));
			toggleSpeakers.setChecked(checked);
			
			view = toggleSpeakers;
    		
    	} else if (position == 3){	
    		boolean checked = toggleExhibitors == null || toggleExhibitors.isChecked();
    		toggleExhibitors = new CheckBox(context);
    		toggleExhibitors.setText(EPLocal.GetString(EPLocal.LOC_INCLUDE_EXHIBITORS));
    		toggleExhibitors.setChecked(checked);
    		
    		view = toggleExhibitors;
    		
    	} else if (position == 4){
    		boolean checked = toggleSlides == null || toggleSlides.isChecked();
    		toggleSlides = new CheckBox(context);
    		toggleSlides.setText(EPLocal.GetString(EPLocal.LOC_INCLUDE_SLIDES));
    		toggleSlides.setChecked(checked);
    		
    		view = toggleSlides;	
    		
    	} else if (position == 5) {
    		boolean checked = toggleContacts == null || toggleContacts.isChecked();
    		toggleContacts = new CheckBox(context);
    		toggleContacts.setText("Include Contacts");
    		toggleContacts.setChecked(checked);
    		
    		view = toggleContacts;
    		
    	} else if (position == 6) {
    		LinearLayout layout = new LinearLayout(context);
    		layout.setPadding(20, 5, 20, 5);
    		
    		Button button = new Button(context);
    		
    		button.setText(EPLocal.GetString(EPLocal.LOC_EMAIL_NOTES));
    		button.setLayoutParams(new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT));
    		button.setGravity(Gravity.CENTER);
			// The button is the only view given this listener, so a click reaches onClick and
			// builds the email.
			button.setOnClickListener(this);
			
			layout.addView(button);
			
			view = layout;
    	}
		
		
		return view;
	}
	
	public void email()
	{
		Context context = this.getBaseContext();
		
		NotesXml notes = null;
		
		// Clearing first keeps a second press from writing every note twice.
		sessionList.clear();
		sessionUidList.clear();
		sessionLikeList.clear();
		
		speakerList.clear();
		speakerUidList.clear();
		speakerLikeList.clear();
    	
    	exhibitorList.clear();
    	exhibitorUidList.clear();
    	exhibitorLikeList.clear();
    	
    	slidesList.clear();
    	slidesUidList.clear();
    	slidesLikeList.clear();
    	slidesIndexList.clear();
    	slidesFoundUidList.clear();
		
		ContactsXml contacts = ApplicationData.GetContactsXml(context);
		notes = ApplicationData.GetNotesXml(context);
		
		{
			
			// Notes are the sub-items of element 0 in the notes XML, and each is read through
			// GetElement(0, i).
			int numNoteItems = notes.GetNumSubItems(0);
			for (int i = 0 ; i < numNoteItems ; i++)
			{
				NorbeRaElement note = notes.GetElement(0, i);
			
				// A note is kept when its text is non-empty or its like attribute is exactly
				// "true", so text "" with like "false" is dropped; a kept note whose type is none
				// of the four names lands in no list.
				if (note.GetAttribute("note").equals("") == false || note.GetAttribute("like").equals("true"))
				{
					if (note.GetAttribute("type").equals("session"))
					{
						sessionList.add(note.GetAttribute("note"));
						sessionUidList.add(note.GetAttribute("uid"));
						sessionLikeList.add(note.GetAttribute("like"));						
					}
					else if (note.GetAttribute("type").equals("speaker"))
					{
						speakerList.add(note.GetAttribute("note"));
						speakerUidList.add(note.GetAttribute("uid"));
						speakerLikeList.add(note.GetAttribute("like"));					
					}
					else if (note.GetAttribute("type").equals("exhibitor"))
					{
						exhibitorList.add(note.GetAttribute("note"));
						exhibitorUidList.add(note.GetAttribute("uid"));
						exhibitorLikeList.add(note.GetAttribute("like"));					
					}
					else if (note.GetAttribute("type").equals("slides"))
					{
						slidesList.add(note.GetAttribute("note"));
						slidesUidList.add(note.GetAttribute("uid"));
						slidesLikeList.add(note.GetAttribute("like"));					
						// Only slide notes record an index, which later selects the slide image
						// and its label.
						slidesIndexList.add(note.GetAttribute("index"));
					}
				}			
				
			}
		}
		
		Log.i("EmailNotesActivity", "Session   Notes: " + sessionList.size());
		Log.i("EmailNotesActivity", "Speaker   Notes: " + speakerList.size());
		Log.i("EmailNotesActivity", "Exhibitor Notes: " + exhibitorList.size());
		Log.i("EmailNotesActivity", "Slide     Notes: " + slidesList.size());
		Log.i("EmailNotesActivity", "Contacts  Notes: " + contacts.GetNumSubItems(0));
		
		for (int i = 0 ; i < slidesList.size() ; i++)
		{
			Log.i("EmailNotesActivity", "Slide     Index: " + slidesIndexList.get(i));
		}

		Email email = new Email();
		// The heading gets ": " appended here, while the subject passed at the end uses the bare
		// define.
		email.InitEmail(ApplicationData.GetDefine(context, "EP_EMAIL_REPORT_TITLE")+": ");
		
		if (toggleSessions.isChecked())
		{
			email.InitTable(EPLocal.GetString(EPLocal.LOC_SESSION_NOTES));
			int numSessions = sessionList.size();
			
			for (int i = 0 ; i < numSessions ; i++)
			{
				ArrayList<NorbeRaElement> speakersList = new ArrayList<NorbeRaElement>();
				
				String uid = sessionUidList.get(i);
				String text = sessionList.get(i);
				String like = sessionLikeList.get(i);
				
				// When the agenda is null, or has no element for the uid, the note produces no
				// output at all.
				AgendaXml agenda = ApplicationData.GetAgendaXml(context);
				
				if (agenda != null)
				{
					NorbeRaElement session = agenda.GetElementFromUID(uid);
				
					if (session != null)
						{
							String name = "";
							NorbeRaElement nameElement = session.GetSubElement("Name");
							if (nameElement != null)
								name = nameElement.GetAttribute("s");
						
							String speakerNames = "";
							
							// The session is written only when GetSubElements returns non-null.
							// Speakers are joined with commas and an org in parentheses, so first
							// "A", last "B", org "C" followed by "D E" with no org gives "A B (C),
							// D E".
							if (session.GetSubElements("Speaker", speakersList) != null)
							{
								int numSpeakers = speakersList.size();
								
								for (int j = 0 ; j < numSpeakers ; j++) 
								{
									String firstName = "";
									String lastName = "";
									String orgName = "";
									
									firstName = speakersList.get(j).GetAttribute("first");
									lastName = speakersList.get(j).GetAttribute("last");
									
									NorbeRaElement org = speakersList.get(j).GetSubElement("Org");
									if (org != null) orgName = org.GetAttribute("s");

									if (j > 0) speakerNames += ", ";
									speakerNames += firstName + " " + lastName;
									if (orgName.equals("") == false) speakerNames += " (" + orgName + ")";
								}
								
								email.PushTableHeader(name, "", speakerNames);

								email.StartColumn();
								
								// A like of "true" adds the star cell and anything else an empty
								// cell of the same width; the text cell is added only for
								// non-empty note text.
								if (like.equals("true"))
								{								
									email.PushColumnThumb();
								}
								else
								{
									email.PushColumnNoThumb();
								}
								
								if (text.equals("") == false) email.PushColumnString(text);
								
								email.EndColumn();
							}		
						
						}
						
					}

				
			}
			
			
			email.FinishTable();
		}
		
		if (toggleSpeakers.isChecked())
		{
			email.InitTable(EPLocal.GetString(EPLocal.LOC_SPEAKER_NOTES));
			
			int numSpeakers = speakerList.size();
			
			for (int i = 0 ; i < numSpeakers ; i++)
			{
				
				String uid = speakerUidList.get(i);
				String text = speakerList.get(i);
				String like = speakerLikeList.get(i);
				
				SpeakersXml speakers = ApplicationData.GetSpeakersXml(context);
				
				String name = "";
				String title = "";
				
				if (speakers != null)
				{
					// A uid with no matching speaker writes nothing; the Title sub-element is
					// optional and leaves the sub-header empty when absent.
					NorbeRaElement speaker = speakers.GetSpeakerElement(uid);
					if (speaker != null)
					{
						name += speaker.GetAttribute("first");
						name += " ";
						name += speaker.GetAttribute("last");
						
						if (speaker.GetSubElement("Title") != null) title = speaker.GetSubElement("Title").GetAttribute("s");
						
						email.PushTableHeader(name, "", title);
	
						email.StartColumn();
							
						String link = "";
						String img = "";
					
						NorbeRaElement Link = speaker.GetSubElement("Link");
						if (Link != null) link = Link.GetAttribute("s");
					
						NorbeRaElement Img = speaker.GetSubElement("Img");
						if (Img != null) img = Img.GetAttribute("s");
						
						// The speaker's link is passed as both href and label, so the cell shows
						// the link text itself, or an empty link when there is no Link element.
						email.PushColumnImg(link, img, link);

						if (like.equals("true"))
						{
							email.PushColumnThumb();
						}
						else
						{
							email.PushColumnNoThumb();
						}
					
						if (text.equals("") == false) email.PushColumnString(text);
						
						email.EndColumn();
					
					}
				
				}

			}	
			
			email.FinishTable();
			
		}
		
		if (toggleExhibitors.isChecked())
		{
			
			email.InitTable(EPLocal.GetString(EPLocal.LOC_EXHIBITOR_NOTES));
			
			int numExhibitors = exhibitorList.size();
			
			for (int i = 0 ; i < numExhibitors ; i++)
			{
				
				String uid = exhibitorUidList.get(i);
				String text = exhibitorList.get(i);
				String like = exhibitorLikeList.get(i);
				
				ExhibitorsXml exhibitors = ApplicationData.GetExhibitorsXml(context);
				
				String name = "";
				
				if (exhibitors != null)
				{
					NorbeRaElement exhibitor = exhibitors.GetExhibitorElement(uid);
					if (exhibitor != null)
					{
						name = exhibitor.GetSubElement("Name").GetAttribute("s");

						String link = "";
						String img = "";
						
						NorbeRaElement URL = exhibitor.GetSubElement("URL");
						// Without a URL element the link stays empty, so the image cell gets an
						// empty href and label.
						if (URL != null)
						{
							link = URL.GetAttribute("s");
						}
						
						email.PushTableHeader(name, "", "");
						
						email.StartColumn();
						
						NorbeRaElement Img = exhibitor.GetSubElement("Img");
						if (Img != null) img = Img.GetAttribute("s");

						email.PushColumnImg(link, img, link);
						
						if (like.equals("true"))
						{
							email.PushColumnThumb();
						}
						else
						{
							email.PushColumnNoThumb();
						}
							
						if (text.equals("") == false) email.PushColumnString(text);						
						
						email.EndColumn();		
					}
				}
					
			}
			
			email.FinishTable();
		}
		
		
		if (toggleSlides.isChecked())
		{
			
			email.InitTable(EPLocal.GetString(EPLocal.LOC_SLIDE_NOTES));
			
			int numSlides = slidesList.size();
			
			for (int i = 0 ; i < numSlides ; i++)
			{
				
				// Slide notes are grouped by media uid. For uids [A, B, A], i=0 writes notes 0 and
				// 2 under one A header, i=1 writes B, and i=2 finds A already recorded and writes
				// nothing.
				String uid = slidesUidList.get(i);
				
				// Each media uid is written once, with all of its slide notes grouped under it
				boolean uidFound = false;
				
				if (slidesFoundUidList.size() > 0)
				{
					int size = slidesFoundUidList.size();
					for (int j = 0 ; j < size ; j++)
					{
						if (slidesFoundUidList.get(j).equals(uid)) uidFound = true;
					}
				}

				MediaXml media = ApplicationData.GetMediaXml(context);
				
				String name = "";
				String title = "";
				
				if (uidFound == false)
				{
					if (media != null)
					{
						NorbeRaElement slide = null;
						
						// The uid is recorded before any output, so even a uid with no media entry
						// is handled only once.
						slidesFoundUidList.add(uid);
						
						//Loop through the slides list looking for items with this uid

						boolean firstItem = true;
						
						int size = slidesUidList.size();
								
						// Starting at i is enough, because an earlier note with this uid would
						// already have recorded it and caused this one to be skipped.
						for (int j = i ; j < size ; j++)
						{
							
							if (uid.equals(slidesUidList.get(j)))
							{
							
								String text, like;
								int index;
							
								text = slidesList.get(j);
								like = slidesLikeList.get(j);
								// The index is parsed with Integer.parseInt, so a missing or
								// non-numeric value throws NumberFormatException and stops the
								// email.
								index = Integer.parseInt(slidesIndexList.get(j));
								
								// a note of a media item that is gone has no slide
								int mediaIndex = media.GetMediaIndex(uid);
								slide = (mediaIndex != -1) ? media.GetElement(mediaIndex) : null;
							
								if (slide != null)
								{
									// The header comes from the first matching note that has a
									// slide, and later notes for the same uid add only rows.
									if (firstItem)
									{
										
										firstItem = false;
										
										name = slide.GetSubElement("Name").GetAttribute("s");
									
										if (slide.GetSubElement("Desc").GetText() != null) title = slide.GetSubElement("Desc").GetText();
										
										email.PushTableHeader(name, "", title);
									}
									
									NorbeRaElement u = slide.GetSubElement("URL");
									
									String url = null;
									
									if (u != null)
									{
										// The stored index counts from zero while image names
										// count from one: index 0 gives base +
										// "/OEBPS/images/slide1.png" and the label "Slide 1".
										url = slide.GetSubElement("URL").GetAttribute("s") + "/OEBPS/images/slide"+ (index+1)	+".png";
									}
									else
										url = "";
									
									String alt = "";
									alt += "Slide ";
									alt += index + 1;
								
									// An empty thumb cell, a link to the slide image, and the
									// escaped note text with the star when like is "true".
									email.PushTableRow("", url, "",  alt, text, like.equals("true"));						
								}
							}
						}
						
						// Written once after all rows for this uid.
						email.EndColumn();		
					}
						
				}
			}
			
			email.FinishTable();
		}
		
		
		if (toggleContacts.isChecked())
		{
			
			email.InitTable("Contacts");
			
			// Contact index 0 is never written: with 3 sub-items, contacts 1 and 2 appear, and
			// with 1 or fewer the section stays empty.
			int numContacts = contacts.GetNumSubItems(0);
			
			if (numContacts > 1)
			{
			
				for (int i = 1 ; i < (numContacts) ; i++)
				{
					
					// Each contact gets a header with its full name and no sub-header, followed by
					// the contact block.
					String contactName = contacts.GetFirstName(i) + " " + contacts.GetLastName(i);
					
					email.PushTableHeader(contactName, "", "");
					
					email.PushTableContact(contacts.GetOrg(i), contacts.GetTitle(i), contacts.GetEmail(i), contacts.GetPhone(i), contacts.GetURL(i), contacts.GetNote(i));
			
				}
			}
			
			email.EndColumn();		
			
			email.FinishTable();
		}
		
		
		// Passes an empty first string, the report title define and the finished HTML, which
		// FinishEmail also logs.
		NorbeRaLaunchFactory.LaunchEmailActivity(this, context, "", ApplicationData.GetDefine(context, "EP_EMAIL_REPORT_TITLE"), email.FinishEmail());

	}
	
	@Override
	public void onClick(View v) {

		// Builds the email from the current note data and checkbox states.
		email();
		
	}
	
	@Override
	public void DefinesListViewOnItemClick(View view, int position) {
		
	}

}
