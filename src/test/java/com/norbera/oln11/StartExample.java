/*
 * Asserts nothing: it runs start-up past the splash, then draws the window at 320 by 480 into an
 * ARGB bitmap using Robolectric's native graphics mode. It saves that bitmap and lists the tab
 * titles.
 */
package com.norbera.oln11;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.norbera.common.AppTest;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a device would: mvn -B test -Dtest=StartExample
 * Android's own TabHost builds the tab bar and starts the current tab's screen. Writes the first
 * screen to target/start.png and prints the tab titles.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppTest.AndroidTabHost.class, AppTest.AndroidTabSpec.class })
public class StartExample extends AppTest {

	@Test
	public void start() throws Exception {
		// the launcher starts the main screen; the splash goes after three seconds
		NorbeRaMain main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		// Idling one second past the splash's three lets its delayed step run first, so the
		// picture shows the screen that follows it.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

		View root = main.getWindow().getDecorView();
		// Measuring and laying out the decor view at exactly the bitmap's size makes the drawing
		// fill the 320 by 480 bitmap edge to edge.
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 480);
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working folder, so the target folder must already exist
		// there or FileOutputStream throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		for (String title : TabTitles(FindView(root, TabHost.class))) {
			System.out.println("tab: " + title);
		}
	}
}
