/*
 * Exercises notes and likes on sessions, speakers, exhibitors and slides, and the report mailed
 * from the EmailNotes screen. Notes are set through the session screen's row buttons or directly
 * with SetNote and SetLike. They are read back after FreshProcess or from the report text.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotesTest extends AppTest {

	private SessionViewActivity OpenSession(int day, int event) throws Exception {
		LoadManifest();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NorbeRaLaunchFactory.LaunchSessionViewActivity(from, app, day, event, null);
		return Start(shadowOf(from).getNextStartedActivityForResult().intent);
	}

	/**
	 * Builds the row from the adapter with no recycled view, so each call binds a new view and
	 * runs the row's binding code, as scrolling would.
	 */
	private static View Row(Activity screen, int row) {
		ListView list = (ListView) screen.getWindow().getDecorView().findViewWithTag("ListView");
		return list.getAdapter().getView(row, null, list);
	}


	@Test
	public void noteWithMarkupSurvivesARestartAndLikeShowsOnTheHandout() throws Exception {
		SessionViewActivity session = OpenSession(0, 1);
		// Row 4 of the session at day 0, event 1 carries the compose and like buttons; the asserts
		// after the restart expect different drawables on them once a note and a like exist.
		ButtonWith(Row(session, 4), "ep_composexml").performClick();
		NotesViewActivity editor = Start(shadowOf(session).getNextStartedActivityForResult().intent);
		View form = editor.getWindow().getDecorView();
		FindView(form, EditText.class).setText("Ask about <sync> & \"offline\"");
		ButtonLabelled(form, "Save").performClick();
		ButtonWith(Row(session, 4), "ep_likexml").performClick();

		FreshProcess();
		session = OpenSession(0, 1);
		// The note holds markup characters and quotes and must come back unchanged under id 5002
		// after the restart.
		assertEquals("Ask about <sync> & \"offline\"", NotesViewActivity.GetNote(app, "5002"));
		assertNotNull(ButtonWith(Row(session, 4), "ep_notesxml"));
		assertNotNull(ButtonWith(Row(session, 4), "ep_like_dis"));
	}

	/**
	 * Clicks the button on row 6, unwraps the chooser to reach the mail intent, checks its subject
	 * and returns the body. The body stays a CharSequence so its link spans can be read.
	 */
	private CharSequence Report(EmailNotesActivity notes) {
		FindView(Row(notes, 6), Button.class).performClick();
		Intent chooser = shadowOf(notes).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Sample Summit Notes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		return mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void reportHoldsTheCheckedSectionsTheSameEachTime() throws Exception {
		LoadManifest();
		NotesViewActivity.SetNote(app, "5002", 0, "session", "Ask: <sync> & offline? a<b && c>d");
		ContactsXml contacts = ApplicationData.GetContactsXml(app);
		contacts.AddContactData("Bo", "Berg", "", "", "", "", "", "", true);
		contacts.AddContactData("Omar", "Quinn", "", "", "", "", "http://quinn.example/omar", "", true);
		NotesViewActivity.SetLike(app, "3003", "speaker", "true");
		NotesViewActivity.SetNote(app, "4001", 0, "exhibitor", "Demo booth");
		NotesViewActivity.SetNote(app, "7001", 1, "slides", "Great chart");
		NotesViewActivity.SetNote(app, "7999", 0, "slides", "Gone");
		EmailNotesActivity notes = StartDefinition("EmailNotes");
		// Builds each of the seven rows once, so their checkboxes are bound before the report
		// reads them.
		for (int row = 0; row < 7; row++) Row(notes, row);

		String report = Report(notes).toString();
		assertTrue(report.contains("Mobile Data at Scale"));
		assertTrue(report.contains("Ask: <sync> & offline? a<b && c>d"));
		String links = " ";
		for (URLSpan link : ((Spanned) Report(notes)).getSpans(0, report.length(), URLSpan.class)) {
			links += link.getURL() + " ";
		}
		assertTrue(links.contains(" http://quinn.example/omar "));
		// The contact's URL already has a scheme, so no link may gain a second one.
		assertFalse(links.contains("http://http://"));
		assertTrue(report.contains("Chloe Chen"));
		assertTrue(report.contains("Ann Adams"));
		assertTrue(report.contains("\u2605"));
		assertTrue(report.contains("Acme Devices"));
		assertTrue(report.contains("Slide 2"));
		// Building the report again must give the same text, so nothing piles up across sends.
		assertEquals(report, Report(notes).toString());

		((CheckBox) Row(notes, 2)).setChecked(false);
		// Rebinding row 2 after it is unchecked must keep it unchecked; the report then drops the
		// speakers section and keeps the slides section.
		Row(notes, 2); // the list builds the row again, as when it scrolls back
		String withoutSpeakers = Report(notes).toString();
		assertFalse(withoutSpeakers.contains("Ann Adams"));
		assertTrue(withoutSpeakers.contains("Slide 2"));
	}

	@Test
	public void checkboxLabelsAreLightOnTheBlackList() throws Exception {
		EmailNotesActivity notes = StartDefinition("EmailNotes");
		for (int row = 1; row < 6; row++) {
			int color = ((CheckBox) Row(notes, row)).getCurrentTextColor();
			// Rows 1 to 5 are checkboxes whose label colour channels must sum to more than 480, an
			// average above 160 each, so they read on the black list.
			assertTrue(row + ": " + Integer.toHexString(color), Color.red(color) + Color.green(color) + Color.blue(color) > 3 * 160);
		}
	}
}
