/*
 * Gives each Robolectric test a freshly reset app. Before every test it wipes the static state of
 * the app's data classes, deletes leftover downloads on external storage and turns off a feature
 * flag so that tab screens can start. Tests then write edited data files, load the manifest and
 * open screens from intents with Start or StartDefinition. They inspect the views those screens
 * build with helpers that walk view trees, lay views out at 320 px and find buttons by label or by
 * drawable.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: each test starts on a fresh process state, as the app does after a
 * start, and can open the screens of the activity definitions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The Robolectric application, reassigned before each test. It is the Context used for file
	 * writes, loads and intents.
	 */
	protected Application app;

	/**
	 * Shadows that implement nothing, for @Config(shadows = …): Android's own TabHost then builds
	 * the indicators and starts the tabs' screens, where Robolectric's would only record the specs.
	 */
	@Implements(android.widget.TabHost.class)
	public static class AndroidTabHost extends org.robolectric.shadows.ShadowViewGroup {
	}

	@Implements(android.widget.TabHost.TabSpec.class)
	public static class AndroidTabSpec {
	}

	/** The titles of a tab host's indicators, in order. */
	protected static java.util.List<String> TabTitles(android.widget.TabHost tabs) {
		// Each title comes from the android.R.id.title view of the default indicator that
		// setIndicator builds from a string label, which is the form NorbeRaTabActivity uses.
		java.util.List<String> titles = new java.util.ArrayList<String>();
		for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
			titles.add(((android.widget.TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
		return titles;
	}

	@Before
	public void FreshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Every static field of these classes that is not final is reset, whatever its visibility,
		// so data cached by one test cannot carry into the next.
		for (Class<?> c : new Class<?>[] { ApplicationData.class, NorbeRaActivity.class, DefinesXml.class, AdData.class,
				MoreFeed.class, AlertFeed.class, UrlFileStore.class }) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
					f.setAccessible(true);
					Class<?> t = f.getType();
					// Strings become empty rather than null, ints become 0, booleans become false
					// and every other type becomes null.
					f.set(null, t == String.class ? "" : t == int.class ? 0 : t == boolean.class ? false : null);
				}
			}
		}
		// the download libraries live on the external storage path, which outlives a test
		DeleteAll(new java.io.File("/sdcard/Android/data/com.norbera.oln11"));
		// A tab's screen starts through the LocalActivityManager, which on SDK 35 needs this flag off.
		Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
		// The static FEATURE_FLAGS holder is replaced by a fake built from the current flags, so
		// only this one flag changes. The swap is repeated before every test.
		flags.setAccessible(true);
		FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl((FeatureFlags) flags.get(null));
		fake.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		flags.set(null, fake);
	}

	private static void DeleteAll(java.io.File f) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		// Children are deleted first because a directory must be empty before delete can remove
		// it.
		java.io.File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			DeleteAll(children[i]);
		}
		f.delete();
	}

	/** A screen's own field, or one it inherits, for what it shows. */
	@SuppressWarnings("unchecked")
	protected static <T> T Field(Object owner, String name) throws Exception {
		// Walks up from the owner's class to the first class that declares the name, so the field
		// must be declared somewhere in that chain.
		Class<?> c = owner.getClass();
		while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(d -> d.getName().equals(name))) c = c.getSuperclass();
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** The manifest and defines, as the main screen loads them at its start. */
	protected void LoadManifest() {
		// Passes the app's package_name resource to ApplicationData.GetManifestDownload.
		ApplicationData.GetManifestDownload(app, app.getString(com.norbera.oln11.R.string.package_name));
	}

	/**
	 * Sets the app's clock to the content stand-in's time.txt (05/11/2027-10:40, during the first
	 * morning sessions), through the TIME_TEST_ON define, as a test build of the event would.
	 */
	protected void EventClock() throws Exception {
		String defines = new String(java.nio.file.Files.readAllBytes(new java.io.File("src/main/res/raw/defines_0.xml").toPath()), "UTF-8");
		// Writes an edited copy of the bundled defines, which counts only for loads that come
		// later, so call this before LoadManifest or StartDefinition.
		WriteFile("defines_0.xml", defines.replace("\"TIME_TEST_ON\" s=\"false\"", "\"TIME_TEST_ON\" s=\"true\""));
	}

	/** Runs the main looper until the condition holds, for the app's background downloads. */
	protected void WaitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Runs at most 200 rounds of 25 ms, about 5 s in all. If the condition never holds, it
		// returns without failing and leaves the verdict to the caller's asserts. Each round first
		// runs whatever the main looper has queued, so results posted back from background threads
		// get delivered.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
	}

	/** The texts a view shows, its own and its children's, one per line. */
	protected static String Texts(android.view.View view) {
		// Any TextView, including a Button, yields its text plus a newline. For example, a row
		// with a name and a room gives "Delta Data\nRoom 103\n".
		if (view instanceof android.widget.TextView) {
			return ((android.widget.TextView) view).getText() + "\n";
		}
		StringBuilder texts = new StringBuilder();
		// Any other view gives its children's texts in order; a leaf that is not a TextView adds
		// nothing.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			texts.append(Texts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	/** The first view of a type in a view tree, or null. */
	protected static <T extends android.view.View> T FindView(android.view.View v, Class<T> type) {
		java.util.List<T> found = FindViews(v, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Every view of a type in a view tree, in order. */
	protected static <T extends android.view.View> java.util.List<T> FindViews(android.view.View v, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		// Depth-first pre-order: a view comes before its children, so FindView returns the
		// outermost, earliest match.
		if (type.isInstance(v)) found.add(type.cast(v));
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			found.addAll(FindViews(((android.view.ViewGroup) v).getChildAt(i), type));
		}
		return found;
	}

	/** Lays a view out as on a 320 px wide screen (mdpi), as tall as it wants. */
	protected static android.view.View LayOut320(android.view.View v) {
		// The width is forced to exactly 320 px. The height is unspecified, so the view takes the
		// height it measures, and layout then uses that height.
		v.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, 320, v.getMeasuredHeight());
		return v;
	}

	/** Whether a laid-out view has a width and lies within the 320 px of its root. */
	protected static boolean Shown(android.view.View v) {
		int left = 0;
		// Sums getLeft over the view and each View parent to get its left edge relative to the
		// root. For example, a button at left 250 inside a row at 40 starts at 290; with a width
		// of 40 it ends at 330, so Shown is false.
		for (android.view.View p = v; p != null; p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null) {
			left += p.getLeft();
		}
		return v.getWidth() > 0 && left >= 0 && left + v.getWidth() <= 320;
	}

	/** The button in a view tree with this label, or null. */
	protected static android.widget.Button ButtonLabelled(android.view.View v, String label) {
		for (android.widget.Button b : FindViews(v, android.widget.Button.class)) {
			if (b.getText().toString().equals(label)) return b;
		}
		return null;
	}

	/** The image button in a view tree that shows the named drawable, or null. */
	protected static android.widget.ImageButton ButtonWith(android.view.View v, String drawable) {
		// Compares the resource id Robolectric recorded for the button's drawable with the id
		// ApplicationData resolves for the name. The first match in pre-order wins.
		if (v instanceof android.widget.ImageButton && org.robolectric.Shadows.shadowOf(((android.widget.ImageButton) v).getDrawable())
				.getCreatedFromResId() == ApplicationData.GetDrawableResource(drawable, v.getContext())) {
			return (android.widget.ImageButton) v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.widget.ImageButton b = ButtonWith(((android.view.ViewGroup) v).getChildAt(i), drawable);
			if (b != null) return b;
		}
		return null;
	}

	/** Puts a file in the app's files folder, where the app looks before its bundled data. */
	protected void WriteFile(String name, String text) throws Exception {
		// Mode 0 is private and replaces any earlier file of the same name.
		java.io.FileOutputStream out = app.openFileOutput(name, 0);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/** Starts the screen of an intent the app built, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T Start(Intent intent) throws Exception {
		// The screen's class is taken from the intent's component name, and setup runs create,
		// start and resume with that intent.
		T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		// Runs work the screen posted while starting, before the test inspects it.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Starts the screen of an activity definition. */
	protected <T extends Activity> T StartDefinition(String name) throws Exception {
		// The manifest and defines are loaded first, as at app start, and CreateIntent then builds
		// the intent for the named definition.
		LoadManifest();
		return Start(NorbeRaActivity.CreateIntent(app, name));
	}
}
