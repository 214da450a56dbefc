package com.norbera.oln11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@Config(shadows = { AppTest.AndroidTabHost.class, AppTest.AndroidTabSpec.class })
public class NavigationTest extends AppTest {

	/** Taps a tab's indicator and returns the screen the tab host then shows. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T TapTab(android.app.ActivityGroup host, int tab) {
		TabHost tabs = FindView(host.getWindow().getDecorView(), TabHost.class);
		tabs.getTabWidget().getChildTabViewAt(tab).performClick();
		ShadowLooper.idleMainLooper();
		T screen = (T) host.getLocalActivityManager().getCurrentActivity();
		assertSame(screen.getWindow().getDecorView(), tabs.getCurrentView());
		return screen;
	}

	private static Intent ClickRow(Activity list, int row) {
		ListView lv = (ListView) list.findViewById(100);
		shadowOf(lv).performItemClick(row);
		return shadowOf(list).getNextStartedActivityForResult().intent;
	}

	@Test
	public void tabMoreRowMenuAndSegmentOpenTheirScreens() throws Exception {
		NorbeRaMain main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		AgendaCategoriesActivity agenda = TapTab(main, 1);

		MoreActivity more = TapTab(main, 4);
		ListView rows = (ListView) more.findViewById(100);
		assertEquals(10, rows.getAdapter().getCount());
		Intent maps = ClickRow(more, 2);
		assertEquals(MapsActivity.class.getName(), maps.getComponent().getClassName());
		assertEquals("Maps", maps.getStringExtra("activityName"));
		Start(maps);

		main.onOptionsItemSelected(new RoboMenuItem(7));
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// the People row's segment screen builds both segments and switches between them
		NorbeRaTabActivity people = Start(ClickRow(more, 0));
		assertEquals(Arrays.asList("Members", "Contacts"), TabTitles(FindView(people.getWindow().getDecorView(), TabHost.class)));
		assertTrue(people.getLocalActivityManager().getCurrentActivity() instanceof MemberListViewActivity);
		assertTrue(TapTab(people, 1) instanceof ContactListActivity);
		assertTrue(TapTab(people, 0) instanceof MemberListViewActivity);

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
		assertEquals(Arrays.asList("now", "agenda", "schedule", "speakers", "maps"), TabTitles(FindView(main.getWindow().getDecorView(), TabHost.class)));
	}
}
