/*
 * Base tab activity that builds its tabs from subclass hooks, keeps simple flags and strings in
 * one private preferences file, and shows one-time tips. onCreate sets the window features and
 * layout, picks a language index and calls Startup. It then creates GetNumTabs tabs, giving each
 * tab widget the id index+1 and this class as its click listener. onClick maps that id back to the
 * tab index, and onSaveInstanceState stores the current tab under "Tab" for onCreate to restore.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

public abstract class NorbeRaBaseMain extends TabActivity implements
		View.OnClickListener, ManifestDownloadHandler {

	public abstract int GetMainTabViewId();

	public abstract void Startup();

	public abstract String GetManifestURL();

	public abstract void CreateTab(int num);

	public abstract int GetNumTabs();

	public abstract String GetPackageName();

	public abstract void CallDidYouKnow(Context ctx, int tab);

	protected TabHost tabHost;
	private int totalTabs;
	public static final String PREFS_NAME = "MyPrefsFile";
	int curTab;


	/**
	 * Returns false without calling super, so this override reports every key press as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Gets a boolean setting from the setting file
	 */
	public boolean GetSettingBool(String idStr, Context context) {
		// Mode 0 is private mode. Every settings helper here and DidYouKnow use the same
		// PREFS_NAME file, so they share one key space, and an unset key reads as false.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		return settings.getBoolean(idStr, false);
	}

	/**
	 * Sets a boolean setting to the setting file
	 */
	public boolean SetSettingBool(String idStr, boolean val, Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(idStr, val);
		// commit writes synchronously, but its result is ignored, so the method always returns
		// true.
		editor.commit();
		return true;
	}

	/**
	 * Gets a string setting from the setting file
	 */
	public String GetSettingString(String idStr, Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		return settings.getString(idStr, "");
	}

	/**
	 * Sets a string setting to the setting file
	 */
	public boolean SetSettingString(String idStr, String value, Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(idStr, value);
		editor.commit();
		return true;
	}

	/**
	 * 
	 * @param ctx
	 * @param idStr
	 * @return true if didyouknow was displayed
	 */
	public static boolean DidYouKnow(Context ctx, String idStr, String Msg) {
		boolean result = false;
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		// The flag under idStr marks the tip as already seen. Once it is set, later calls with the
		// same idStr show nothing and return false.
		boolean didyouknow = settings.getBoolean(idStr, false);
		if (!didyouknow) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(Msg).setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
					});
			AlertDialog alert = builder.create();
			alert.show();
			// The flag is stored right after show and before the user taps OK, so the tip counts
			// as seen even if the activity goes away while the dialog is open.
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(idStr, true);
			editor.commit();
			result = true;
		}
		
		return result;
	}

	public void onClick(View v) {
		// Tab widgets carry the id index+1 (set in onCreate), so tab 0 has id 1 and subtracting
		// one recovers the index.
		int val = v.getId() - 1;
		// Tapping the tab that is already selected broadcasts its index as TabClick to
		// NorbeRaWebViewReceiver. A tap on another tab only switches to it.
		if (tabHost.getCurrentTab() == val) {
			Intent intent = new Intent(this, NorbeRaWebViewReceiver.class);
			intent.putExtra("TabClick", val);
			sendBroadcast(intent);
		}
		// An exception from setCurrentTab is only logged, and CallDidYouKnow still runs for the
		// tapped index.
		try {
			tabHost.setCurrentTab(val);
		}
		catch (Exception e) {
			Log.d("norbeRa", e.getLocalizedMessage());
		}
		CallDidYouKnow(v.getContext(), val);
	}

	public void ManifestDownloadFinished(boolean result) {
		Log.i("NorbeRaBaseMain", "MainfestDownloadFinished");
	}

	public void ManifestDownloadUpdate(int perc) {
		Log.i("NorbeRaBaseMain", "ManifestDownloadUpdate:  " + perc);
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// to remove title bar from app. (must be before setContentView)
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(GetMainTabViewId());
		
		String language = this.getResources().getConfiguration().locale.getISO3Language();
		String country = this.getResources().getConfiguration().locale.getISO3Country();
		Log.i("NorbeRaBaseMain", "Language: " + language + " Locale: " + country);
		
		// GetLocale codes PT and DE become language indexes 1 and 2. Any other code falls back to
		// 0.
		int locale = EPLocal.GetLocale(language, country);
		if (locale == AtivLocal.PT) {
			locale = 1;
		}
		else if (locale == AtivLocal.DE) {
			locale = 2;
		}
		else locale = 0;
		// The resulting index 0, 1 or 2 is set before Startup runs, so Startup already sees the
		// chosen language.
		EPLocal.SetLanguage(locale);
		
		Startup();
		
		// With no saved state, savedInstanceState is null and getInt throws, which lands in the
		// catch and starts on tab 0.
		try {
			curTab = savedInstanceState.getInt("Tab");
		} catch (Exception e) {
			curTab = 0;
		}
		this.tabHost = getTabHost();
		totalTabs = GetNumTabs();
		// CreateTab(i) has to add the tab before getChildAt(i) is used, because the widget child
		// for index i only exists once that tab is added.
		for (int i = 0; i < totalTabs; i++) {
			CreateTab(i);
			this.tabHost.getTabWidget().getChildAt(i).setId(i + 1);
			this.tabHost.getTabWidget().getChildAt(i)
					.setOnClickListener(this);
		}
		this.tabHost.setCurrentTab(curTab);

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key that onCreate reads back.
		outState.putInt("Tab", this.tabHost.getCurrentTab());
	}
}
