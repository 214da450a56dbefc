/*
 * Builds and refreshes a contact card for one entry of a SpeakersXml list: an organisation line
 * with edit and delete buttons, then name, title, phone, email and URL lines laid over a card
 * image. BuildView creates the views and tags each one. UpdateView later finds those views by tag
 * and rewrites their text for another index, so a card built once can show a different contact.
 * The contact's index is stored as the id of the edit, delete and phone views, so the shared click
 * handler can tell which contact was clicked from the id and which control from the tag.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class
DefinesContactCardView extends DefinesView
{
	
SpeakersXml						contactsXml			=		null;
/**
 * Also becomes the id of the edit, delete and phone views.
 */
int									 index					=		0;
/**
 * One listener is shared by the edit, delete, title, phone, email and URL views.
 */
View.OnClickListener handler				=		null;
boolean							bDelete					=		true;

public
DefinesContactCardView(Activity act, SpeakersXml contactsXml, int index, boolean bDelete, View.OnClickListener handler)
{
	super(act);
	activity							=	act;
	this.contactsXml	=	contactsXml;
	this.index							=	index;
	this.handler						=	handler;
	this.bDelete						=	bDelete;
}
/**
 * Refills a view made by BuildView with the contact at index and returns that same view. The view
 * must hold children tagged delete, edit, name, title, org, phone, email and url, as BuildView
 * makes them, because each is looked up by tag and its text is set directly. The ctx argument is
 * not read.
 */
public static View
UpdateView(Context ctx, View view, SpeakersXml contactsXml, int index)
{
	String		first		=	"";
	String		last		=	"";
	String		title		=	"";
	String		org			=	"";
	String		phone		=	"";
	String		email		=	"";
	String		url			=	"";
	String		note		=	"";
	
	// An index at or past the count of sub items leaves every string empty, so all the text lines
	// of the card are cleared.
	if (index < contactsXml.GetNumSubItems(0))
	{
		// Each optional child element gives its value through attribute s, and a missing child
		// keeps the empty default. A null result is treated as empty by the checks below.
		NorbeRaElement	item	=	((SpeakersXml) contactsXml).GetElement(index);
		if (item != null)
		{
			if (item.GetAttribute("first") != null)
				first	=	item.GetAttribute("first");
			if (item.GetAttribute("last") != null)
				last	=	item.GetAttribute("last");
			if (item.GetSubElement("Title") != null)
				title	=	item.GetSubElement("Title").GetAttribute("s");
			if (item.GetSubElement("Org") != null)
				org		=	item.GetSubElement("Org").GetAttribute("s");
			if (item.GetSubElement("Phone") != null)
			{
				phone	=	item.GetSubElement("Phone").GetAttribute("s");
			}
			if (item.GetSubElement("Email") != null)
				email	=	item.GetSubElement("Email").GetAttribute("s");
			if (item.GetSubElement("URL") != null)
				url		=	item.GetSubElement("URL").GetAttribute("s");
			if (item.GetSubElement("Note") != null)	
				note	=	item.GetSubElement("Note").GetAttribute("s");
		}
	}
	
    ImageButton ibDelete			= (ImageButton) 	view.findViewWithTag("delete");
    ImageButton ibEdit				= (ImageButton) 	view.findViewWithTag("edit");
    TextView 		nameText 		= (TextView) 			view.findViewWithTag("name");
    TextView 		titleText 	= (TextView) 			view.findViewWithTag("title");
    TextView 		orgText 		= (TextView) 			view.findViewWithTag("org");
    TextView 		phoneText 	= (TextView) 			view.findViewWithTag("phone");
    TextView 		emailText 	= (TextView) 			view.findViewWithTag("email");
    TextView 		urlText 		= (TextView) 			view.findViewWithTag("url");

	// The new index goes into the button ids so that the shared handler acts on the contact now
	// shown.
	ibDelete.setId(index);
	ibEdit.setId(index);
	// The name shows only when both parts are non-empty: first Ann with an empty last gives a
	// blank name line, not Ann alone.
	if ((first == null || first.equals("")) || (last == null || last.equals("")))
	{
		nameText.setText("");
	}
	else
	{
		nameText.setText(first + " " + last);
	}
	if (org == null || org.equals(""))
	{
		orgText.setText("");
	}
	else
	{
		orgText.setText(org);
	}
	if (title == null || title.equals(""))
	{
		titleText.setText("");
	}
	else
	{
		titleText.setText(title);
	}
	
	if (phone == null || phone.equals(""))
	{
		phoneText.setText("");
	}
	else
	{
		phoneText.setText(phone);
	}
	if (email == null || email.equals(""))
	{
		emailText.setText("");
	}
	else
	{
		emailText.setText(email);
	}
	if (url == null || url.equals(""))
	{
		urlText.setText("");
	}
	else
	{
		urlText.setText(url);
	}
	return	view;
}

/**
 * Creates the card from nothing: a white, padded vertical container holds a 320-pixel-wide
 * relative layout, in which the card image sits under a vertical stack of text rows. The contact
 * data are read the same way as in UpdateView.
 */
@Override
public View
BuildView(Context	ctx)
{
	String		first		=	"";
	String		last		=	"";
  String		title		=	"";
	String		org			=	"";
	String		phone		=	"";
	String 		email		=	"";
	String		url			=	"";
	String		note		=	"";

	
	// This is the same bounds check as in UpdateView, so an index past the last item builds a card
	// with empty lines.
	if (index < contactsXml.GetNumSubItems(0))
	{
		NorbeRaElement	item	=	((SpeakersXml) contactsXml).GetElement(index);
		if (item != null)
		{
			// Unlike UpdateView, first and last are taken without a null check here; a null value
			// is caught by the name test further down.
			first	=			item.GetAttribute("first");
			last	=			item.GetAttribute("last");
			if (item.GetSubElement("Title") != null)
			{
				title	=	item.GetSubElement("Title").GetAttribute("s");
			}
			if (item.GetSubElement("Org") != null)
			{
				org		=	item.GetSubElement("Org").GetAttribute("s");
			}
			if (item.GetSubElement("Phone") != null)
			{
				phone	=	item.GetSubElement("Phone").GetAttribute("s");
			}
			if (item.GetSubElement("Email") != null) {
				email	=	item.GetSubElement("Email").GetAttribute("s");
			}
			if (item.GetSubElement("URL") != null)
			{
				url		=	item.GetSubElement("URL").GetAttribute("s");
			}
			if (item.GetSubElement("Note") != null)	
			{
				note	=	item.GetSubElement("Note").GetAttribute("s");
			}
		}
	}
	
  // get window dimensions
   Display	display = activity.getWindowManager().getDefaultDisplay(); 
   int      dispWidth 	= display.getWidth();
   int      dispHeight	= display.getHeight();
	 Bitmap		bmp				=	null;

	
	
	LinearLayout						verLayout			=		new LinearLayout(ctx);		// top level container
	verLayout.setOrientation(LinearLayout.VERTICAL);
	verLayout.setGravity(Gravity.LEFT);
	verLayout.setBackgroundColor(Color.WHITE);
	verLayout.setPadding(10, 10, 10, 10);
	RelativeLayout 					relLayout 		= 		new RelativeLayout(ctx);
	// The relative layout places its children at the same origin, so cardLayout, added later,
	// draws over the card image.
	relLayout.setLayoutParams(new LayoutParams(320, LayoutParams.WRAP_CONTENT));
	ImageView	iv	=	new ImageView(ctx);
	iv.setBackgroundColor(Color.TRANSPARENT);
	iv.setTag("card");
	iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	bmp		=	ApplicationData.GetBitmapFromAssetImages("images/contact_card", ctx);
	iv.setImageBitmap(bmp);
	relLayout.addView(iv);

	// Each row below is a full-width horizontal layout. All rows align right except two: the
	// organisation row centres vertically and the URL row centres.
	LinearLayout						cardLayout		=		new LinearLayout(ctx);
	cardLayout.setOrientation(LinearLayout.VERTICAL);
	cardLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

	LinearLayout						orgLayout			=		new LinearLayout(ctx);
	orgLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	orgLayout.setGravity(Gravity.CENTER_VERTICAL);

	TextView	orgText	=	new TextView(ctx);
	orgText.setTag("org");
	// Fixing the organisation text at 220 pixels, on a single line with an end ellipsis, leaves
	// room on the same row for the two 40 by 40 buttons.
	orgText.setMaxWidth(220);
	orgText.setMinimumWidth(220);
	orgText.setLayoutParams(new LinearLayout.LayoutParams(220, LayoutParams.WRAP_CONTENT));
             
	orgText.setText("");
	orgText.setLines(1);
	orgText.setEllipsize(TruncateAt.END);
	orgText.setBackgroundColor(Color.TRANSPARENT);
	// Only this line's size is given in dip. The other lines use raw pixels, so their text does
	// not scale with screen density.
	orgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	orgText.setTypeface(Typeface.SERIF);
	orgText.setPadding(15, 0, 25, 0);
	orgText.setTextColor(Color.WHITE);
	if (org == null || org.equals(""))
	{
		orgText.setText("");
	}
	else
	{
		orgText.setText(org);
	}
	orgLayout.addView(orgText);

	// Edit and delete sit to the right of the organisation text in the same row.
	ImageButton	ibEdit	=	new ImageButton(ctx);
	ibEdit.setScaleType(ScaleType.FIT_CENTER);
	ibEdit.setBackgroundColor(Color.TRANSPARENT);
	ibEdit.setPadding(10, 0, 10, 0);
	ibEdit.setTag("edit");
	// Edit, delete and phone get the same id, so only their tags tell them apart.
	ibEdit.setId(index);
	ibEdit.setOnClickListener(handler);
	ibEdit.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
	bmp			=	ApplicationData.GetBitmapFromAssetImages("images/edit", ctx);
	ibEdit.setImageBitmap(bmp);
	orgLayout.addView(ibEdit);

	ImageButton	ibDelete	=	new ImageButton(ctx);
	ibDelete.setScaleType(ScaleType.FIT_CENTER);
	ibDelete.setPadding(10, 0, 10, 0);
	ibDelete.setBackgroundColor(Color.TRANSPARENT);
	ibDelete.setTag("delete");
	ibDelete.setId(index);
	ibDelete.setOnClickListener(handler);
	ibDelete.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
	bmp			=	ApplicationData.GetBitmapFromAssetImages("images/delete", ctx);
	ibDelete.setImageBitmap(bmp);
	orgLayout.addView(ibDelete);

	cardLayout.addView(orgLayout);


	LinearLayout						nameLayout		=		new LinearLayout(ctx);
	nameLayout.setGravity(Gravity.RIGHT);
	nameLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

	TextView	nameText	=	new TextView(ctx);
	nameText.setTag("name");
	nameText.setBackgroundColor(Color.TRANSPARENT);
	nameText.setEllipsize(TruncateAt.END);
	nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
	nameText.setPadding(20, 0, 40, 0);
	nameText.setTypeface(Typeface.SERIF,Typeface.BOLD);
	nameText.setTextColor(Color.BLACK);
	if ((first == null || first.equals("")) || (last == null || last.equals("")))
	{
		nameText.setText("");
	}
	else
	{
		nameText.setText(first + " " + last);
	}
	nameLayout.addView(nameText);

	cardLayout.addView(nameLayout);


	LinearLayout						titleLayout		=		new LinearLayout(ctx);
	titleLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	titleLayout.setGravity(Gravity.RIGHT);

	TextView	titleEdit	=	new TextView(ctx);
	titleEdit.setTag("title");
	titleEdit.setText("");
	titleEdit.setEllipsize(TruncateAt.END);
	// The title line is clickable too. It gets no id here, so the handler can tell it apart only
	// by its tag.
	titleEdit.setOnClickListener(handler);
	titleEdit.setBackgroundColor(Color.TRANSPARENT);
	titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13);
	titleEdit.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
	titleEdit.setPadding(20, 0, 40, 0);
	titleEdit.setTextColor(Color.BLACK);
	if (title == null || title.equals(""))
	{
			titleEdit.setText("");
	}
	else
	{
		titleEdit.setText(title);
	}
	titleLayout.addView(titleEdit);

	cardLayout.addView(titleLayout);


	LinearLayout						phoneLayout		=		new LinearLayout(ctx);
	phoneLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	phoneLayout.setGravity(Gravity.RIGHT);
	

	TextView	phoneText	=	new TextView(ctx);
	phoneText.setTag("phone");
	// The id carries the contact's index, as on the edit and delete buttons.
	phoneText.setId(index);
	phoneText.setText("");
	// The first contact, index 0, gets a black phone number, and any later one gets blue.
	if (index > 0)
	{
		phoneText.setTextColor(Color.BLUE);
	}
	else {
		phoneText.setTextColor(Color.BLACK);		
	}
  phoneText.setOnClickListener(handler);
  phoneText.setBackgroundColor(Color.TRANSPARENT);
  phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13);
  phoneText.setTypeface(Typeface.SERIF, Typeface.BOLD);
  phoneText.setPadding(20, 3, 40, 0);
  if (phone == null || phone.equals(""))
  {
          phoneText.setText("");
  }
  else
  {
          phoneText.setText(phone);
  }
  phoneLayout.addView(phoneText);

  cardLayout.addView(phoneLayout);
	
	LinearLayout						emailLayout		=		new LinearLayout(ctx);
	emailLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	emailLayout.setGravity(Gravity.RIGHT);
	
	TextView	emailText	=	new TextView(ctx);
	emailText.setTag("email");
	emailText.setText("");
	emailText.setOnClickListener(handler);
	emailText.setBackgroundColor(Color.TRANSPARENT);
	emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13);
	emailText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
	emailText.setPadding(20, 3, 40, 0);
	emailText.setTextColor(Color.BLUE);
	if (email == null || email.equals(""))
	{
		emailText.setText("");
	}
	else
	{
		emailText.setText(email);
	}
	emailLayout.addView(emailText);

	cardLayout.addView(emailLayout);


	LinearLayout						urlLayout			=		new LinearLayout(ctx);
	urlLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	urlLayout.setGravity(Gravity.CENTER);

	TextView	urlText	=	new TextView(ctx);
	urlText.setTag("url");
	urlText.setText("");
	urlText.setEllipsize(TruncateAt.END);
	urlText.setOnClickListener(handler);
	urlText.setBackgroundColor(Color.TRANSPARENT);
	urlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13);
	urlText.setTypeface(Typeface.SERIF, Typeface.ITALIC);
	urlText.setPadding(20, 3, 40, 0);
	urlText.setTextColor(Color.BLUE);
	if (url == null || url.equals(""))
	{
		urlText.setText("");
	}
	else
	{
		urlText.setText(url);
	}
	urlLayout.addView(urlText);

	cardLayout.addView(urlLayout);
  
	relLayout.addView(cardLayout);
	verLayout.addView(relLayout);

	// The outer container is returned rather than the card, and UpdateView's tag lookups search it
	// together with all its children.
	return verLayout;
}

}
