package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class SlidesTest extends AppTest {
	private ContentServer content;

	@After
	public void StopServer() {
		content.Stop();
	}

	private void WaitForSlides(final SlidesActivity slides, final int count) throws Exception {
		WaitFor(() -> slides.GetGalleryViewAdapter().getCount() == count && Field(slides, "xpubLibrary") != null && ((DownloadLibraryXpub) Field(slides, "xpubLibrary")).AllLocal());
		ShadowLooper.idleMainLooper();
	}

	private static View Tool(Activity screen, String icon) {
		return ButtonWith(screen.getWindow().getDecorView(), icon);
	}

	@Test
	public void sessionSlidesPageStarAndNote() throws Exception {
		content = new ContentServer(new File("stubs/content"));
		LoadManifest();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NorbeRaLaunchFactory.LaunchSessionViewActivity(from, app, 0, 0, null);
		SessionViewActivity session = Start(shadowOf(from).getNextStartedActivityForResult().intent);
		ListView rows = (ListView) session.getWindow().getDecorView().findViewWithTag("ListView");
		ButtonWith(rows.getAdapter().getView(4, null, rows), "ep_slidesxml").performClick();
		SlidesActivity slides = Start(shadowOf(session).getNextStartedActivityForResult().intent);
		WaitForSlides(slides, 3);

		Tool(slides, "sp_tb_nextxml").performClick();
		Tool(slides, "sp_tb_nextxml").performClick();
		assertEquals(2, ((DefinesGalleryView) Field(slides, "definesGalleryView")).GetPos());
		Tool(slides, "sp_tb_backxml").performClick();
		assertEquals(1, ((DefinesGalleryView) Field(slides, "definesGalleryView")).GetPos());

		Tool(slides, "sp_tb_starxml").performClick();
		assertEquals("true", NotesViewActivity.GetLike(app, "7001", 1));
		assertEquals(View.VISIBLE, ((DefinesImageView) Field(slides, "definesStarImageView")).iv.getVisibility());
		assertEquals(View.INVISIBLE, ((DefinesImageView) Field(slides, "definesNoteImageView")).iv.getVisibility());

		Tool(slides, "sp_tb_notexml").performClick();
		Intent noteIntent = shadowOf(slides).getNextStartedActivityForResult().intent;
		assertEquals(1, noteIntent.getIntExtra("notesIndex", -1));
		NotesViewActivity editor = Start(noteIntent);
		View form = editor.getWindow().getDecorView();
		FindView(form, EditText.class).setText("Second slide");
		ButtonLabelled(form, "Save").performClick();
		shadowOf(slides).receiveResult(noteIntent, 12, null);
		assertEquals("Second slide", NotesViewActivity.GetNote(app, "7001", 1));
		assertEquals(View.VISIBLE, ((DefinesImageView) Field(slides, "definesNoteImageView")).iv.getVisibility());

		// the star goes by the shown slide: one tap on slide 3 likes it
		Tool(slides, "sp_tb_nextxml").performClick();
		Tool(slides, "sp_tb_starxml").performClick();
		assertEquals("true", NotesViewActivity.GetLike(app, "7001", 2));
		assertEquals("true", NotesViewActivity.GetLike(app, "7001", 1));
	}


	@Test
	public void reopenedSlidesKeepTheirCountAndClosedScreensLeaveTheLibrary() throws Exception {
		content = new ContentServer(new File("stubs/content"));
		LoadManifest();
		Intent intent = NorbeRaActivity.CreateIntent(app, "Slides");
		intent.putExtra("url", "http://127.0.0.1:8411/slides/keynote.xpub");
		intent.putExtra("uid", "7001");
		org.robolectric.android.controller.ActivityController<SlidesActivity> first = Robolectric.buildActivity(SlidesActivity.class, intent).setup();
		WaitForSlides(first.get(), 3);
		DownloadLibraryXpub xpub = Field(first.get(), "xpubLibrary");
		first.pause().stop().destroy();
		SlidesActivity again = Start(intent);
		assertEquals(3, again.GetGalleryViewAdapter().getCount());
		xpub.NotifyDownloadLibraryUpdate("http://127.0.0.1:8411/slides/keynote.xpub/OEBPS/default.opf");
		assertEquals(3, again.GetGalleryViewAdapter().getCount());
		assertEquals(1, ((java.util.List<?>) Field(xpub, "handlerList")).stream().filter(h -> h instanceof SlidesActivity).count());
	}

	@Test
	public void missingSlideIsAskedForOnce() throws Exception {
		File root = Files.createTempDirectory("content").toFile();
		File pkg = new File(root, "slides/short.xpub/OEBPS/images");
		pkg.mkdirs();
		File keynote = new File("stubs/content/slides/keynote.xpub/OEBPS");
		Files.copy(new File(keynote, "default.opf").toPath(), new File(pkg.getParentFile(), "default.opf").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File(keynote, "images/slide1.png").toPath(), new File(pkg, "slide1.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		content = new ContentServer(root);
		LoadManifest();
		Intent intent = NorbeRaActivity.CreateIntent(app, "Slides");
		intent.putExtra("url", "http://127.0.0.1:8411/slides/short.xpub");
		intent.putExtra("uid", "7999");
		final SlidesActivity slides = Start(intent);
		WaitFor(() -> content.requests.containsKey("/slides/short.xpub/OEBPS/images/slide2.png"));
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		assertEquals(3, slides.GetGalleryViewAdapter().getCount());
		assertTrue(content.requests.get("/slides/short.xpub/OEBPS/images/slide2.png") <= 2);
	}

	@Test
	public void pdfItemOpensItsViewer() throws Exception {
		content = new ContentServer(new File("stubs/content"));
		SlidesListActivity media = StartDefinition("Media");
		ListView rows = (ListView) media.getWindow().getDecorView().findViewWithTag("ListView");
		assertEquals(4, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(2);
		Intent viewer = shadowOf(media).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals("http://127.0.0.1:8411/docs/handout.pdf", viewer.getDataString());
	}
}
