/*
 * Starts the main activity under Robolectric with AppTest's TabHost and TabSpec shadows, then
 * checks the first screen. It expects five tabs in a fixed order, the Now tab's child activity as
 * the view TabHost shows, and a list in that screen with an adapter already set.
 */
package com.norbera.oln11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.ListView;
import android.widget.TabHost;

import com.norbera.common.AppTest;
import com.norbera.common.NowActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(shadows = { AppTest.AndroidTabHost.class, AppTest.AndroidTabSpec.class })
public class NorbeRaMainTest extends AppTest {

	@Test
	public void startsOnTheBundledDataWithTabsFromTheLayout() throws Exception {
		NorbeRaMain main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		TabHost tabs = FindView(main.getWindow().getDecorView(), TabHost.class);
		assertEquals(Arrays.asList("Now", "Agenda", "My Schedule", "Speakers", "More"), TabTitles(tabs));
		// The cast fails with ClassCastException if any other tab's activity is current.
		NowActivity now = (NowActivity) main.getLocalActivityManager().getCurrentActivity();
		assertSame(now.getWindow().getDecorView(), tabs.getCurrentView());
		ListView list = (ListView) now.getWindow().getDecorView().findViewWithTag("ListView");
		assertNotNull(list.getAdapter());
	}
}
