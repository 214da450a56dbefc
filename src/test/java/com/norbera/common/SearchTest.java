package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends AppTest {


	/** Types the term and presses search, then waits for the results. */
	private ListView Search(final SearchActivity search, String term) throws Exception {
		View screen = search.getWindow().getDecorView();
		FindView(screen, EditText.class).setText(term);
		ButtonWith(screen, "btn_search").performClick();
		final ListView list = (ListView) screen.findViewWithTag("ListView");
		final java.lang.reflect.Field searching = SearchActivity.class.getDeclaredField("bSearching");
		searching.setAccessible(true);
		WaitFor(() -> !searching.getBoolean(search));
		return list;
	}

	@Test
	public void termMatchingASessionAndASpeakerListsAndOpensBoth() throws Exception {
		SearchActivity search = StartDefinition("Search");
		ListView list = Search(search, "Chloe");
		// sessions: banner, Mobile Data at Scale, Security on Devices; speakers: banner, Chloe Chen
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(Texts(list.getAdapter().getView(1, null, list)).contains("Mobile Data at Scale"));
		assertTrue(Texts(list.getAdapter().getView(4, null, list)).contains("Chloe Chen"));
		search.DefinesListViewOnItemClick(list, 3);
		assertNull(shadowOf(search).getNextStartedActivityForResult());
		search.DefinesListViewOnItemClick(list, 1);
		assertEquals(SessionViewActivity.class.getName(), shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());
		search.DefinesListViewOnItemClick(list, 4);
		Intent speaker = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(SpeakerViewActivity.class.getName(), speaker.getComponent().getClassName());
		assertEquals(2, speaker.getIntExtra("speakerIndex", -1));
	}

	@Test
	public void noResultsDialogOnlyWhenNothingMatches() throws Exception {
		SearchActivity search = StartDefinition("Search");
		// a term matching only a speaker: the list shows it, and only the progress dialog was shown
		ListView list = Search(search, "Data Architect");
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(ShadowAlertDialog.getLatestDialog() instanceof android.app.ProgressDialog);
		list = Search(search, "zebra");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("No Results", shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void emptyTermListsEverything() throws Exception {
		SearchActivity search = StartDefinition("Search");
		ListView list = Search(search, "");
		// 8 sessions, 6 speakers, 4 exhibitors and 14 media, each under its banner
		assertEquals(36, list.getAdapter().getCount());
	}
}
