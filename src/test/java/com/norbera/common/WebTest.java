package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends AppTest {

	private static WebView Web(Activity screen) {
		return FindView(screen.getWindow().getDecorView(), WebView.class);
	}


	@Test
	public void linkLoadsInPlaceSearchKeyOpensSearchAndBackReturnsThenLeaves() throws Exception {
		LoadManifest();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NorbeRaLaunchFactory.LaunchWebActivity(from, app, "http://127.0.0.1:8411/index.html");
		WebActivity web = Start(shadowOf(from).getNextStartedActivityForResult().intent);
		WebView view = Web(web);
		ShadowWebView page = shadowOf(view);
		// pages load as on a device from here, each finishing and entering the history
		page.performSuccessfulPageLoadClientCallbacks();
		page.pushEntryToHistory("http://127.0.0.1:8411/index.html");
		page.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8411/eval.html");
		assertEquals("http://127.0.0.1:8411/eval.html", page.getLastLoadedUrl());
		page.pushEntryToHistory("http://127.0.0.1:8411/eval.html");
		ShadowLooper.idleMainLooper();

		// the Search key opens Search from the web screen too
		web.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertEquals(SearchActivity.class.getName(), shadowOf(web).getNextStartedActivityForResult().intent.getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, page.getGoBackInvocations());
		assertEquals("http://127.0.0.1:8411/index.html", view.copyBackForwardList().getCurrentItem().getUrl());
		assertFalse(web.isFinishing());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(web.isFinishing());
	}

	private static class Answer extends HttpAuthHandler {
		String given = "";

		@Override
		public void proceed(String user, String pass) {
			given = user + ":" + pass;
		}

		@Override
		public void cancel() {
			given = "cancelled";
		}
	}

	private BaseWebViewActivity OpenWeb2(String user, String pass) throws Exception {
		LoadManifest();
		Intent intent = NorbeRaActivity.CreateIntent(app, "Web2");
		if (user != null) {
			intent.putExtra("user", user);
			intent.putExtra("pass", pass);
		}
		return Start(intent);
	}

	@Test
	public void web2AnswersAuthenticationWithTheGivenUser() throws Exception {
		BaseWebViewActivity web = OpenWeb2("alice", "secret");
		WebView view = Web(web);
		assertEquals("http://alice:secret@127.0.0.1:8411/index.html", shadowOf(view).getLastLoadedUrl());
		Answer answer = new Answer();
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, answer, "127.0.0.1", "Summit");
		assertEquals("alice:secret", answer.given);
		// links on the same host carry the user before the host alone; others carry none
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8411/go?to=http://other.example/");
		assertEquals("http://alice:secret@127.0.0.1:8411/go?to=http://other.example/", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/page.html");
		assertEquals("http://other.example/page.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void web2AsksWhenNoUserWasGiven() throws Exception {
		BaseWebViewActivity web = OpenWeb2(null, null);
		WebView view = Web(web);
		Answer answer = new Answer();
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, answer, "127.0.0.1", "Summit");
		assertEquals("cancelled", answer.given);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aboutShowsTheManifestVersionAndItsLinkOpensTheWebView() throws Exception {
		AboutActivity about = StartDefinition("AtivInfo");
		assertTrue(Texts(about.getWindow().getDecorView()).contains("Manifest: 1:0:0"));
		about.onClick(about.getWindow().getDecorView());
		Intent page = shadowOf(about).getNextStartedActivityForResult().intent;
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.eventapp.example/mobile", page.getStringExtra("url"));
	}
}
