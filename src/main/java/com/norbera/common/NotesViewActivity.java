/*
 * Lets the user edit one stored note, keyed by uid, type and index, and offers static helpers that
 * read and write notes and likes through the NotesXml returned by ApplicationData.GetNotesXml.
 * BeforeActivityCreated reads the key from the launching intent's extras and loads the current
 * note text. DefinesBasicViewItemView then builds a title, an editor prefilled with that text, and
 * Cancel and Save buttons. SetHandler registers this activity as the DefinesBasicView's handler.
 * onClick stores the edited text on Save and finishes on either button.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotesViewActivity extends NorbeRaActivity implements
		DefinesBasicViewHandler, View.OnClickListener {
	private DefinesBasicView definesBasicView = null;
	private EditText noteEdit = null;
	/**
	 * uid, type and index keep these defaults if reading the intent extras throws.
	 */
	String uid = "";
	String type = "";
	String like = "";
	int index = 0;
	String noteText = "";

	private Button okButton = null;
	private Button cancelButton = null;

	@Override
	public void CallDidYouKnow(Context context, int activityNum) {
		// No 'did you know' popup in this activity.
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		definesBasicView = (DefinesBasicView) definesView;
		definesBasicView.SetHandler(this);
		return definesView;
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	public static boolean SetNote(Context context, String uid, String type,
			String note) {
		// Overloads without an index always address index 0.
		return SetNote(context, uid, 0, type, note);
	}

	public static boolean SetNote(Context context, String uid, int index,
			String type, String note) {
		NotesXml notesXml = ApplicationData.GetNotesXml(context);

		// Stays false when no NotesXml is available, so nothing is stored.
		boolean retval = false;

		if (notesXml != null) {
			// AddNote overwrites the note of an existing element with the same uid and index or
			// inserts a new one; the returned value comes only from Save.
			notesXml.AddNote(uid, index, type, note);
			retval = notesXml.Save();
		}

		return retval;
	}

	public static boolean SetLike(Context context, String uid, String type,
			String like) {
		return SetLike(context, uid, 0, type, like);
	}

	public static boolean SetLike(Context context, String uid, int index,
			String type, String like) {
		NotesXml notesXml = ApplicationData.GetNotesXml(context);

		boolean retval = false;

		if (notesXml != null) {
			// AddLike changes only the like attribute of an existing element, or inserts one with
			// an empty note.
			notesXml.AddLike(uid, index, type, like);
			retval = notesXml.Save();
		}

		return retval;
	}

	public static String GetNote(Context context, String uid) {
		return GetNote(context, uid, 0);
	}

	public static String GetNote(Context context, String uid, int index) {
		NotesXml notesXml = ApplicationData.GetNotesXml(context);

		// Returns "" when no NotesXml is available; NotesXml.GetNote also gives "" when no element
		// matches the uid and index.
		String retval = "";

		if (notesXml != null) {
			retval = notesXml.GetNote(uid, index);
		}

		return retval;
	}

	public static String GetLike(Context context, String uid) {
		return GetLike(context, uid, 0);
	}

	public static String GetLike(Context context, String uid, int index) {
		NotesXml notesXml = ApplicationData.GetNotesXml(context);

		String retval = "";

		if (notesXml != null) {
			retval = notesXml.GetLike(uid, index);
		}

		return retval;
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		Context context = getBaseContext();
		try {
			Bundle extras = getIntent().getExtras();
			uid = extras.getString("notesUID");
			type = extras.getString("notesType");
			// getInt yields 0 when the key is absent.
			index = extras.getInt("notesIndex");
		} catch (Exception e) {
			Log.e("SessionViewActivity",
					"BeforeActivityCreated: " + e.getLocalizedMessage());
		}

		// Loaded here, before the views are built, so that noteText is ready when
		// DefinesBasicViewItemView prefills the editor.
		noteText = GetNote(context, uid, index);

		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public View DefinesBasicViewItemView() {
		Context context = getBaseContext();

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);

		TextView titleTv = new TextView(this);
		titleTv.setText(EPLocal.GetString(EPLocal.LOC_ENTER_NOTE));
		titleTv.setTextSize(20);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setPadding(10, 10, 10, 10);
		verLayout.addView(titleTv);

		LinearLayout paddingLayout = new LinearLayout(context);
		paddingLayout.setOrientation(LinearLayout.VERTICAL);
		paddingLayout.setPadding(10, 3, 10, 3);

		noteEdit = new EditText(context);
		// Equal minimum and maximum fix the editor at 150 pixels high, and Gravity.TOP keeps the
		// text at its top edge.
		noteEdit.setMinHeight(150);
		noteEdit.setMaxHeight(150);
		noteEdit.setGravity(Gravity.TOP);
		noteEdit.setText(noteText);
		paddingLayout.addView(noteEdit);
		verLayout.addView(paddingLayout);

		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		horLayout.setPadding(10, 3, 10, 3);

		okButton = new Button(context);
		okButton.setText(EPLocal.GetString(EPLocal.LOC_SAVE));
		okButton.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		okButton.setOnClickListener(this);

		cancelButton = new Button(context);
		cancelButton.setText(EPLocal.GetString(EPLocal.LOC_CANCEL));
		cancelButton.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cancelButton.setOnClickListener(this);

		LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Both buttons share lpBtn with weight 1, so they split the row's width equally, Cancel on
		// the left because it is added first.
		lpBtn.weight = 1.0f;

		horLayout.addView(cancelButton, lpBtn);
		horLayout.addView(okButton, lpBtn);
		verLayout.addView(horLayout);

		return verLayout;
	}

	@Override
	public void onClick(View v) {
		Context context = getBaseContext();

		// Compares by identity with the buttons built in DefinesBasicViewItemView.
		if (v == okButton) {
			// The activity finishes whether or not SetNote's save succeeds.
			SetNote(context, uid, index, type, noteEdit.getText().toString());
			// Both buttons return EP_RESULT_NORMAL, so the caller cannot tell a save from a cancel
			// by the code alone.
			setResult(EP_RESULT_NORMAL);
			finish();
		} else if (v == cancelButton) {
			setResult(EP_RESULT_NORMAL);
			finish();
		}
	}
}
