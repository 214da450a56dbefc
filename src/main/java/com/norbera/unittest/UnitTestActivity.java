package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbera.common.ApplicationData;

import java.util.ArrayList;

public class UnitTestActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so the list outlives a single activity instance; each instance fills it anew.
	 */
	private static ArrayList<UnitTest> testList = new ArrayList<UnitTest>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// raw resources are looked up in the app's own package
		ApplicationData.SetPackageName(getPackageName());
		Context context = getBaseContext();

		// Create List of UnitTests
		testList.clear();
		testList.add(new DownloadLibraryOfflineUnitTest(this));
		testList.add(new DownloadLibraryUnitTest(this));
		testList.add(new IndexUnitTest(this));
		testList.add(new ManifestUnitTest(this));
		testList.add(new ExtremeManifestUnitTest(this));

		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);

		Button btn = new Button(context);
		btn.setText("Test All");
		// Every button gets id 0, so onClick cannot tell buttons apart and runs every test.
		btn.setId(0);
		btn.setPadding(10, 10, 10, 10);
		btn.setOnClickListener(this);
		linLayout.addView(btn);

		int num = testList.size();
		for(int idx = 0;idx < num;idx++) {

			LinearLayout horLayout = new LinearLayout(context);
			horLayout.setOrientation(LinearLayout.HORIZONTAL);

			Button testBtn = new Button(context);
			testBtn.setText(testList.get(idx).GetName());
			testBtn.setId(0);
			testBtn.setPadding(10, 10, 10, 10);
			// SetViews below sets the test itself as this button's listener, replacing this one,
			// so a row button runs only its own test.
			testBtn.setOnClickListener(this);
			horLayout.addView(testBtn);

			TextView tv = new TextView(context);
			tv.setText("Results");
			tv.setPadding(10, 10, 10, 10);
			tv.setTextSize(12.0f);

			horLayout.addView(tv);

			// Must come after setOnClickListener above, because a view keeps only the last
			// listener set.
			testList.get(idx).SetViews(tv, testBtn);

			linLayout.addView(horLayout);

		}

		setContentView(linLayout);
	}

	public void onClick(View v) {
		// Run all Unit tests that are available
		int num = testList.size();
		// Tests run one after another on the calling thread; the manifest tests only start their
		// downloads here.
		for(int idx = 0;idx < num;idx++)
		{
			testList.get(idx).Run(getBaseContext());
		}
	}
}
