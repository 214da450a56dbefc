/*
 * Drives the map screens through several cases. Opening a named location pins it on its map and
 * keeps the pin on the same map spot through zoom and drag. Picking another map from the spinner
 * loads it, a remote map whose cached copy was deleted is downloaded again, and an unknown
 * location closes the screen. OpenLocation launches through NorbeRaLaunchFactory, starts the
 * captured intent and idles the looper three seconds, so layout and image loading settle before
 * positions are read.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.sonyericsson.zoom.ImageZoomView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class MapTest extends AppTest {

	private MapActivity OpenLocation(String location) throws Exception {
		LoadManifest();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		NorbeRaLaunchFactory.LaunchMapActivity(from, app, location, null);
		MapActivity map = Start(shadowOf(from).getNextStartedActivityForResult().intent);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return map;
	}


	/** The screen spot of the pin's tip, from the pin's margins and its tip offsets. */
	private static String PinTip(MapActivity map) {
		View pin = ButtonWith(map.getWindow().getDecorView(), "ep_map_pin");
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) ((View) pin.getParent()).getLayoutParams();
		// Adds fixed tip offsets to the left and top margins of the pin's container and returns
		// the point as "x,y" text, so the tests compare positions as strings.
		return (place.leftMargin + 11 + 15) + "," + (place.topMargin + 14 + 62);
	}

	/**
	 * Sends a down, a midpoint move, an end move and an up over 200 ms, so the view sees a drag in
	 * two move steps rather than a tap.
	 */
	private static void Drag(View view, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void locationMapPinsTheRoomAndKeepsItThereOnZoomAndPan() throws Exception {
		MapActivity map = OpenLocation("Room 101");
		assertEquals("hall.png", map.mapName);
		// the 800x600 map fits the 320x470 screen at 0.4, centred: Room 101 (320,130) is at (128,167)
		assertEquals("128,166", PinTip(map));

		ButtonWith(map.getWindow().getDecorView(), "btn_zoom_up").performClick();
		// One zoom-up click sets the zoom factor to 1.1, and the tip must not move, so zooming
		// keeps the pinned point in place on screen.
		assertEquals(1.1f, map.mzX, 0.001f);
		assertEquals("128,166", PinTip(map));

		Drag(FindView(map.getWindow().getDecorView(), ImageZoomView.class), 200, 200, 140, 190);
		// The drag runs from (200,200) to (140,190), and the tip must follow the image 60 px to
		// the left, from x 128 to 68.
		assertEquals("68,157", PinTip(map));
	}

	@Test
	public void choosingTheSecondMapLoadsIt() throws Exception {
		// a map named without its extension loads too
		String bundled = new String(java.nio.file.Files.readAllBytes(new java.io.File("src/main/res/raw/maps_0.xml").toPath()), "UTF-8");
		// The second map's name loses its extension here; mapName keeps the name as written, and
		// the screen must load it without finishing.
		WriteFile("maps_0.xml", bundled.replace("s=\"expo.png\"", "s=\"expo\""));
		MapsActivity maps = StartDefinition("Maps");
		assertEquals("hall.png", maps.mapName);
		FindView(maps.getWindow().getDecorView(), Spinner.class).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("expo", maps.mapName);
		assertFalse(maps.isFinishing());
	}

	@Test
	public void remoteMapWhoseCopyIsGoneIsFetchedAgainForTheOpenScreenOnly() throws Exception {
		// The map image URL points at the local content server, so the image goes through the
		// image DownloadLibrary rather than the bundled resources. The server is stopped in
		// finally so its port is free for later tests.
		ContentServer content = new ContentServer(new java.io.File("stubs/content"));
		try {
			String bundled = new String(java.nio.file.Files.readAllBytes(new java.io.File("src/main/res/raw/maps_0.xml").toPath()), "UTF-8");
			final String url = "http://127.0.0.1:8411/images/ann.png";
			WriteFile("maps_0.xml", bundled.replace("s=\"hall.png\"", "s=\"" + url + "\""));
			LoadManifest();
			Activity from = Robolectric.buildActivity(Activity.class).setup().get();
			NorbeRaLaunchFactory.LaunchMapActivity(from, app, "Room 101", null);
			Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
			ActivityController<MapActivity> first = Robolectric.buildActivity(MapActivity.class, intent).setup();
			final DownloadLibrary images = ApplicationData.Get(app).GetImageLibrary(app);
			// Waits until the library reports a local copy, so the first screen's download has
			// finished before that screen is destroyed.
			WaitFor(() -> images.GetItem(url).GetLocal());
			first.pause().stop().destroy();
			assertFalse(((java.util.List<?>) Field(images, "handlerList")).contains(first.get()));

			// Deleting the cached file while the library still lists the item means the next
			// screen must notice the copy is gone and fetch it again; the served image is 80 px
			// wide, which the wait below checks.
			new java.io.File(images.GetItem(url).GetFilePath()).delete();
			final MapActivity again = Start(intent);
			WaitFor(() -> ((android.graphics.Bitmap) Field(Field(again, "mZoomView"), "bitmap")).getWidth() == 80);
			assertEquals(80, ((android.graphics.Bitmap) Field(Field(again, "mZoomView"), "bitmap")).getWidth());
		} finally {
			content.Stop();
		}
	}

	@Test
	public void locationOnNoMapClosesTheScreen() throws Exception {
		// An unknown location has no map, so the screen finishes with result code 12.
		MapActivity map = OpenLocation("Nowhere");
		assertTrue(map.isFinishing());
		assertEquals(12, shadowOf(map).getResultCode());
	}
}
