/*
 * Covers the people screens: the speaker list's letter index, opening a speaker and their
 * sessions, and mailing members from their rows. It also opens exhibitors by id and by index and
 * refuses a member file with an empty last name. Override data is written with WriteFile before
 * StartDefinition, so the screen reads it.
 */
package com.norbera.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PeopleTest extends AppTest {

	private static ListView List(Activity screen) {
		return (ListView) screen.getWindow().getDecorView().findViewWithTag("ListView");
	}

	@Test
	public void speakerIndexJumpsToTheRightLetter() throws Exception {
		// The four last names start with A, an accented O, B and Y. Section numbers count letters
		// from A as 0, so 1 is B and 24 is Y, and the asserts pin where the B and Y names sit in
		// the list.
		WriteFile("speakers_0.xml", "<Data><Persons>\n<Person id=\"1\" first=\"Ann\" last=\"Adams\"></Person>\n"
				+ "<Person id=\"2\" first=\"Ola\" last=\"\u00d6lsen\"></Person>\n<Person id=\"3\" first=\"Ben\" last=\"Baker\"></Person>\n"
				+ "<Person id=\"4\" first=\"Yuki\" last=\"Young\"></Person>\n</Persons></Data>");
		SpeakerListViewActivity speakers = StartDefinition("Speakers");
		CustomIndexedViewAdapter index = (CustomIndexedViewAdapter) List(speakers).getAdapter();
		assertEquals(2, index.getPositionForSection(1));
		assertEquals(3, index.getPositionForSection(24));
		assertEquals(0, index.getSectionForPosition(1));
		assertEquals(24, index.getSectionForPosition(3));
		// a speaker without a description opens
		shadowOf(List(speakers)).performItemClick(0);
		SpeakerViewActivity ann = Start(shadowOf(speakers).getNextStartedActivityForResult().intent);
		assertTrue(Texts(ann.getWindow().getDecorView()).contains("Ann Adams"));
	}

	@Test
	public void speakersSessionsOpen() throws Exception {
		SpeakerListViewActivity speakers = StartDefinition("Speakers");
		shadowOf(List(speakers)).performItemClick(0);
		SpeakerViewActivity ann = Start(shadowOf(speakers).getNextStartedActivityForResult().intent);
		ListView rows = List(ann);
		// The first speaker's screen has five rows with the session in row 4; clicking it must
		// pass day 1 and event 1 to the session screen.
		assertEquals(5, rows.getAdapter().getCount());
		assertTrue(Texts(rows.getAdapter().getView(4, null, rows)).contains("Build a Conference App"));
		shadowOf(rows).performItemClick(4);
		Intent session = shadowOf(ann).getNextStartedActivityForResult().intent;
		assertEquals(SessionViewActivity.class.getName(), session.getComponent().getClassName());
		assertEquals(1, session.getIntExtra("day", -1));
		assertEquals(1, session.getIntExtra("event", -1));
	}

	@Test
	public void eachMemberRowMailsItsOwnMember() throws Exception {
		MemberListViewActivity members = StartDefinition("Members");
		ListView rows = List(members);
		// Both rows are built before either button is clicked, so each button must keep its own
		// member rather than the last one bound.
		View alice = rows.getAdapter().getView(0, null, rows);
		View bruno = rows.getAdapter().getView(1, null, rows);
		ButtonWith(alice, "ep_emailxml").performClick();
		// The mail intent sits inside a chooser, so it is read from EXTRA_INTENT.
		Intent first = shadowOf(members).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		ButtonWith(bruno, "ep_emailxml").performClick();
		Intent second = shadowOf(members).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "alice@summit.example" }, first.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "bruno@summit.example" }, second.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void exhibitorOpensByIdAndByIndex() throws Exception {
		LoadManifest();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Launching by id finds the exhibitor with that id, while launching by index takes the
		// entry at position 2; each screen's first row shows that exhibitor's name.
		NorbeRaLaunchFactory.LaunchExhibitorViewActivity(from, app, "4002", null);
		ExhibitorViewActivity beta = Start(shadowOf(from).getNextStartedActivityForResult().intent);
		assertTrue(Texts(List(beta).getAdapter().getView(0, null, List(beta))).contains("Beta Labs"));
		NorbeRaLaunchFactory.LaunchExhibitorViewActivityByIndex(from, app, 2, null);
		ExhibitorViewActivity cobalt = Start(shadowOf(from).getNextStartedActivityForResult().intent);
		assertTrue(Texts(List(cobalt).getAdapter().getView(0, null, List(cobalt))).contains("Cobalt Cloud"));
	}

	@Test
	public void memberWithoutLastNameIsRefused() throws Exception {
		// The second member's last name is empty; the screen must finish and toast the index 1.
		WriteFile("members_0.xml", "<Data><Persons>\n<Person id=\"1\" first=\"Ann\" last=\"Adams\"></Person>\n"
				+ "<Person id=\"2\" first=\"Bo\" last=\"\"></Person>\n</Persons></Data>");
		MemberListViewActivity members = StartDefinition("Members");
		assertTrue(members.isFinishing());
		assertEquals("Invalid last name: 1", ShadowToast.getTextOfLatestToast());
	}
}
