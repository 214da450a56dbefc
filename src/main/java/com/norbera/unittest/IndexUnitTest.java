/*
 * Checks an XML indexer against two bundled resource files, first media and then speakers. Each
 * stage copies a resource to a file, indexes it, scans every record's tag name and compares id
 * attributes at known positions. The speaker stage runs only if the media stage passes. Both
 * stages report through the shared result field and the text view.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.norbera.common.EPUtility;
import com.norbera.common.NorbeRaElement;
import com.norbera.common.NorbeRaXmlIndexer;
import com.norbera.common.NorbeRaXmlIndexerHandler;

import java.util.ArrayList;

public class IndexUnitTest extends UnitTest implements View.OnClickListener, NorbeRaXmlIndexerHandler {

	public IndexUnitTest(Activity activity_) {
		super(activity_);
		name = "Index Test";
	}

	/**
	 * Keys each record by its first attribute value, or by "end" when no attribute list is given;
	 * an empty list makes get(0) throw IndexOutOfBoundsException.
	 */
	public String CreateUID(String tagName, ArrayList<String> attrNames, ArrayList<String> attrValues, int index) {
		return attrValues != null ? attrValues.get(0) : "end";
	}

	public int Run(Context context) {
		final String TAG = "UnitTest:RunNorbeRaXmlIndexerTest";
		// Reset so a pass from an earlier click cannot carry over into this run.
		result = 0;
		// media

		if (EPUtility.CopyResourceToFile(context, "media_0")) {
			NorbeRaXmlIndexer mediaIndexer = new NorbeRaXmlIndexer("media_0.xml", "Media", "Item", "", this);
			if (mediaIndexer.Index()) {
				// Success is assumed once indexing works; each later check can only clear it.
				result = 1;
				int num = mediaIndexer.GetNumIndices();
				for (int idx = 0; idx < num; idx++) {
					NorbeRaElement ele = mediaIndexer.GetElement(idx);
					// A wrong tag name is only logged and does not fail the test.
					if (!ele.GetTagName().equals("Item")) {
						Log.e(TAG, "Element TagName != Media ");

					}
				}

				if (!mediaIndexer.GetElement(0).GetAttribute("id").equals("7001")) {
					result = 0;
				}

				if (result == 1) {
					NorbeRaElement ele = mediaIndexer.GetElement(1);
					if (!ele.GetSubElement("URL").GetAttribute("s").equals("http://media.example/tmp/SlidePilot/NorbeRa.xpub")) {
						result = 0;
					}
				}

				if (result == 1) {
					// With num records, num - 1 is the last one in file order.
					if (!mediaIndexer.GetElement(num - 1).GetAttribute("id").equals("7014")) {
						result = 0;
					}
				}
			}
		}
		if (result == 1) {
			tv.setText("Indexer Test: Success");
			// Cleared again so the speaker stage has to prove success on its own.
			result = 0;
			if (EPUtility.CopyResourceToFile(context, "speakers_0")) {

				NorbeRaXmlIndexer speakersIndexer = new NorbeRaXmlIndexer("speakers_0.xml", "Persons", "Person", "", this);
				if (speakersIndexer.Index()) {

					int num = speakersIndexer.GetNumIndices();
					for (int idx = 0; idx < num; idx++) {
						NorbeRaElement ele = speakersIndexer.GetElement(idx);

						if (!ele.GetTagName().equals("Person")) {
							Log.e(TAG, "Element TagName != Media ");

						}
					}

					// Checks the first, second and last Person ids in file order, then looks an
					// element up by its id rather than by position; both must hold.
					if (speakersIndexer.GetElement(0).GetAttribute("id").equals("3003")
							&& speakersIndexer.GetElement(1).GetAttribute("id").equals("3001")
							&& speakersIndexer.GetElement(num - 1).GetAttribute("id").equals("3006")) {
						NorbeRaElement ele = speakersIndexer.GetElement("3003");
						if (ele != null && ele.GetAttribute("id").equals("3003")) {
							result = 1;
						}
					}
				}
			}
			if (result == 1) {
				tv.setText("Index Test: Success");
			} else {
				tv.setText("Index Test: Failure");
			}
		} else {
			// The speaker stage was skipped because the media stage failed.
			tv.setText("Indexer Test: Failure");
		}

		return result;
	}
}
