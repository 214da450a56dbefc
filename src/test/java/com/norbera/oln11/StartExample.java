package com.norbera.oln11;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.norbera.common.AppTest;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app under Robolectric as a device would: mvn -B test -Dtest=StartExample
 * Writes the first screen to target/start.png and prints the tab titles.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

	@Test
	public void start() throws Exception {
		// the launcher starts the main screen
		NorbeRaMain main = Robolectric.buildActivity(NorbeRaMain.class).setup().get();
		TabHost tabHost = FindView(main.getWindow().getDecorView(), TabHost.class);
		ShadowTabHost tabs = shadowOf(tabHost);

		// the tab host starts the current tab's screen in its frame
		String tag = tabHost.getCurrentTabTag();
		Intent intent = shadowOf(tabs.getSpecByTag(tag)).getContentAsIntent();
		View screen = main.getLocalActivityManager().startActivity(tag, intent).getDecorView();
		((FrameLayout) main.findViewById(android.R.id.tabcontent)).addView(screen);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

		View root = main.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 480);
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		for (String t : new String[] { "now", "agenda", "schedule", "speakers", "more" }) {
			System.out.println("tab: " + shadowOf(tabs.getSpecByTag(t)).getIndicatorLabel());
		}
	}
}
