package com.norbera.oln11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.norbera.common.AgendaCategoriesActivity;
import com.norbera.common.AppTest;
import com.norbera.common.ContactListActivity;
import com.norbera.common.MapsActivity;
import com.norbera.common.MemberListViewActivity;
import com.norbera.common.MoreActivity;
import com.norbera.common.NorbeRaTabActivity;
import com.norbera.common.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTabHost;

public class NavigationTest extends AppTest {

	private static Intent TabIntent(NorbeRaMain main, String tag) {
		return shadowOf(shadowOf(FindView(main.getWindow().getDecorView(), TabHost.class)).getSpecByTag(tag)).getContentAsIntent();
	}

	private static Intent ClickRow(Activity list, int row) {
		ListView lv = (ListView) list.findViewById(100);
		shadowOf(lv).performItemClick(row);
		return shadowOf(list).getNextStartedActivityForResult().intent;
	}

	@Test
	public void tabMoreRowMenuAndSegmentOpenTheirScreens() throws Exception {
		NorbeRaMain main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		AgendaCategoriesActivity agenda = Start(TabIntent(main, "agenda"));

		MoreActivity more = Start(TabIntent(main, "more"));
		ListView rows = (ListView) more.findViewById(100);
		assertEquals(10, rows.getAdapter().getCount());
		Intent maps = ClickRow(more, 2);
		assertEquals(MapsActivity.class.getName(), maps.getComponent().getClassName());
		assertEquals("Maps", maps.getStringExtra("activityName"));
		Start(maps);

		main.onOptionsItemSelected(new RoboMenuItem(7));
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		NorbeRaTabActivity people = Start(ClickRow(more, 0));
		ShadowTabHost segments = shadowOf(FindView(people.getWindow().getDecorView(), TabHost.class));
		assertEquals(MemberListViewActivity.class.getName(), shadowOf(segments.getSpecByTag("members")).getContentAsIntent().getComponent().getClassName());
		assertEquals(ContactListActivity.class.getName(), shadowOf(segments.getSpecByTag("contacts")).getContentAsIntent().getComponent().getClassName());

		// the Search key in a tab opens Search once: the tab reports it handled
		assertTrue(agenda.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		assertEquals(SearchActivity.class.getName(), shadowOf(agenda).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void recreatedMainScreenKeepsTheSelectedTab() {
		ActivityController<NorbeRaMain> first = Robolectric.buildActivity(NorbeRaMain.class).setup();
		FindView(first.get().getWindow().getDecorView(), TabHost.class).setCurrentTab(2);
		Bundle state = new Bundle();
		first.saveInstanceState(state);
		NorbeRaMain second = Robolectric.buildActivity(NorbeRaMain.class).setup(state).get();
		assertEquals(2, FindView(second.getWindow().getDecorView(), TabHost.class).getCurrentTab());
	}

	@Test
	public void moreTabOnlyWhenTheItemsOutnumberTheTabs() throws Exception {
		StringBuilder layout = new StringBuilder("<Data><Layout>");
		for (String name : new String[] { "now", "agenda", "schedule", "speakers", "maps" }) {
			layout.append("<Tab name=\"" + name + "\" title=\"" + name + "\" img=\"tab_now\" activity=\"Now\"/>");
		}
		WriteFile("layout_0.xml", layout.append("</Layout></Data>").toString());
		NorbeRaMain main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		ShadowTabHost tabs = shadowOf(FindView(main.getWindow().getDecorView(), TabHost.class));
		assertEquals("maps", shadowOf(tabs.getSpecByTag("maps")).getIndicatorLabel());
		assertNull(tabs.getSpecByTag("more"));
	}
}
