package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norbera.unittest.IndexUnitTest;
import com.norbera.unittest.UnitTestActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestScreensTest extends AppTest {


	private static View Row(ListView list, int row) {
		return list.getAdapter().getView(row, null, list);
	}

	@Test
	public void xmlTestListAddsChangesAndRemovesAnItem() throws Exception {
		ContentServer content = new ContentServer(new File("stubs/content"));
		ListView list;
		try {
			EventClock();
			XmlTestListViewActivity tests = StartDefinition("XmlTestList");
			list = (ListView) tests.getWindow().getDecorView().findViewWithTag("ListView");
			assertEquals(1, list.getAdapter().getCount());
			ButtonLabelled(Row(list, 0), "Add").performClick();
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("05/11/2027", Texts(Row(list, 0)).split("\n")[1]);
		} finally {
			content.Stop();
		}

		// without the test clock the device's date applies
		ButtonLabelled(Row(list, 0), "Cha").performClick();
		String today = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
		NorbeRaXml saved = new NorbeRaXml(app.getFileStreamPath("test.xml").getAbsolutePath(), "test", "item") {};
		saved.OpenFile(app, app.getFileStreamPath("test.xml").getAbsolutePath());
		assertEquals(today, saved.GetElement(0, 0).GetAttribute("date"));

		ButtonLabelled(Row(list, 0), "Rem").performClick();
		assertEquals(1, list.getAdapter().getCount());
		saved.OpenFile(app, app.getFileStreamPath("test.xml").getAbsolutePath());
		assertEquals(0, saved.GetNumSubItems(0));
	}

	@Test
	public void libraryTestListShowsADownloadedSlidePackageAsLocal() throws Exception {
		ContentServer content = new ContentServer(new File("stubs/content"));
		try {
			LoadManifest();
			Intent intent = NorbeRaActivity.CreateIntent(app, "Slides");
			intent.putExtra("url", "http://127.0.0.1:8411/slides/keynote.xpub");
			intent.putExtra("uid", "7001");
			final SlidesActivity slides = Start(intent);
			WaitFor(() -> slides.GetGalleryViewAdapter().getCount() == 3 && ((DownloadLibraryXpub) Field(slides, "xpubLibrary")).AllLocal());
		} finally {
			content.Stop();
		}
		LibraryTestListViewActivity tests = StartDefinition("LibraryTestList");
		ListView list = (ListView) tests.getWindow().getDecorView().findViewWithTag("ListView");
		String rows = "";
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			rows += Texts(Row(list, row));
		}
		assertTrue(rows, rows.contains("local http://127.0.0.1:8411/slides/keynote.xpub\n"));
		assertFalse(rows.contains("not local http://127.0.0.1:8411/slides/keynote.xpub\n"));
	}

	@Test
	public void indexTestPassesOnTheBundledDataAndFailsOnAWrongId() throws Exception {
		LoadManifest();
		UnitTestActivity screen = Robolectric.buildActivity(UnitTestActivity.class).setup().get();
		Button index = ButtonLabelled(screen.getWindow().getDecorView(), "Index Test");
		index.performClick();
		ViewGroup row = (ViewGroup) index.getParent();
		assertEquals("Index Test: Success", ((TextView) row.getChildAt(1)).getText().toString());

		// the same test on speakers whose first id is not the expected one
		final Resources real = app.getResources();
		final byte[] speakers = new String(Files.readAllBytes(new File("src/main/res/raw/speakers_0.xml").toPath()), "UTF-8")
				.replace("id=\"3003\"", "id=\"3007\"").getBytes("UTF-8");
		final Resources wrong = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return getResourceEntryName(id).equals("speakers_0") ? new ByteArrayInputStream(speakers) : real.openRawResource(id);
			}
		};
		Context context = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return wrong;
			}
		};
		IndexUnitTest test = new IndexUnitTest(screen);
		TextView result = new TextView(app);
		test.SetViews(result, new Button(app));
		assertEquals(0, test.Run(context));
		assertEquals("Index Test: Failure", result.getText().toString());
	}
}
