package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterServer;

public class TwitterTest extends AppTest {
	private TwitterServer twitter;

	@Before
	public void Server() throws Exception {
		twitter = new TwitterServer(new File("stubs/twitter"));
		twitter.start(8412);
	}

	@After
	public void StopServer() {
		twitter.stop();
	}


	/** Answers the login dialog the screen opened. */
	private static void LogIn(String user, String pass) {
		View form = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		java.util.List<EditText> fields = FindViews(form, EditText.class);
		fields.get(0).setText(user);
		fields.get(1).setText(pass);
		form.findViewWithTag("user:ok").performClick();
	}

	private TwitterWebActivity OpenStream() throws Exception {
		final TwitterWebActivity stream = StartDefinition("Twitter2");
		WaitFor(() -> !((android.app.ProgressDialog) Field(stream, "progDialog")).isShowing());
		return stream;
	}

	private static String Page(Activity stream) {
		WebView web = FindView(stream.getWindow().getDecorView(), WebView.class);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}


	@Test
	public void loginFromTheStreamThenTweetWithoutLoggingInAgain() throws Exception {
		TwitterWebActivity stream = OpenStream();
		stream.getWindow().getDecorView().findViewWithTag("twitter:settings").performClick();
		LogIn("alice", "secret");
		assertEquals("Twitter username/password validated!", ShadowToast.getTextOfLatestToast());

		stream.getWindow().getDecorView().findViewWithTag("twitter:send").performClick();
		TweetActivity tweet = Start(shadowOf(stream).getNextStartedActivityForResult().intent);
		java.util.List<EditText> editor = FindViews(tweet.getWindow().getDecorView(), EditText.class);
		assertEquals("#SampleSummit ", editor.get(0).getText().toString());
		editor.get(0).append("Great keynote");
		((View) Field(tweet, "okButton")).performClick();
		assertEquals("Tweet Sent!", ShadowToast.getTextOfLatestToast());
		assertTrue(tweet.isFinishing());

		// each entry has two links; the stream shows the posted tweet
		String page = Page(OpenStream());
		assertTrue(page.contains("Great keynote"));
		assertTrue(page.contains("http://127.0.0.1:8412/avatar.png"));
	}

	@Test
	public void refusedLoginSaysSo() throws Exception {
		TwitterWebActivity stream = OpenStream();
		stream.getWindow().getDecorView().findViewWithTag("twitter:settings").performClick();
		LogIn("alice", "");
		assertEquals("Unable to validate username/password!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accentedEntitiesOfATweetDecode() {
		assertEquals("caf\u00e9 \u00dcber & <b>", EPUtility.unescapeHTML("caf&eacute; &Uuml;ber &amp; &lt;b&gt;", 0));
	}
}
