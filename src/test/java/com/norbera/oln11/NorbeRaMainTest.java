package com.norbera.oln11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.norbera.common.AppTest;
import com.norbera.common.NowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

public class NorbeRaMainTest extends AppTest {

	static TabHost FindTabHost(View v) {
		if (v instanceof TabHost) return (TabHost) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TabHost t = FindTabHost(((ViewGroup) v).getChildAt(i));
			if (t != null) return t;
		}
		return null;
	}

	@Test
	public void startsOnTheBundledDataWithTabsFromTheLayout() throws Exception {
		NorbeRaMain main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		ShadowTabHost tabs = shadowOf(FindTabHost(main.getWindow().getDecorView()));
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
