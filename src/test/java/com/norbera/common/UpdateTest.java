package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norbera.oln11.NorbeRaMain;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class UpdateTest extends AppTest {
	private ContentServer content;

	@After
	public void StopServer() {
		content.Stop();
	}

	/** A copy of the content stand-in's update with one file replaced. */
	private File ContentWith(String name, String text) throws Exception {
		File root = Files.createTempDirectory("content").toFile();
		File data = new File(root, "data");
		data.mkdirs();
		for (File f : new File("stubs/content/data").listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		Files.write(new File(data, name).toPath(), text.getBytes("UTF-8"));
		return root;
	}

	private String FirstTitle() {
		LoadManifest();
		return ApplicationData.GetAgendaXml(app).GetElement(0, 0).GetSubElement("Name").GetAttribute("s");
	}

	@Test
	public void newerManifestIsDownloadedAndShowsAfterARestart() throws Exception {
		content = new ContentServer(new File("stubs/content"));
		ActivityController<NorbeRaMain> controller = Robolectric.buildActivity(NorbeRaMain.class).setup();
		NorbeRaMain main = controller.get();
		WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(app.getFileStreamPath("manifest.xml").exists());
		assertTrue(app.getFileStreamPath("speakers_1.xml.idx").exists());
		AlertDialog updated = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(EPLocal.GetString(3), org.robolectric.Shadows.shadowOf(updated).getMessage());
		updated.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
		// the finished main screen closes the app: its onDestroy reaches System.exit, which is
		// held back here so that the test goes on
		final int[] exit = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit held back");
			}
		});
		try {
			controller.pause().stop().destroy();
		} catch (SecurityException held) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);

		FreshProcess();
		assertEquals("Opening Keynote (updated)", FirstTitle());
		assertEquals("3003", ApplicationData.GetSpeakersXml(app).GetSpeakerElement(0).GetAttribute("id"));
		assertEquals("1", ApplicationData.GetManifestDownload().GetManifestVersion().split(":")[2]);
	}

	@Test
	public void itemThatIsNotWellFormedLeavesTheOldData() throws Exception {
		content = new ContentServer(ContentWith("agenda_1.xml", "<Data><Agenda><Day d=\"05/11/2027\">"));
		Robolectric.buildActivity(NorbeRaMain.class).setup();
		WaitFor(() -> content.requests.getOrDefault("/data/timeblock_1.xml", 0) >= 2);
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertFalse(app.getFileStreamPath("manifest.xml").exists());
		assertFalse(app.getFileStreamPath("agenda_1.xml").exists());

		FreshProcess();
		assertEquals("Opening Keynote", FirstTitle());
	}

	@Test
	public void upToDateDownloadsNothing() throws Exception {
		String manifest = new String(Files.readAllBytes(new File("stubs/content/data/manifest.xml").toPath()), "UTF-8");
		content = new ContentServer(ContentWith("manifest.xml", manifest.replace("build=\"1\"", "build=\"0\"")));
		Robolectric.buildActivity(NorbeRaMain.class).setup();
		WaitFor(() -> content.requests.containsKey("/data/manifest.xml"));
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(Collections.singleton("/data/manifest.xml"), content.requests.keySet());
	}

	@Test
	public void timeTestClockComesFromTheServer() throws Exception {
		content = new ContentServer(new File("stubs/content"));
		EventClock();
		LoadManifest();
		assertEquals("05/11/2027", EPUtility.GetCurrentDate(app));
		assertEquals(10 * 60 + 40, EPUtility.GetCurrentMinutes(app));

		// a time file that is not MM/DD/YYYY-HH:MM keeps the device clock
		content.Stop();
		content = new ContentServer(ContentWith("time.txt", "05/11/2027-1x:40"));
		long before = System.currentTimeMillis();
		assertTrue(Math.abs(EPUtility.GetTimeMs(app) - before) < 60000);
	}
}
