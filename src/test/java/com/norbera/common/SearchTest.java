/*
 * Checks the search screen. A term matching a session and a speaker lists both under banners and
 * opens each, and the "No Results" dialog appears once, only when nothing matches. Search types
 * the term and triggers it by button or Enter. Searched polls the private bSearching flag until
 * the background search ends, since the results arrive asynchronously.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {


	/** Types the term and presses search (or Enter, down and up), then waits for the results. */
	private ListView Search(final SearchActivity search, String term, boolean enter) throws Exception {
		View screen = search.getWindow().getDecorView();
		EditText field = FindView(screen, EditText.class);
		field.setText(term);
		if (enter) {
			// a press: the key-up comes once the key-down's search has had time to run
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			// Waiting between key-down and key-up means the key-up arrives after a finished
			// search, and the single "No Results" count below then shows it did not search again.
			Searched(search);
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		} else {
			ButtonWith(screen, "btn_search").performClick();
		}
		Searched(search);
		return (ListView) screen.findViewWithTag("ListView");
	}

	private void Searched(final SearchActivity search) throws Exception {
		// Read by reflection because the field is private; the wait ends when it turns false.
		final java.lang.reflect.Field searching = SearchActivity.class.getDeclaredField("bSearching");
		searching.setAccessible(true);
		WaitFor(() -> !searching.getBoolean(search));
	}

	@Test
	public void termMatchingASessionAndASpeakerListsAndOpensBoth() throws Exception {
		SearchActivity search = StartDefinition("Search");
		ListView list = Search(search, "Chloe", false);
		// sessions: banner, Mobile Data at Scale, Security on Devices; speakers: banner, Chloe Chen
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(Texts(list.getAdapter().getView(1, null, list)).contains("Mobile Data at Scale"));
		assertTrue(Texts(list.getAdapter().getView(4, null, list)).contains("Chloe Chen"));
		// Row 3 is the speakers banner, so clicking it must start nothing.
		search.DefinesListViewOnItemClick(list, 3);
		assertNull(shadowOf(search).getNextStartedActivityForResult());
		search.DefinesListViewOnItemClick(list, 1);
		assertEquals(SessionViewActivity.class.getName(), shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());
		search.DefinesListViewOnItemClick(list, 4);
		Intent speaker = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(SpeakerViewActivity.class.getName(), speaker.getComponent().getClassName());
		// The speaker screen gets the speaker's index in the speakers data, here 2, not its id.
		assertEquals(2, speaker.getIntExtra("speakerIndex", -1));
	}

	@Test
	public void noResultsDialogOnlyWhenNothingMatches() throws Exception {
		SearchActivity search = StartDefinition("Search");
		// a term matching only a speaker: the list shows it, and only the progress dialog was shown
		ListView list = Search(search, "Data Architect", false);
		assertEquals(2, list.getAdapter().getCount());
		// The latest dialog is still the progress dialog, so no alert followed a search that found
		// something.
		assertTrue(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog);
		// Enter on a term that matches nothing searches once: one "No Results" dialog
		list = Search(search, "zebra", true);
		assertEquals(0, list.getAdapter().getCount());
		int noResults = 0;
		// Counts every shown alert titled "No Results", so a second search from the key-up would
		// make the count 2.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof android.app.AlertDialog && "No Results".equals(String.valueOf(shadowOf((android.app.AlertDialog) shown).getTitle()))) {
				noResults++;
			}
		}
		assertEquals(1, noResults);
	}
}
