/*
 * Checks the agenda screens end to end under Robolectric: a session's detail rows and buttons,
 * adding it to and removing it from the personal schedule, time blocks, categories, the near-me
 * list and the loading of the schedule file. Tests change the bundled agenda or schedule by
 * writing edited copies into the files folder. They open screens the way the app does: the intent
 * a launch call starts is captured with Launched and then started with Start. Row and SchedulePage
 * build single list rows and gallery pages straight from the adapters.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;

public class AgendaTest extends AppTest {

	/** The screen a launch call of the app opened. */
	private Intent Launched(android.app.Activity activity) {
		// Takes the oldest launch still recorded for that screen, so the screen must have started
		// one; a second call yields the next launch.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private SessionViewActivity OpenSession(int day, int event) throws Exception {
		LoadManifest();
		// A bare Activity serves as the launching screen, giving the factory a real activity to
		// start from and the shadow something to record.
		android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		NorbeRaLaunchFactory.LaunchSessionViewActivity(from, app, day, event, null);
		return Start(Launched(from));
	}

	private static View Row(android.app.Activity screen, int row) {
		// The detail list is found by its tag "ListView". getView with a null convertView builds a
		// fresh row, so a row can be checked whether or not it is on screen.
		ListView list = (ListView) screen.getWindow().getDecorView().findViewWithTag("ListView");
		return list.getAdapter().getView(row, null, list);
	}

	private View SchedulePage(int day) throws Exception {
		// Each call opens a new Schedule screen, so the page reflects the schedule as it is now,
		// after any earlier adds or removes.
		DayScheduleActivity schedule = StartDefinition("Schedule");
		return schedule.GetGalleryViewAdapter().getView(day, null, new FrameLayout(app));
	}

	@Test
	public void sessionAddedFromItsDetailIsOnTheSchedulePageUntilRemoved() throws Exception {
		SessionViewActivity session = OpenSession(0, 1);
		// Row 2 of the detail list holds the session name. Texts ends every text with a newline,
		// hence the trim.
		assertEquals("Mobile Data at Scale", Texts(Row(session, 2)).trim());
		// on a 320 px screen all seven handouts can be tapped
		View handouts = LayOut320(Row(session, 4));
		// Seven image buttons must exist, and Shown requires each one to lie wholly inside the 320
		// px.
		assertEquals(7, FindViews(handouts, android.widget.ImageButton.class).size());
		for (View button : FindViews(handouts, android.widget.ImageButton.class)) {
			assertTrue(Shown(button));
		}
		// Adding from the detail puts session 5002 on day 0, so a freshly built page has a view
		// tagged with that uid.
		ButtonWith(handouts, "ep_addtoschedulexml").performClick();
		assertNotNull(SchedulePage(0).findViewWithTag("5002"));

		// The remove button in the same row takes the tag off the next page built.
		ButtonWith(handouts, "ep_removefromschedulexml").performClick();
		assertNull(SchedulePage(0).findViewWithTag("5002"));
	}

	@Test
	public void timeBlockButtonListsItsSessionsWithOrWithoutAType() throws Exception {
		// a session without a type still counts in its block
		String agenda = new String(java.nio.file.Files.readAllBytes(new java.io.File("src/main/res/raw/agenda_0.xml").toPath()), "UTF-8");
		// Removing the Type element leaves session T2 without a type. The edited copy in the files
		// folder is read instead of the bundled agenda.
		WriteFile("agenda_0.xml", agenda.replace("<Type s=\"Talk\"/><Num s=\"T2\"/>", "<Num s=\"T2\"/>"));
		DayScheduleActivity schedule = StartDefinition("Schedule");
		// Button "b2" on day 0's page opens its time block, which is captured and started as the
		// block screen.
		schedule.GetGalleryViewAdapter().getView(0, null, new FrameLayout(app)).findViewWithTag("b2").performClick();
		AgendaDayTimeViewActivity block = Start(Launched(schedule));
		ExpandableListView days = (ExpandableListView) block.getWindow().getDecorView().findViewWithTag("ExpListView");
		// Three sessions in the first group means the typeless one is counted along with the
		// others.
		assertEquals(3, days.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void scheduleDropsEverySessionTheAgendaNoLongerHas() throws Exception {
		// The uids 9999 and 9998 are not in the agenda; only 5002 is. The XML comment checks that
		// a non-element node does not stop the load.
		WriteFile("schedule.xml", "<Schedule><!-- kept --><Event uid=\"9999\" day=\"0\" event=\"0\"/><Event uid=\"9998\" day=\"0\" event=\"1\"/>"
				+ "<Event uid=\"5002\" day=\"0\" event=\"0\"/></Schedule>");
		LoadManifest();
		ScheduleXml schedule = ApplicationData.GetScheduleXml(app);
		// Loading drops the two unknown entries, leaving one sub-item.
		assertEquals(1, schedule.GetNumSubItems(0));
		// The file says event 0, but 1 is expected: the event position of 5002 comes from the
		// agenda, not from the saved attribute.
		assertEquals(1, schedule.GetEvent(0));
		// the saved file, comment and all, reads back
		FreshProcess();
		// FreshProcess has wiped the statics, so this load reads the file as the earlier load
		// saved it.
		LoadManifest();
		assertEquals(1, ApplicationData.GetScheduleXml(app).GetNumSubItems(0));

		// and so does a file whose events sit under a nested Schedule
		FreshProcess();
		// The unknown 9999 is dropped here too, leaving only 5002.
		WriteFile("schedule.xml", "<Data><Schedule><Event uid=\"9999\" day=\"0\" event=\"0\"/><Event uid=\"5002\" day=\"0\" event=\"0\"/></Schedule></Data>");
		LoadManifest();
		assertEquals(1, ApplicationData.GetScheduleXml(app).GetNumSubItems(0));
	}

	@Test
	public void overlappingSessionsShareThePageWidthAcrossContainingAndMergedOnes() throws Exception {
		// 9:00 alone; 10:30 inside 10:00-12:00; 13:20 and 15:00 joined by 13:40-15:10, then 15:50
		int[][] times = { { 540, 600 }, { 630, 690 }, { 600, 720 }, { 800, 830 }, { 900, 960 }, { 820, 910 }, { 950, 1000 } };
		StringBuilder agenda = new StringBuilder("<Data><Agenda><Day d=\"05/11/2027\">");
		for (int i = 0; i < times.length; i++) {
			// Each session gets uid 6000 plus its index and only the integer times tsi and tei,
			// all on one day.
			agenda.append("<Session id=\"" + (6000 + i) + "\" tsi=\"" + times[i][0] + "\" tei=\"" + times[i][1] + "\"><Name s=\"S" + i + "\"/></Session>");
		}
		WriteFile("agenda_0.xml", agenda.append("</Day></Agenda></Data>").toString());
		LoadManifest();
		ScheduleXml schedule = ApplicationData.GetScheduleXml(app);
		for (int i = 0; i < times.length; i++) {
			// Event index i follows the order in which the sessions were written, all on day 0.
			schedule.AddEvent(String.valueOf(6000 + i), 0, i);
		}
		View page = SchedulePage(0);
		// The lone block gets 258. The containing pair share the width at 128 each. The four share
		// it at 63 each, because 13:40 to 15:10 overlaps both 13:20 and 15:00, and 15:50 overlaps
		// 15:00 to 16:00.
		int[] widths = { 258, 128, 128, 63, 63, 63, 63 };
		for (int i = 0; i < times.length; i++) {
			// Each session's view is found by its uid tag, and its layout width is compared.
			assertEquals(widths[i], page.findViewWithTag(String.valueOf(6000 + i)).getLayoutParams().width);
		}
	}

	@Test
	public void categoryListShowsOnlyItsSessions() throws Exception {
		AgendaCategoriesActivity categories = StartDefinition("AgendaCategories");
		// The category list has id 100. Clicking position 2 starts that category's screen, which
		// Launched reads back.
		ListView rows = (ListView) categories.findViewById(100);
		shadowOf(rows).performItemClick(2);
		AgendaCategoryViewActivity workshops = Start(Launched(categories));
		ExpandableListView days = (ExpandableListView) workshops.getWindow().getDecorView().findViewWithTag("ExpListView");
		// The category's sessions fall on two days, one group each; the first text line of each
		// group's first child is the session name.
		assertEquals(2, days.getExpandableListAdapter().getGroupCount());
		assertEquals("Hands-on Maps", Texts(days.getExpandableListAdapter().getChildView(0, 0, true, null, days)).split("\n")[0]);
		assertEquals("Build a Conference App", Texts(days.getExpandableListAdapter().getChildView(1, 0, true, null, days)).split("\n")[0]);
	}

	@Test
	public void nearMeListsTheOtherRoomsSessionsNearestFirst() throws Exception {
		String agenda = new String(java.nio.file.Files.readAllBytes(new java.io.File("src/main/res/raw/agenda_0.xml").toPath()), "UTF-8");
		// A new session 5009, 10:45 to 11:15 in Room 102, is placed just before session 5004 by
		// prefixing its opening tag.
		WriteFile("agenda_0.xml", agenda.replace("<Session id=\"5004\"", "<Session id=\"5009\" ts=\"10:45 AM\" te=\"11:15 AM\" tsi=\"645\" tei=\"675\">"
				+ "<Name s=\"Sync Clinic\"/><Loc s=\"Room 102\"/><Type s=\"Talk\"/></Session><Session id=\"5004\""));
		SessionViewActivity session = OpenSession(0, 1);
		// The near-me button sits in detail row 4, alongside the schedule buttons.
		ButtonWith(Row(session, 4), "ep_nearmexml").performClick();
		AgendaNearMeActivity near = Start(Launched(session));
		ExpandableListView days = (ExpandableListView) near.getWindow().getDecorView().findViewWithTag("ExpListView");
		// both sessions in Room 102 are listed
		assertEquals(3, days.getExpandableListAdapter().getChildrenCount(0));
		// Child 1 must be in Room 102 and child 2 in Room 103, so the order is checked, not only
		// the count.
		assertTrue(Texts(days.getExpandableListAdapter().getChildView(0, 1, false, null, days)).contains("Room 102"));
		assertTrue(Texts(days.getExpandableListAdapter().getChildView(0, 2, true, null, days)).contains("Room 103"));
	}

	@Test
	public void sessionListsItsExhibitorEvenWithoutALogo() throws Exception {
		// Event 3 of day 0 is the session whose exhibitor has no logo.
		SessionViewActivity session = OpenSession(0, 3);
		assertEquals("Hands-on Maps", Texts(Row(session, 2)).trim());
		// Row 7 shows the exhibitor's name and room as two lines of text.
		assertEquals("Delta Data\nRoom 103", Texts(Row(session, 7)).trim());
	}

	@Test
	public void sessionWithoutSpeakersHasNoSpeakerRows() throws Exception {
		// nor a row for media the media list lacks
		String agenda = new String(java.nio.file.Files.readAllBytes(new java.io.File("src/main/res/raw/agenda_0.xml").toPath()), "UTF-8");
		// The unknown media reference is placed right after the lunch session's description.
		WriteFile("agenda_0.xml", agenda.replace("<Desc>Lunch and open discussion.</Desc>", "<Desc>Lunch and open discussion.</Desc><Media id=\"7999\"/>"));
		SessionViewActivity session = OpenSession(0, 4);
		ListView list = (ListView) session.getWindow().getDecorView().findViewWithTag("ListView");
		// Six rows in all, with the description at row 5: there are no speaker rows and no row for
		// media 7999.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Lunch and open discussion.", Texts(Row(session, 5)).trim());
		// with no ad loaded, the ad cell opens nothing
		shadowOf(session).clearNextStartedActivities();
		shadowOf(list).performItemClick(1);
		assertNull(shadowOf(session).getNextStartedActivity());
	}
}
