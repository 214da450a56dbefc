/*
 * Tests the Now screen, which merges the saved schedule, alerts fetched from the content server,
 * upcoming sessions and tweets into one list. Each test starts a local content server and a
 * TwitterServer before it runs and stops both after, which frees their fixed ports. OpenNow sets
 * the event clock, schedules and saves session 5002 before the screen starts, then idles six
 * seconds so the feeds can fill.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.TwitterServer;

public class NowFeedTest extends AppTest {
	private ContentServer content;
	private TwitterServer twitter;

	@Before
	public void Servers() throws Exception {
		content = new ContentServer(new File("stubs/content"));
		twitter = new TwitterServer(new File("stubs/twitter"));
		twitter.start(8412);
	}

	@After
	public void StopServers() {
		content.Stop();
		twitter.stop();
	}

	private ActivityController<NowActivity> OpenNow() throws Exception {
		EventClock();
		LoadManifest();
		ScheduleXml schedule = ApplicationData.GetScheduleXml(app);
		schedule.AddEvent("5002", 0, 1);
		schedule.Save();
		ActivityController<NowActivity> controller = Robolectric.buildActivity(NowActivity.class, NorbeRaActivity.CreateIntent(app, "Now")).setup();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		return controller;
	}

	@Test
	public void feedsShowTheScheduleAlertsSessionsAndTweetsOfNow() throws Exception {
		Activity login = Robolectric.buildActivity(Activity.class).setup().get();
		// Logs in and posts two tweets to the local server first, so the Twitter feed has
		// something to return when the screen refreshes it.
		assertTrue(TwitterUtility.GetTwitterAccess(login, "alice", "secret"));
		assertTrue(TwitterUtility.Tweet("Keynote starts #SampleSummit"));
		assertTrue(TwitterUtility.Tweet("Great maps workshop #SampleSummit"));

		NowActivity now = OpenNow().get();
		final ListView list = (ListView) now.getWindow().getDecorView().findViewWithTag("ListView");
		// the tweets come with the Twitter feed's first 10 s refresh
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Waits for all twelve rows and for the first posted tweet in the last row, so the asserts
		// below run on a settled list.
		WaitFor(() -> list.getAdapter().getCount() == 12 && Texts(list.getAdapter().getView(11, null, list)).contains("Keynote starts"));
		// More bar; Scheduled Sessions and its session; Alerts and the one alert in its window;
		// Upcoming Sessions and the three at 10:30; Twitter and two tweets
		assertEquals(12, list.getAdapter().getCount());
		assertTrue(Texts(list.getAdapter().getView(2, null, list)).contains("Mobile Data at Scale"));
		// the alert row's title shows on a 320 px screen
		android.view.View alert = LayOut320(list.getAdapter().getView(4, null, list));
		assertEquals("Room Change", FindView(alert, android.widget.TextView.class).getText().toString());
		assertTrue(Shown(FindView(alert, android.widget.TextView.class)));
		assertTrue(Texts(list.getAdapter().getView(10, null, list)).contains("Great maps workshop"));

		// a banner row opens nothing; a session row opens the session
		now.DefinesListViewOnItemClick(list, 1);
		assertNull(shadowOf(now).getNextStartedActivityForResult());
		now.DefinesListViewOnItemClick(list, 2);
		Intent session = shadowOf(now).getNextStartedActivityForResult().intent;
		assertEquals(SessionViewActivity.class.getName(), session.getComponent().getClassName());
		assertEquals(1, session.getIntExtra("event", -1));
		// The alert row opens a screen that carries the alert text in the "str" extra; row 9 is a
		// tweet and opens TwitterWebActivity.
		now.DefinesListViewOnItemClick(list, 4);
		assertEquals("The maps workshop is in Room 103.", shadowOf(now).getNextStartedActivityForResult().intent.getStringExtra("str"));
		now.DefinesListViewOnItemClick(list, 9);
		assertEquals(TwitterWebActivity.class.getName(), shadowOf(now).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void alertsAreFetchedEveryThirtySecondsNotEverySecond() throws Exception {
		OpenNow();
		// Counting starts once the screen has settled, so fetches during OpenNow are left out.
		int before = content.requests.getOrDefault("/data/alert.xml", 0);
		for (int second = 0; second < 60; second++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// The short real sleep gives background fetch threads real time to reach the server
			// between virtual seconds.
			Thread.sleep(20);
		}
		// each fetch asks twice (NetworkFile's probe, then the read): about two fetches a minute
		int asked = content.requests.getOrDefault("/data/alert.xml", 0) - before;
		// At one fetch every 30 s, a minute gives about two fetches, or four requests; fetching
		// every second would go far past the upper bound of 6.
		assertTrue("alerts asked for " + asked + " times in a minute", asked >= 2 && asked <= 6);
	}

	@Test
	public void feedsRefreshAfterPauseAndResume() throws Exception {
		ActivityController<NowActivity> now = OpenNow();
		assertEquals(2, ApplicationData.GetNowFeed(1).GetNumItems());
		now.pause();
		// The session is removed while the screen is paused, so only a refresh on resume can empty
		// the schedule feed.
		ApplicationData.GetScheduleXml(app).RemoveEvent("5002");
		now.resume();
		ShadowLooper.idleMainLooper();
		assertEquals(0, ApplicationData.GetNowFeed(1).GetNumItems());
	}
}
