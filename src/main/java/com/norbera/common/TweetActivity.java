/*
 * Lets the user edit and post a tweet, prefilled from the TWITTER_HASH_TAG define that is read
 * before the activity is built. The base activity asks HasHandler and then calls SetHandler, which
 * registers this activity with the DefinesBasicView so it can call DefinesBasicViewItemView for
 * the icon title, the text box and the Cancel and Send buttons. All clicks arrive in onClick. Send
 * copies the box into tweetText and posts it at once when TwitterUtility already has access.
 * Otherwise it opens a username and password dialog whose tagged buttons come back to onClick to
 * log in and post. A finished post or Cancel sets EP_RESULT_NORMAL and closes the activity.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TweetActivity extends NorbeRaActivity implements DefinesBasicViewHandler, View.OnClickListener
{
	/**
	 * Built only when Send finds no stored access, and the dialog's tagged button branches dismiss
	 * it, so those branches rely on Send having run first.
	 */
	AlertDialog alertDialog;

	AlertDialog.Builder builder;
	private UsernameDialog userDialog = null;

	private DefinesBasicView definesBasicView = null;

	/**
	 * Created in DefinesBasicViewItemView and read into tweetText when Send is clicked.
	 */
	private EditText tweetEdit = null;

	/**
	 * Created fresh, like passEdit, each time the login dialog is built, and read when that
	 * dialog's OK button is clicked.
	 */
	private EditText userEdit = null;

	private EditText passEdit = null;

	/**
	 * Starts as the hash tag define and is replaced by the box's contents on Send; the dialog OK
	 * branch posts this saved value without reading the box again.
	 */
	String tweetText = "";

	private Button okButton = null;
	private Button cancelButton = null;

	@Override
	public void CallDidYouKnow(Context context, int factNum)
	{
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		// Runs before any view is built, so the text box created later is prefilled with this
		// value.
		tweetText = ApplicationData.GetDefine(getBaseContext(), "TWITTER_HASH_TAG");

		return true;
	}	// end BeforeActivityCreated

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}	// end BuildActivityAfterViewsCreated

	@Override
	protected boolean HasHandler()
	{
		return true;
	}	// end HasHandler

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		definesBasicView = (DefinesBasicView)definesView;
		// Registers this activity so the view can ask it for its content through
		// DefinesBasicViewItemView.
		definesBasicView.SetHandler(this);
		return definesView;
	}	// end SetHandler

	@Override
	public View DefinesBasicViewItemView()
	{
		Context context = this.getBaseContext();

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout iconTitleLayout = new LinearLayout(context);
		iconTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		iconTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView iv = new ImageView(context);
		iv.setImageBitmap(ApplicationData.GetBitmap("nav_twitter_old", context));
		iv.setPadding(10, 10, 10, 10);
		iconTitleLayout.addView(iv);

		TextView titleTv = new TextView(this);
		titleTv.setText(EPLocal.GetString(EPLocal.LOC_TWITTER));
		titleTv.setTextSize(20);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setPadding(10, 10, 10, 10);
		iconTitleLayout.addView(titleTv);
		
		verLayout.addView(iconTitleLayout);

		LinearLayout paddingLayout = new LinearLayout(context);
		paddingLayout.setOrientation(LinearLayout.VERTICAL);
		paddingLayout.setPadding(10, 3, 10, 3);

		tweetEdit = new EditText(context);
		// Equal minimum and maximum fix the box at 150 pixels high, and top gravity starts the
		// text at the top edge.
		tweetEdit.setMinHeight(150);
		tweetEdit.setMaxHeight(150);
		tweetEdit.setGravity(Gravity.TOP);
		tweetEdit.setText(tweetText);
		paddingLayout.addView(tweetEdit);
		verLayout.addView(paddingLayout);

		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		horLayout.setPadding(10, 3, 10, 3);

		okButton = new Button(context);
		okButton.setText(EPLocal.GetString(EPLocal.LOC_SEND));
		okButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		okButton.setOnClickListener(this);

		cancelButton = new Button(context);
		cancelButton.setText(EPLocal.GetString(EPLocal.LOC_CANCEL));
		cancelButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cancelButton.setOnClickListener(this);

		// One shared params object with weight 1 gives Cancel and Send equal halves of the row,
		// with Cancel added first on the left.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		param.weight = 1.0f;

		horLayout.addView(cancelButton,param);
		horLayout.addView(okButton,param);

		verLayout.addView(horLayout);

		return verLayout;
	}	// end DefinesBasicViewItemView

	@Override
	public void onClick(View v)
	{
		// Only views carrying a String tag take the first branch; okButton and cancelButton are
		// created without a tag, so they fall through to the identity checks below.
		String val = (String)v.getTag();

		if (val != null)
		{
			// Login OK: asks TwitterUtility for access with the typed name and password. On
			// success it posts tweetText and closes the activity; on failure it only shows a toast
			// and the activity stays open.
			if (val.equals("user:ok"))
			{
				// test twitter

				if (TwitterUtility.GetTwitterAccess(this, userEdit.getText().toString(), passEdit.getText().toString()))
				{
					if (TwitterUtility.Tweet(tweetText))
					{
						Toast.makeText(this, "Tweet Sent!", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, "Unable to send tweet!", Toast.LENGTH_SHORT).show();
					}

					setResult(EP_RESULT_NORMAL);
					finish();
				}
				else
				{
					Toast.makeText(this, "Invalid username and password", Toast.LENGTH_SHORT).show();
				}

				// Reached on both outcomes, so the dialog closes even after a failed login, and
				// the user must click Send again to retry.
				alertDialog.dismiss();
			}
			else if (val.equals("user:cancel"))
			{
				alertDialog.dismiss();
			}
		}
		else if (v == okButton)
		{
			tweetText = tweetEdit.getText().toString();

			// With stored access the login dialog is skipped entirely.
			if (TwitterUtility.HasTwitterAccess(this))
			{
				if (TwitterUtility.Tweet(tweetText))
				{
					Toast.makeText(this, "Tweet Sent!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, "Unable to send tweet!", Toast.LENGTH_SHORT).show();
				}

				setResult(EP_RESULT_NORMAL);
				finish();
			}
			else
			{
				// get username and password from user if needed

				builder = new AlertDialog.Builder(this);

				// New boxes on every dialog, so the OK branch reads the entries of the dialog just
				// shown.
				userEdit = new EditText(this);
				passEdit = new EditText(this);

				// The activity is passed in as the click listener, so the dialog's tagged buttons
				// are handled by onClick.
				View view = NorbeRaViewFactory.CreateUsernameDialogView(this, this, "nav_twitter_old", "Twitter Authentication", userEdit, passEdit);

				builder.setView(view);
				alertDialog = builder.create();
				alertDialog.show();
			}
		}
		else if (v == cancelButton)
		{
			 // Cancel returns the same result code as a sent tweet.
			 setResult(EP_RESULT_NORMAL);
			 finish();
		}
	}
}
