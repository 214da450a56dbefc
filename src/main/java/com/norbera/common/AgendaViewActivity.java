/*
 * Shows agenda sessions in an expandable list with one group per day, and launches a session view
 * when a child row is tapped. AddSession fills two pairs of parallel lists: one pair holds an
 * entry per session (day, event) and the other an entry per distinct day (day, count). The list
 * callbacks read group counts, child counts and views from these lists. GetEvent maps a group and
 * child back to an event number by scanning the per-session lists.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AgendaViewActivity extends NorbeRaActivity 
					implements DefinesExpListViewHandler, NorbeRaLaunchFactoryHandler {

	AgendaXml xml = null;
	CategoriesXml catXml = null;		// we need to cache the categories xml file
	DefinesExpListView expListView = null;

	ExpListAdapter expListViewAdapter = null;

	/**
	 * One entry per distinct day, in the order each day was first added; groupCntList holds that
	 * day's session count at the same index.
	 */
	List<Integer> groupDayList = new ArrayList<Integer>();
	List<Integer> groupCntList = new ArrayList<Integer>();

	/**
	 * Index i is one session: its day is here and its event number is at the same index in
	 * agendaEventList.
	 */
	List<Integer> agendaDayList = new ArrayList<Integer>();
	List<Integer> agendaEventList = new ArrayList<Integer>();
	
	public void ClearSessions() {
		agendaDayList.clear();
		agendaEventList.clear();
		groupCntList.clear();
		groupDayList.clear();
	}
	
		// With the agenda display using ExpandableListViews we have to add
		// a bit of complexity in order to handle adding sessions before creating
		// the list. That code is common to both the ordinary Agenda Display and
		// the AgendaNearMeActivity so we implement it here.
		//
	public void AddSession( int day, int event) {
		// Example: AddSession(2,5), AddSession(2,7) and AddSession(3,1) leave groupDayList [2,3],
		// groupCntList [2,1], and the per-session lists [2,2,3] and [5,7,1].
		this.agendaDayList.add( day );
		this.agendaEventList.add(event);

		int group = -1;
		int numGroups = groupDayList.size();		// the number of groups might not match the number of children
		for (int i=0; i<numGroups; i++) {			// but the sum of the children values should
			if (day == groupDayList.get(i)) {
				groupCntList.set(i, groupCntList.get(i) + 1);
				group = i;
			}
		}
		if (group == -1) {						// did not find group
			groupDayList.add(day);
			groupCntList.add(1);
		}
	}
	
	@Override
	protected boolean HasHandler() {
		return(true);
	}

	@Override
	protected DefinesView SetHandler( DefinesView v) {
		// The cast needs the layout to supply a DefinesExpListView, and registering this activity
		// makes it the list's source of group and child data.
		this.expListView = (DefinesExpListView)v;
		this.expListView.SetHandler(this);
		return(v);
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		this.xml = ApplicationData.GetAgendaXml(getBaseContext());
		this.catXml = ApplicationData.GetCategoriesXml(getBaseContext());
		return(true);
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		this.expListView.ExpandAll();
		return(true);
	}

	@Override
	public void CallDidYouKnow(Context context, int index) {}

	/**
	 * Returns the id attribute of the first category whose s attribute equals name, or null when
	 * none matches.
	 */
	public String GetCategoryId(String name) {
		int num = catXml.GetNumSubItems(0);
		for( int j=0; j<num; j++ ) {
			NorbeRaElement el = catXml.GetElement(j);
			String n = el.GetAttribute("s");
			if( name.equals(n)) {
				return(el.GetAttribute("id"));
			}
		}
		return(null);
	}

	@Override
	public ExpListAdapter GetExpListViewAdapter() {
		if (this.expListViewAdapter == null) {
			this.expListViewAdapter = new ExpListAdapter(this);
		}
		return(expListViewAdapter);
	}

	@Override		// DefineExpListViewHandlerProtocol
	public View DefinesExpListViewGroupItemView(View v, int index, boolean exp) {
		Context context = this.getBaseContext();
		// The group's day number selects the agenda element whose d attribute becomes the
		// localized banner date.
		NorbeRaElement elem = this.xml.GetElement( groupDayList.get(index) );
		if( elem != null ) {
			final String date = elem.GetAttribute("d");
			final String locDateForBanner = EPUtility.GetLocalizedLongDate(context, date);
			return( NorbeRaViewFactory.CreateOffsetBannerCellView(v.getContext(), "", locDateForBanner));
		} else {
			Log.e("AgendaViewActivity", "DefinesExpListViewGroupItemView: failed to retrieve element");
			// An empty layout still gives the list a view for the group when the day element is
			// missing.
			LinearLayout linLayout = new LinearLayout( v.getContext());
			linLayout.setOrientation(LinearLayout.HORIZONTAL);
			return(linLayout);
		}
	}

	@Override
	public int NumDefinesExpListViewGroupItems() {
		return(this.groupDayList.size());
	}


	@Override
	public int NumDefinesExpListViewItems(int group) {
		return(this.groupCntList.get(group));
	}

	int GetDay( int group) {
		return this.groupDayList.get(group);
	}

	/**
	 * Counts child positions through the first run of sessions matching the group's day and stops
	 * at the next session of another day, so a day's sessions must have been added one after
	 * another. Example with lists [2,2,3] and [5,7,1]: group 0, child 1 passes i=0 with t=0, then
	 * returns 7 at i=1. It returns 0 when nothing matches.
	 */
	int GetEvent( int group, int child) {
			// find event number based on day/group and child number
		boolean bFoundStart = false;
		int t = 0;
		int s = this.agendaDayList.size();
		for( int i=0; i<s; i++) {
			if (!bFoundStart && groupDayList.get(group) == this.agendaDayList.get(i) ) {
				bFoundStart = true;
			} else if( bFoundStart && (groupDayList.get(group) != this.agendaDayList.get(i)) ) {
				break;
			}
			if( bFoundStart ) {
				if( child == t) {
					return( this.agendaEventList.get(i) );
				}
				++t;
			}
		}
		return(0);
	}

	@Override
	public View DefinesExpListViewItemView(View v, int group, int child, boolean isLastChild) {

		final int day = this.groupDayList.get(group);
		final int appt = this.GetEvent( group,  child );
		return(NorbeRaViewFactory.CreateSessionCellView( v.getContext(), day, appt ));
	}

	@Override
	public void DefinesExpListViewOnItemClick(View v, int group, int child) {
		final int day = this.GetDay(group);
		final int appt = this.GetEvent( group,  child );
		NorbeRaLaunchFactory.LaunchSessionViewActivity( this, v.getContext(), day, appt, this);
	}

}
