/*
 * Tabbed activity base that ties the activity lifecycle to ApplicationData and needs a manifest
 * download before the activity is built. BeforeActivityCreated restores the tab and segment,
 * registers this activity as the application context, and returns false when no ManifestDownload
 * exists for GetPackageName. BuildActivityAfterViewsCreated runs ApplicationData, and onDestroy
 * exits it.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public abstract class NorbeRaBaseMain2 extends NorbeRaActivity implements
		ManifestDownloadHandler {

	@Override
	public abstract void CallDidYouKnow(Context ctx, int next);

	public abstract String GetPackageName();

	public void ManifestDownloadFinished(boolean result) {
		Log.i("NorbeRaBaseMain", "MainfestDownloadFinished");
	}

	public void ManifestDownloadUpdate(int perc) {
		Log.i("NorbeRaBaseMain", "ManifestDownloadUpdate:  " + perc);
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		ApplicationData.Run();
		Log.i("EventPilotBaseMain2", "BuildActivityAfterViewsCreated");
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("EventPilotBaseMain2", "onDestroy");
		ApplicationData.Exit();
		// System.exit ends the whole process, so all static state, including ApplicationData's, is
		// dropped.
		System.exit(0);
	}

	/**
	 * @return true if the manifest download could be obtained.
	 */
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		this.bTabs = true;
		try {
			// A null bundle throws here and resets both the tab and the segment to 0.
			this.curTab = savedInstanceState.getInt("Tab");
			this.curSeg = savedInstanceState.getInt("Seg");
		} catch (Exception e) {
			this.curTab = 0;
			this.curSeg = 0;
		}

		ApplicationData.SetApplicationContext(this);
		String packageName = GetPackageName();
		
		ManifestDownload manDown = ApplicationData.GetManifestDownload(getBaseContext(), packageName);
		if (manDown == null){
			Log.e("NorbeRaBaseMain", "Unable to GetManifestDownload");
			return false;
		}
		return true;
	}

}
