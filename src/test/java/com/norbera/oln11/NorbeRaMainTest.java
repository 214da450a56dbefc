package com.norbera.oln11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TabHost;

import com.norbera.common.AppTest;
import com.norbera.common.NowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

public class NorbeRaMainTest extends AppTest {


	@Test
	public void startsOnTheBundledDataWithTabsFromTheLayout() throws Exception {
		NorbeRaMain main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		ShadowTabHost tabs = shadowOf(FindView(main.getWindow().getDecorView(), TabHost.class));
		String[] tags = { "now", "agenda", "schedule", "speakers", "more" };
		String[] titles = { "Now", "Agenda", "My Schedule", "Speakers", "More" };
		for (int i = 0; i < tags.length; i++) {
			assertEquals(titles[i], shadowOf(tabs.getSpecByTag(tags[i])).getIndicatorLabel());
		}
		NowActivity now = Start(shadowOf(tabs.getSpecByTag("now")).getContentAsIntent());
		ListView list = (ListView) now.getWindow().getDecorView().findViewWithTag("ListView");
		assertNotNull(list.getAdapter());
	}
}
