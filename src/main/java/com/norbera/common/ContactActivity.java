/*
 * Shows an editable form for one contact record from the shared ContactsXml and writes the edited
 * values back when OK is pressed. BeforeActivityCreated takes the record position from the launch
 * extras, and SetHandler keeps the supplied DefinesBasicView and registers this activity as its
 * handler. DefinesBasicViewItemView builds the form, prefilled from the record and with each
 * EditText tagged by field name. onClick then finds those EditTexts by tag inside
 * definesBasicView, stores their text at the same position and saves. SetHandler must therefore
 * have run before any button is clicked.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ContactActivity extends NorbeRaActivity implements DefinesBasicViewHandler, View.OnClickListener {

	/**
	 * Position of the contact element in ContactsXml. It is used both to read the record and to
	 * write it back, and stays 0 when the activity is launched without extras.
	 */
	int						index = 0;
	/**
	 * Assigned in SetHandler; onClick searches this view's tree for the tagged fields, so a click
	 * before SetHandler would dereference null.
	 */
	DefinesBasicView		definesBasicView = null;
	
	
	
	
	@Override
	protected boolean HasHandler() {
		return true;
	}
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		// getExtras() may return null when no extras were attached, in which case index keeps its
		// initial 0.
		Bundle extras = getIntent().getExtras(); 
		if(extras != null) {
			index = extras.getInt("index");	// defaults to the logged in user
			Log.i("ContactActivity", "BeforeActivityCreated: " + index);
		}
		return true;
	}
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		// The cast assumes the supplied view is a DefinesBasicView; any other type throws
		// ClassCastException. The same view is returned unwrapped, so it is the content that gets
		// shown.
		definesBasicView = (DefinesBasicView)definesView;
		definesBasicView.SetHandler(this);
		definesBasicView.SetBackgroundColor(Color.WHITE);
		return definesView;
	}
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}
	@Override
	public void CallDidYouKnow(Context context, int id) {
		
	}




	@Override
	public View DefinesBasicViewItemView() {
		// Every field starts as an empty string, so a missing record or a missing child element
		// leaves that EditText blank with only its hint visible.
		Context context = getBaseContext();
		String first="";
		String last="";
		String title="";
		String org="";
		String phone="";
		String email="";
		String url="";
		String note="";
		ContactsXml contactsXml = ApplicationData.GetContactsXml(context);
		int textSize = 18;
		// Reads the record only when index is below the element count. For example, with 3
		// elements, indices 0 to 2 are read and index 3 leaves the whole form blank.
		if((index < contactsXml.GetNumSubItems(0))){
			NorbeRaElement	person = contactsXml.GetElement(index);
			if(person != null)
			{
				// First and last names are attributes on the person element itself, while each
				// remaining field lives in its own child element and keeps its value in that
				// child's "s" attribute.
				first = person.GetAttribute("first");
				last = person.GetAttribute("last");
				if(person.GetSubElement("Title") != null)
					title = person.GetSubElement("Title").GetAttribute("s");
				if(person.GetSubElement("Org") != null)
					org = person.GetSubElement("Org").GetAttribute("s");
				if(person.GetSubElement("Phone") != null)
					phone = person.GetSubElement("Phone").GetAttribute("s");
				if(person.GetSubElement("Email") != null)
					email = person.GetSubElement("Email").GetAttribute("s");
				if(person.GetSubElement("URL") != null)
					url = person.GetSubElement("URL").GetAttribute("s");
				if(person.GetSubElement("Note") != null)
					note = person.GetSubElement("Note").GetAttribute("s");
			}
		}
				
		// A ScrollView may hold only one direct child, so the field rows and the button bar are
		// both placed inside verLayout, which is the single child added at the end.
		ScrollView sv = new ScrollView(context);
		sv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setGravity(Gravity.LEFT);
		verLayout.setBackgroundColor(Color.WHITE);

		LinearLayout fullLayout = new LinearLayout(context);
		fullLayout.setOrientation(LinearLayout.VERTICAL);
		fullLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		LinearLayout	headerLayout = new LinearLayout(context);
		headerLayout.setGravity(Gravity.CENTER);
		// The header is an EditText given only a hint and a transparent background, so it shows
		// the hint text as a caption above the fields.
		EditText headerText = new EditText(context);
		headerText.setTag("header");
		headerText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		headerText.setBackgroundColor(Color.TRANSPARENT);
		headerText.setTextSize(14);
		headerText.setPadding(20, 5, 25, 0);
		headerText.setTextColor(Color.BLACK);
		headerText.setHint("Your Contact Info:");
		headerLayout.addView(headerText);
		fullLayout.addView(headerLayout);
				
		LinearLayout	nameLayout = new LinearLayout(context);
		nameLayout.setGravity(Gravity.LEFT);
		EditText nameFirstText = new EditText(context);
		// These tags are the keys onClick passes to findViewWithTag, so renaming a tag here
		// requires the same change there or nothing will be saved.
		nameFirstText.setTag("first");
		// Both name fields carry weight 1, so they split the row evenly and each takes half its
		// width.
		nameFirstText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		nameFirstText.setTextSize(textSize);
		nameFirstText.setPadding(20, 5, 25, 0);
		nameFirstText.setTextColor(Color.BLACK);
		nameFirstText.setHint("First Name");
		nameFirstText.setText(first);
		EditText nameLastText = new EditText(context);
		nameLastText.setTag("last");
		nameLastText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		nameLastText.setTextSize(textSize);
		nameLastText.setPadding(20, 5, 25, 0);
		nameLastText.setTextColor(Color.BLACK);
		nameLastText.setHint("Last Name");
		nameLastText.setText(last);
		nameLayout.addView(nameFirstText);
		nameLayout.addView(nameLastText);
		fullLayout.addView(nameLayout);


		// Rows are added to fullLayout in display order: header, names, organization, title,
		// phone, email, URL, note, footer.
		LinearLayout	orgLayout = new LinearLayout(context);
		orgLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		orgLayout.setGravity(Gravity.LEFT);
		EditText orgText = new EditText(context);
		orgText.setTag("org");
		orgText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The later setText(org) replaces this empty text; the same pattern repeats in the rows
		// below.
		orgText.setText("");
		orgText.setTextSize(textSize);
		orgText.setPadding(25, 5, 25, 0);
		orgText.setTextColor(Color.BLACK);
		orgText.setHint("Organization Name");
		orgText.setText(org);
		orgLayout.addView(orgText);
		fullLayout.addView(orgLayout);
		
		LinearLayout	titleLayout = new LinearLayout(context);
		titleLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		titleLayout.setGravity(Gravity.LEFT);		
		EditText titleEdit = new EditText(context);
		titleEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		titleEdit.setTag("title");
		titleEdit.setText("");
		titleEdit.setTextSize(textSize);
		titleEdit.setPadding(20, 5, 25, 0);
		titleEdit.setTextColor(Color.BLACK);
		titleEdit.setHint("Professional Title");
		titleEdit.setText(title);
		titleLayout.addView(titleEdit);
		fullLayout.addView(titleLayout);
		
		LinearLayout	phoneLayout = new LinearLayout(context);
		phoneLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		phoneLayout.setGravity(Gravity.LEFT);		
		EditText phoneText = new EditText(context);
		phoneText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneText.setTag("phone");
		phoneText.setText("");
		phoneText.setTextSize(textSize);
		phoneText.setPadding(20, 5, 25, 0);
		phoneText.setTextColor(Color.BLACK);
		// Hints appear only while a field is empty, so a field loaded with a stored value hides
		// its example text.
		phoneText.setHint("+1.555.555.5555");
		phoneText.setText(phone);
		phoneLayout.addView(phoneText);
		fullLayout.addView(phoneLayout);

		LinearLayout	emailLayout = new LinearLayout(context);
		emailLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		emailLayout.setGravity(Gravity.LEFT);		
		EditText emailText = new EditText(context);
		emailText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		emailText.setTag("email");
		emailText.setText("");
		emailText.setTextSize(textSize);
		emailText.setPadding(20, 5, 25, 0);
		emailText.setTextColor(Color.BLACK);
		emailText.setHint("email@youremail.com");
		emailText.setText(email);
		emailLayout.addView(emailText);
		fullLayout.addView(emailLayout);

		LinearLayout	urlLayout = new LinearLayout(context);
		urlLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		urlLayout.setGravity(Gravity.LEFT);		
		EditText urlText = new EditText(context);
		urlText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		urlText.setTag("url");
		urlText.setText("");
		urlText.setTextSize(textSize);
		urlText.setPadding(20, 5, 25, 0);
		urlText.setTextColor(Color.BLACK);
		urlText.setHint("www.yourcompany.com");
		urlText.setText(url);
		urlLayout.addView(urlText);
		fullLayout.addView(urlLayout);
		
		LinearLayout	noteLayout = new LinearLayout(context);
		noteLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		noteLayout.setGravity(Gravity.LEFT);
		EditText noteText = new EditText(context);
		// The minimum height is in pixels. setSingleLine below limits input to one line, while
		// this height still reserves extra vertical space.
		noteText.setMinimumHeight(80);
		noteText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		noteText.setTag("note");
		noteText.setText("");
		noteText.setTextSize(textSize);
		noteText.setPadding(20, 5, 25, 0);
		noteText.setTextColor(Color.BLACK);
		noteText.setHint("Notes ...");
		noteText.setText(note);
		noteText.setSingleLine();
		noteLayout.addView(noteText);
		fullLayout.addView(noteLayout);
		
		LinearLayout	footerLayout = new LinearLayout(context);
		footerLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The footer is a plain TextView showing only a hint. It carries no text, so onClick has
		// nothing to read from it.
		TextView footerText = new TextView(context);
		footerText.setTag("footer");
		footerText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		footerText.setBackgroundColor(Color.TRANSPARENT);
		footerText.setTextSize(14);
		footerText.setPadding(20, 5, 25, 10);
		footerText.setTextColor(Color.BLACK);
		footerText.setHint("Enter your contact information to create a digital business card. Send via Bump or QR.");
		footerLayout.addView(footerText);
		fullLayout.addView(footerLayout);
		
		// fullLayout is added before the button bar, so the buttons always follow the fields in
		// the scrolled content.
		verLayout.addView(fullLayout);
		
		LinearLayout btnVerLayout = new LinearLayout(context);
		btnVerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		btnVerLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout	btnLayout = new LinearLayout(context);
		btnLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The bar fills its parent and uses bottom gravity, which pushes the buttons to the lower
		// edge of the space they are given.
		btnLayout.setGravity(Gravity.BOTTOM);
		btnLayout.setPadding(5, 5, 5, 5);
		Button okBtn = new Button(context);
		// Each button has weight 1, so OK and Cancel share the row width equally.
		okBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		// Both buttons route to onClick, which tells them apart by their tags "ok" and "cancel".
		okBtn.setText("OK");okBtn.setTag("ok");okBtn.setOnClickListener(this);
		btnLayout.addView(okBtn);
		Button cancelBtn = new Button(context);
		cancelBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		cancelBtn.setText("Cancel");cancelBtn.setTag("cancel");cancelBtn.setOnClickListener(this);
		btnLayout.addView(cancelBtn);
		btnVerLayout.addView(btnLayout);
		verLayout.addView(btnVerLayout);
		
		sv.addView(verLayout);
		return sv;
	}
	public void onClick(View v) {
		// Only the "ok" tag saves anything; "cancel" falls through with no action, and both paths
		// reach finish below.
		if(v.getTag().equals("ok")) 
		{
			Context context = getBaseContext();
			EditText firstEdit = (EditText)definesBasicView.GetView().findViewWithTag("first"); 
			EditText lastEdit = (EditText)definesBasicView.GetView().findViewWithTag("last"); 
			EditText titleEdit = (EditText)definesBasicView.GetView().findViewWithTag("title"); 
			EditText orgEdit = (EditText)definesBasicView.GetView().findViewWithTag("org"); 
			EditText phoneEdit = (EditText)definesBasicView.GetView().findViewWithTag("phone"); 
			EditText emailEdit = (EditText)definesBasicView.GetView().findViewWithTag("email"); 
			EditText urlEdit = (EditText)definesBasicView.GetView().findViewWithTag("url"); 
			EditText noteEdit = (EditText)definesBasicView.GetView().findViewWithTag("note"); 
			// If any of the eight lookups fails, nothing is written, but the activity still
			// finishes.
			if((firstEdit != null) && (lastEdit != null) && (titleEdit != null) && (orgEdit != null) && (phoneEdit != null) && (emailEdit != null) && (urlEdit != null) && (noteEdit != null))
			{
				ContactsXml contactsXml = ApplicationData.GetContactsXml(context);
				// Values are passed as typed, empty strings included, in the order first, last,
				// title, org, phone, email, url, note, followed by the record position.
				contactsXml.EditContactData(firstEdit.getText().toString(), lastEdit.getText().toString(), 
						titleEdit.getText().toString(), orgEdit.getText().toString(), 
						phoneEdit.getText().toString(), emailEdit.getText().toString(), 
						urlEdit.getText().toString(), noteEdit.getText().toString(), 
						index);
				// Save is called right after the edit so the change is persisted and not only held
				// in the shared in-memory object.
				contactsXml.Save();
			}
		} else if(v.getTag().equals("cancel")) {
		}
		// Every click closes the editor; the list screen's onResume then refreshes the rows so the
		// edit shows up.
		finish();
    }
}
