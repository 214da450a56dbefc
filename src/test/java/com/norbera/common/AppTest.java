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
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: each test starts on a fresh process state, as the app does after a
 * start, and can open the screens of the activity definitions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void FreshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (Class<?> c : new Class<?>[] { ApplicationData.class, NorbeRaActivity.class, DefinesXml.class, AdData.class,
				MoreFeed.class, AlertFeed.class, UrlFileStore.class }) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
					f.setAccessible(true);
					Class<?> t = f.getType();
					f.set(null, t == String.class ? "" : t == int.class ? 0 : t == boolean.class ? false : null);
				}
			}
		}
		// A tab's screen starts through the LocalActivityManager, which on SDK 35 needs this flag off.
		Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
		flags.setAccessible(true);
		FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl((FeatureFlags) flags.get(null));
		fake.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		flags.set(null, fake);
	}

	/** The manifest and defines, as the main screen loads them at its start. */
	protected void LoadManifest() {
		ApplicationData.GetManifestDownload(app, app.getString(com.norbera.oln11.R.string.package_name));
	}

	/** Puts a file in the app's files folder, where the app looks before its bundled data. */
	protected void WriteFile(String name, String text) throws Exception {
		java.io.FileOutputStream out = app.openFileOutput(name, 0);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/** Starts the screen of an intent the app built, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T Start(Intent intent) throws Exception {
		T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Starts the screen of an activity definition. */
	protected <T extends Activity> T StartDefinition(String name) throws Exception {
		LoadManifest();
		return Start(NorbeRaActivity.CreateIntent(app, name));
	}
}
