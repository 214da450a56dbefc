/*
 * Tests a manifest download end to end: it deletes the cached data files, starts an asynchronous
 * download and judges the outcome in the download's callbacks. Run returns at once, and progress
 * is shown only in the text view. The first progress update cancels the download and restarts it,
 * and the restart flag keeps this to one time. When the download finishes, Verify looks up media
 * id 7014 and speaker id 3003. The context and manifestDownload fields are shared by Run, the
 * callbacks and the UI-thread runnable.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norbera.common.NorbeRaElement;
import com.norbera.common.NorbeRaXmlIndexer;
import com.norbera.common.ManifestDownload;
import com.norbera.common.ManifestDownloadHandler;
import com.norbera.common.MediaXml;
import com.norbera.common.SpeakersXml;

import java.net.URL;

public class ManifestUnitTest extends UnitTest implements ManifestDownloadHandler {
	private boolean restart = false;
	private Context context = null;
	private ManifestDownload manifestDownload = null;

	public ManifestUnitTest(Activity activity_) {
		super(activity_);
		name = "Manifest Test";
	}

	/**
	 * Removes the local data files and their .idx companions so the run starts with nothing
	 * cached; it needs the context field, which Run sets first.
	 */
	public void Setup() {
		context.deleteFile("agenda_1.xml");
		context.deleteFile("categories_1.xml");
		context.deleteFile("defines_1.xml");
		context.deleteFile("exhcategories_1.xml");
		context.deleteFile("exhibitors_1.xml");
		context.deleteFile("layout_1.xml");
		context.deleteFile("maps_1.xml");
		context.deleteFile("media_1.xml");
		context.deleteFile("members_1.xml");
		context.deleteFile("speakers_1.xml");
		context.deleteFile("timeblock_1.xml");
		context.deleteFile("manifest.xml");

		context.deleteFile("media_1.xml.idx");
		context.deleteFile("speakers_1.xml.idx");		
	}

	protected String GetManifestURL() {
		return "http://manifest.example/doc/clients/Template/Template/data/manifest.xml";
	}

	public int Run(Context context_) {
		context = context_;
		Setup();
			manifestDownload = new ManifestDownload(context, this, true);
			manifestDownload.SetURL(GetManifestURL());
			// No URLs are passed here; the address comes from SetURL above.
			manifestDownload.execute(new URL[] {});
			tv.setText("Manifest Test: Running");
		// The outcome is not known yet and is only shown later through the callbacks.
		return result;
	}

	/**
	 * The speaker check runs only after the media check passes; the local result hides the
	 * inherited field, which stays unchanged.
	 */
	protected boolean Verify(ManifestDownload download_) {
		boolean result =  false ;
		// Items are read from the manifestDownload field, which at the only call site is the
		// object just passed in.
		MediaXml media = (MediaXml)manifestDownload.GetItem("media");
		NorbeRaXmlIndexer mediaIndex = media.GetIndex();
		
		if(mediaIndex != null) {
			if(mediaIndex.Validate()) {
				// A value of -1 means no media entry has that id.
				int index = media.GetMediaIndex("7014");
				if(index != -1) {
					NorbeRaElement ele = media.GetMediaElem(index);
					if(ele != null) {
						if(ele.GetAttribute("id").equals("7014")) {
							result = true ;
						}
					}
				}
			}
		}
		if(result) {
			result = false ;
			SpeakersXml speakers = (SpeakersXml)manifestDownload.GetItem("speakers");
			NorbeRaXmlIndexer speakersIndex = speakers.GetIndex();
			if(speakersIndex != null) {
				NorbeRaElement ele = speakers.GetElement("3003");
				if(ele != null) {
					if(ele.GetAttribute("id").equals("3003")) {
						result = true ;					
						tv.setText("Manifest Test: Success");
					}
				}
			}
		}
		return result;
	}

	public void ManifestDownloadFinished(boolean finished_) {
		Log.i("ManifestUnitTest", "ManifestDownloadFinished: " + finished_);

		if(finished_) {
			tv.setText("Manifest Test: Processing");
			manifestDownload = null ;
			// A fresh instance is built, and Verify then reads the downloaded items through it.
			manifestDownload = new ManifestDownload(context, this, true);
			Verify(manifestDownload);
		}
		if(!finished_) {
			tv.setText("Manifest Test: Failure");
		}
	}

	public void ManifestDownloadUpdate(int update_) {
		if(!restart) {
			// The text view belongs to the activity's UI, so the restart and its text updates are
			// posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Log.i("ManifestUnitTest", "ManifestDownloadUpdate: ");
					tv.setText("Manifest Test: Stopped");
					manifestDownload.cancel(true);
					manifestDownload = null ;
					manifestDownload = new ManifestDownload(context, ManifestUnitTest.this, true);
					manifestDownload.SetURL(GetManifestURL());
					manifestDownload.execute(new URL[] {});
					tv.setText("Manifest Test: Restarted");
					// Later updates see the flag set and leave the download running.
					restart = true ;
				}
			});
		}
	}


}
