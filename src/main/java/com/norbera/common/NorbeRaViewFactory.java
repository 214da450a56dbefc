/*
 * Builds the Android views for the app's list cells and dialogs: speaker, contact, exhibitor,
 * banner, session and media cells, a username/password form, and container views chosen by an XML
 * tag name. Most builders read data from XML wrappers, either fetched through ApplicationData or
 * passed in. They then load that data into a Defines* helper through its setters and call the
 * helper's BuildView to get the finished View. The setters must run before BuildView, because
 * BuildView turns whatever has been set into the view. The static methods keep no shared state
 * between calls.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class NorbeRaViewFactory 
{
	public NorbeRaViewFactory()
	{
	}
	
	public boolean AddViews(String name, int num)
	{
		return false;
	}

	public View GetView(String name, int index)
	{
		return null;
	}
	
	
	/**
	 * Returns an empty ImageView with the tag "adImage", so a parent can later find it with
	 * findViewWithTag and give it an image; no image is set here.
	 */
	public static View BuildAdImageView(Context context)
	{
		ImageView iv = new ImageView(context);
		iv.setTag("adImage");
		return iv; 
	}

	/**
	 * Passes all arguments straight to a DefinesContactCardView, including the fixed true flag and
	 * the click listener, and returns the view it builds against the activity.
	 */
	public static View CreateContactCellView(Activity act, SpeakersXml contactsXml, int contactNum, View.OnClickListener listener)
	{
		View	retView = null;
		DefinesContactCardView	ctView = new DefinesContactCardView(act, contactsXml, contactNum, true, listener);
		retView = ctView.BuildView(act);
		return retView;
	}

	/**
	 * Finds the speaker by speakerID when it is non-null and non-empty, and otherwise by position.
	 * For example, with a null id and speakerNumber 3, it takes element 3 and reads its "id"
	 * attribute, so the image lookup further down still has an id. If no element is found, the
	 * placeholder view built without a handler is returned with no parameters set.
	 */
	public static View CreateSpeakerCellView(
		Activity				act,
		Context 				context, 
		String 					speakerID,
		int						speakerNumber,
		DefinesSpeakerViewHandler	handler)
	{
		String	url = "";
		
		SpeakersXml speakersXml = ApplicationData.GetSpeakersXml(context);

		// Placeholder, so that a view is still built and returned when no speaker element matches.
		DefinesSpeakerView	speakerView = new DefinesSpeakerView(context, null);
		
		NorbeRaElement	elem = null;
		if (speakerID != null && speakerID.equals("") == false)
			elem = speakersXml.GetSpeaker(speakerID);
		else
		{
			elem = speakersXml.GetSpeakerElement(speakerNumber);
			if (elem != null)
				speakerID = elem.GetAttribute("id");
		}
		
		// The URL, Title and Org sub-elements are each optional; a missing one leaves its string
		// empty instead of failing.
		if (elem != null)
		{
			NorbeRaElement urlElem = elem.GetSubElement("URL");
			if (urlElem != null)
				url = urlElem.GetAttribute("s");
			
			String 	title = "";
			NorbeRaElement titleElem = elem.GetSubElement("Title");
			if (titleElem != null)
				title = titleElem.GetAttribute("s");

			String 	org = "";
			NorbeRaElement orgElem = elem.GetSubElement("Org");
			if (orgElem != null)
				org = orgElem.GetAttribute("s");
			
			String imgStr = speakersXml.GetSpeakerImage(speakerID);

			String first = elem.GetAttribute("first");
			String last = elem.GetAttribute("last");
			
			// Replaces the placeholder with a view that carries the handler. Image storing is
			// switched on before the icon is set, and all parameters are set before BuildView runs
			// below.
			speakerView = new DefinesSpeakerView(context, handler);
			speakerView.SetStoreImages(act, true);
			speakerView.SetIconImage(imgStr);
			speakerView.SetParameters(first, last, title, org);
		}
		
		// Builds in two passes: BuildView makes the base view, then BuildViewFromTags is given
		// that view and its result is what is returned.
		View v = speakerView.BuildView(context);
		v = speakerView.BuildViewFromTags(context, v);
		return v;
	}

	/**
	 * Stacks three rows vertically: an icon and title row, the username and password fields, and a
	 * row with Cancel and OK buttons. Callers can pass their own EditTexts so they can read the
	 * entered text later; if they pass null, fields are created here and can be reached only
	 * through the returned view tree. Both buttons share one listener, which has to tell them
	 * apart by their tags "user:ok" and "user:cancel".
	 */
	public static View CreateUsernameDialogView(
					Context context, 
					View.OnClickListener listener,
					String iconStr,
					String	title,
					EditText userEdit,
					EditText passEdit)
	{
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setGravity(Gravity.TOP);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout iconTitleLayout = new LinearLayout(context);
		iconTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		iconTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView iconView = new ImageView(context);
		iconView.setImageBitmap(ApplicationData.GetBitmap(iconStr, context));
		iconView.setPadding(10, 10, 10, 10);
		iconTitleLayout.addView(iconView);

		TextView tv = new TextView(context);
		tv.setGravity(Gravity.TOP);
		tv.setText(title);
		tv.setTextSize(16.0f);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setPadding(10, 10, 10, 10);
		
		iconTitleLayout.addView(tv);
		verLayout.addView(iconTitleLayout);
		
		LinearLayout paddingLayout = new LinearLayout(context);
		paddingLayout.setOrientation(LinearLayout.VERTICAL);
		paddingLayout.setPadding(10, 3, 10, 3);

		// A null argument gets a local EditText; the caller's variable still holds null
		// afterwards, because Java passes references by value.
		if (userEdit == null)
			userEdit = new EditText(context);
		userEdit.setMinimumWidth(220);
		userEdit.setHint(EPLocal.GetString(EPLocal.LOC_USERNAME));
		userEdit.setGravity(Gravity.TOP);
		
		paddingLayout.addView(userEdit);
		verLayout.addView(paddingLayout);

		paddingLayout = new LinearLayout(context);
		paddingLayout.setOrientation(LinearLayout.VERTICAL);
		paddingLayout.setPadding(10, 3, 10, 3);

		if (passEdit == null)
			passEdit = new EditText(context);
		passEdit.setMinimumWidth(220);
		passEdit.setHint(EPLocal.GetString(EPLocal.LOC_PASSWORD));
		// PasswordTransformationMethod shows the typed characters as dots.
		passEdit.setTransformationMethod(new PasswordTransformationMethod());
		passEdit.setGravity(Gravity.TOP);

		paddingLayout.addView(passEdit);
		verLayout.addView(paddingLayout);
		
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		horLayout.setPadding(10, 3, 10, 3);
		
		Button okButton = new Button(context);
		okButton.setTag("user:ok");
		okButton.setText(EPLocal.GetString(EPLocal.LOC_OK));
		okButton.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		okButton.setOnClickListener(listener);

		Button	cancelButton = new Button(context);
		cancelButton.setTag("user:cancel");
		cancelButton.setText(EPLocal.GetString(EPLocal.LOC_CANCEL));
		cancelButton.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cancelButton.setOnClickListener(listener);
		
		// The same params with weight 1 are used for both buttons, so they split the row's width
		// equally. Cancel is added first, so it sits on the left. Because addView is given these
		// params, they replace the layout params set on each button above.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		params.weight = 1f;
		
		horLayout.addView(cancelButton, params);
		horLayout.addView(okButton, params);
		
		verLayout.addView(horLayout);

		return verLayout;
	}
	

	/**
	 * Convenience overload that passes a null DownloadLibraryHandler to the full version below.
	 */
	public static View CreateExhibitorPreviewView(
		Activity					act,
		Context 				context, 
		String bspImageString, 
		String exhibitorName,
		String boothLabelString)
	{
		DownloadLibraryHandler handler = null;		
		return CreateExhibitorPreviewView(
				act, context, handler, bspImageString, exhibitorName, boothLabelString );
	}
	

	/**
	 * Sets up a DefinesStandardMediaView with image storing, the "default_expo" default icon, the
	 * given image string, a rounded-corner background, and the exhibitor name as title with the
	 * booth label as subtitle, then builds it.
	 */
	public static View CreateExhibitorPreviewView(
			Activity					act,
			Context 				context, 
			DownloadLibraryHandler	handler,
			String 					bspImageString, 
			String 					exhibitorName,
			String 					boothLabelString)
	{
		DefinesStandardMediaView titleView = new DefinesStandardMediaView(context, handler);

		titleView.SetStoreImages(act, true);
		titleView.SetDefaultIconImage(context, "default_expo");
		titleView.SetIconImage(bspImageString);
		titleView.SetBgImg("default_roundedcornerbg");
		titleView.SetBackgroundBack();
		titleView.SetTitle(exhibitorName);
		titleView.SetSubTitle(boothLabelString);
									
		View v = titleView.BuildView(context);
		
		return v;
	}
	

	/**
	 * Text-only cell: the title and subtitle go into a DefinesTitleSubTitleView, with no image or
	 * handler.
	 */
	public static View CreateExhibitorTextView(
		Context 				context, 
		String 					title, 
		String 					subTitle)
	{
		DefinesTitleSubTitleView titleView = new DefinesTitleSubTitleView(context);
		titleView.SetTitle(title);
		titleView.SetSubTitle(subTitle);
									
		View v = titleView.BuildView(context);

		return v;
	}
	

	/**
	 * Places a coloured gradient image and a text label in a RelativeLayout; the text is added
	 * second, so it is drawn on top. Color.parseColor accepts forms such as "#RRGGBB" or named
	 * colours like "red", and throws IllegalArgumentException for a string it cannot parse.
	 */
	public static View CreateBannerCellView(
		Context						context, 
		String 						color, 
		String 						title)
	{
		RelativeLayout relLayout = new RelativeLayout(context);
		
		ImageView bgView = new ImageView(context);
		bgView.setBackgroundColor(Color.parseColor(color));
		bgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The int setAlpha overload on ImageView sets image alpha on a 0–255 scale, so 250 is
		// almost opaque.
		bgView.setAlpha(250);
		
		int resID = ApplicationData.GetDrawableResource("gradient_banner", context);
		bgView.setImageResource(resID);

		TextView tv = new TextView(context);
		tv.setBackgroundColor(Color.parseColor(color));
		tv.setPadding(5, 0, 0, 0);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(12);
		tv.setText(title);
		
		relLayout.addView(bgView);
		relLayout.addView(tv);
		
		return relLayout;
	}

	/**
	 * Banner whose background colour comes from the app-wide banner colour. A gradient image with
	 * alpha 100 of 255 lies under a row holding an icon and white text.
	 */
	public static View CreateIconBannerCellView(
			Context						context, 
			String 						imgStr, 
			String 						text)
	{
		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setBackgroundColor(ApplicationData.Get(context).GetBannerColor());
		
		ImageView bgView = new ImageView(context);
		bgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		bgView.setAlpha(100);
		// The minimum and maximum are both 22, which holds the gradient image at 22 px tall.
		bgView.setMinimumHeight(22);
		bgView.setMaxHeight(22);
		
		int resID = ApplicationData.GetDrawableResource("gradient_banner", context);
		bgView.setImageResource(resID);
		
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		linLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView iconView = new ImageView(context);
		iconView.setPadding(5, 1, 5, 0);
		
		Bitmap bmp = ApplicationData.GetBitmap(imgStr, context);
		// The icon is set only when the bitmap loads; otherwise the ImageView stays empty and the
		// text still shows.
		if (bmp != null)
			iconView.setImageBitmap(bmp);

		TextView tv = new TextView(context);
		tv.setPadding(5, 1, 5, 0);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(14);
		tv.setText(text);
		
		linLayout.addView(iconView);
		linLayout.addView(tv);
		
		relLayout.addView(bgView);
		relLayout.addView(linLayout);
		
		return relLayout;
	}

	/**
	 * Same banner-colour gradient as the icon banner, but with no icon. The 50 px left padding on
	 * the text pushes it right instead.
	 */
	public static View CreateOffsetBannerCellView(
			Context						context, 
			String 						imgStr, 
			String 						text)
	{
		RelativeLayout relLayout = new RelativeLayout(context);
		
		ImageView bgView = new ImageView(context);
		bgView.setBackgroundColor(ApplicationData.Get(context).GetBannerColor());
		bgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The gradient image and the text row both get a 40 px minimum height, so the banner keeps
		// at least that height even with short text.
		bgView.setMinimumHeight(40);
		bgView.setAlpha(100);
		

		int resID = ApplicationData.GetDrawableResource("gradient_banner", context);
		bgView.setImageResource(resID);

		
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		linLayout.setMinimumHeight(40);
		linLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv = new TextView(context);
		tv.setPadding(50, 0, 5, 0);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(14);
		tv.setText(text);
		
		linLayout.addView(tv);
		
		relLayout.addView(bgView);
		relLayout.addView(linLayout);
		
		return relLayout;
	}

	/**
	 * Returns null when there is no agenda or no session at (dayNum, sessionNum). The Loc and Name
	 * sub-elements and the day element are dereferenced directly, so each must exist for a session
	 * that does exist.
	 */
	public static View CreateSessionCellView(
			Context						context, 
			int 						dayNum, 
			int 						sessionNum)
	{
		CategoriesXml catXml = ApplicationData.GetCategoriesXml(context);
		AgendaXml agendaXml = ApplicationData.GetAgendaXml(context);
				
				
		if (agendaXml != null)
		{
			NorbeRaElement	elem = agendaXml.GetElement(dayNum, sessionNum);
			
			if (elem != null)
			{
				DefinesSessionCellView cell = new DefinesSessionCellView(context);
				String startTime;
				String endTime;
				String room;
				String title;
				String date;
				String speaker;
				String org;
				String imgStr = "event_images/";
				
				startTime = elem.GetAttribute("ts");
				endTime = elem.GetAttribute("te");
				room = elem.GetSubElement("Loc").GetAttribute("s");
				title = elem.GetSubElement("Name").GetAttribute("s");
				// The raw "d" attribute of the day element becomes a localized short date before
				// it is shown.
				date = agendaXml.GetElement(dayNum).GetAttribute("d");
				
				date = EPUtility.GetLocalizedShortDate(context, date);

				List<NorbeRaElement> speakerList =  new ArrayList<NorbeRaElement>();
				
				org = "";
				speaker = "";				
				
				// GetSubElements fills speakerList. Only the first speaker is shown, as "last,
				// first": first "Ann" and last "Lee" give "Lee, Ann". With no speakers, the
				// speaker and org fields stay empty.
				if (agendaXml.GetSubElements("Speaker", dayNum, sessionNum, speakerList) != null && speakerList.size() > 0)
				{
					speaker = speakerList.get(0).GetAttribute("last") + ", " + speakerList.get(0).GetAttribute("first");
					org = speakerList.get(0).GetAttribute("org");
				}
				
				// The session's Type text is matched against each category's "s" attribute. On the
				// first match with id "7", imgStr becomes "event_images/cat_bg_7.png". With no
				// match, or no Type element, imgStr stays "event_images/". The categories XML is
				// used only when Type is present.
				NorbeRaElement typeElem = agendaXml.GetElement(dayNum, sessionNum).GetSubElement("Type");
				if (typeElem != null)
				{
					String type = typeElem.GetAttribute("s");
					
					int numCategories = catXml.GetNumSubItems(0);
					for(int catLoop = 0; catLoop < numCategories; catLoop++)
					{
						NorbeRaElement	sessionCategoryElem = catXml.GetElement(catLoop);
						if (type.equals(sessionCategoryElem.GetAttribute("s")))
						{
							imgStr += "cat_bg_" + sessionCategoryElem.GetAttribute("id") + ".png";
							break;
						}
					}
				}
				
				cell.SetParameters(title, date, room, speaker, org,
						startTime, endTime, imgStr);
				View v = cell.BuildView(context);
				return v; 
			}
		}
		
		return null;
	}		

	
	/**
	 * Puts the message string into a DefinesWebView and returns it as a DefinesView without
	 * building it, so the caller decides when to build it.
	 */
	public static DefinesView CreateTwitterCellView(
			Context						context, 
			String						message)
	{
		DefinesWebView	webView = new DefinesWebView(context);
		webView.setStr(message);
		
		return webView;
	}		

	/**
	 * Maps the element's tag name to a DefinesView subclass. Only "WebView" gets the element
	 * itself; the rest get just the context. An unknown name is logged and shown in a short Toast,
	 * and null is returned, so callers must handle null.
	 */
	public static DefinesView CreateDefinesView(
			Context						context, 
			NorbeRaElement 			elem)
	{
		String viewName = elem.GetTagName();

		DefinesView view = null;
		
		if (viewName.equals("ListView"))
			view = new DefinesListView(context);
		else if (viewName.equals("GalleryView"))
			view = new DefinesGalleryView(context);
		else if (viewName.equals("ScrollView"))
			view = new DefinesScrollView(context);
		else if (viewName.equals("ExpListView"))
			view = new DefinesExpListView(context);
		else if (viewName.equals("BasicView"))
			view = new DefinesBasicView(context);
		else if (viewName.equals("BasicListView"))
			view = new DefinesBasicListView(context);
		else if (viewName.equals("WebView"))
			view = new DefinesWebView(elem, context);
		else
		{
			Log.i("NorbeRaViewFactory", "Undefined view in CreateView: " + viewName);
			Toast.makeText(context, "Undefined view in CreateView: " + viewName, Toast.LENGTH_SHORT).show();
		}

		return view;
	}
	
	/**
	 * Reads the media element at section 0, index position, and picks a cell type from the "s"
	 * attribute of its Type sub-element. The Type element is dereferenced directly. Returns null
	 * only when no element exists at that position. buildImages is passed to SetStoreImages for
	 * the youtube, amazon, book, xpub and video cells.
	 */
	public static View CreateMediaCell(
			Activity					act,
			Context						context, 
			MediaXml 					mediaXml, 
			int  						position, 
			boolean						buildImages)
	{
		View v = null;
		
		NorbeRaElement elem = mediaXml.GetElement(0, position);

		if (elem != null)
		{
			NorbeRaElement type = elem.GetSubElement("Type");
			String typeStr = type.GetAttribute("s");
			
			// With an Img sub-element, the image is built through BuildView2 and wrapped in a
			// left-aligned horizontal LinearLayout. Without one, BuildView runs on a
			// DefinesImageView that has no image set.
			if (typeStr.equals("ad"))
			{
				DefinesImageView imgView = new DefinesImageView(context, null);
				NorbeRaElement imgElem = elem.GetSubElement("Img");
				if (imgElem != null)
				{
					imgView.SetImage(elem.GetSubElement("Img").GetAttribute("s"));
					
					v = imgView.BuildView2(context);
					
					LinearLayout linLayout = new LinearLayout(context);
					linLayout.setOrientation(LinearLayout.HORIZONTAL);
					linLayout.setGravity(Gravity.LEFT);
					
					linLayout.addView(v);
					
					v = linLayout;
				}
				else
				{
					v = imgView.BuildView(context);
				}
			}
			else if (typeStr.equals("youtube"))
			{
				DefinesYouTubeView vidCell = new DefinesYouTubeView(context);
				
				vidCell.SetStoreImages(act, buildImages);
				
				vidCell.SetDefaultIconImage(context, "icon_youtube");
				vidCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				vidCell.SetSubTitle(elem.GetSubElement("Desc").GetText());
				
				v = vidCell.BuildView(context);
			}
			else if (typeStr.equals("alert"))
			{
				DefinesAlertCellView alertCell = new DefinesAlertCellView(context);
				
				alertCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				alertCell.SetMessage(elem.GetSubElement("Desc").GetText());
				
				// Unlike the other cells, the alert cell is built with the activity, not the plain
				// context.
				v = alertCell.BuildView(act);
			}
			else if (typeStr.equals("message"))
			{
				DefinesMessageCellView messageCell = new DefinesMessageCellView(context);
				
				messageCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				messageCell.SetMessage(elem.GetSubElement("Desc").GetText());
				
				v = messageCell.BuildView(context);
			}
			else if (typeStr.equals("amazon"))
			{
				DefinesAmazonView amazonCell = new DefinesAmazonView(context);
				
				amazonCell.SetStoreImages(act, buildImages);

				// The "s" attribute of the URL sub-element is passed as the ISBN; the book branch
				// below does the same.
				amazonCell.SetISBN(context, elem.GetSubElement("URL").GetAttribute("s"));
				
				amazonCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				amazonCell.SetSubTitle(elem.GetSubElement("Desc").GetText());
				
				v = amazonCell.BuildView(context);
			}
			else if (typeStr.equals("book"))
			{
				DefinesBookView bookCell = new DefinesBookView(context);
				
				bookCell.SetStoreImages(act, buildImages);
				
				bookCell.SetISBN(context, elem.GetSubElement("URL").GetAttribute("s"));
				
				bookCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				bookCell.SetSubTitle(elem.GetSubElement("Desc").GetText());
				
				v = bookCell.BuildView(context);
			}
			else if (typeStr.equals("xpub"))
			{
				DefinesXpubView xpubView = new DefinesXpubView(context);
				
				xpubView.SetStoreImages(act, buildImages);
				
				xpubView.SetXpubURL(context, elem.GetSubElement("URL").GetAttribute("s"));
				
				xpubView.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				v = xpubView.BuildView(context);
			}
			else if (typeStr.equals("video"))
			{
				DefinesVideoView vidCell = new DefinesVideoView(context);
				
				vidCell.SetStoreImages(act, buildImages);
			
				// For video, the Img attribute becomes the background image, and no title or
				// description is set.
				String url = elem.GetSubElement("Img").GetAttribute("s");
				
				vidCell.SetBackgroundImage(context, url);
			
				v = vidCell.BuildView(context);
			}
			else if (typeStr.equals("pdf"))
			{
				DefinesPdfView viewCell = new DefinesPdfView(context);
				
				viewCell.SetDefaultIconImage(context, "icon_pdf");
				viewCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				viewCell.SetSubTitle(elem.GetSubElement("Desc").GetText());
				
				v = viewCell.BuildView(context);
			}
			else if (typeStr.equals("html"))
			{
				// "html", "cache/html" and "ext/html" map to three different cell classes, each
				// with its own default icon, and all take title and subtitle from Name and Desc.
				DefinesEvaluationView evalCell = new DefinesEvaluationView(context);
				
				evalCell.SetDefaultIconImage(context, "icon_paper");
				evalCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				evalCell.SetSubTitle(elem.GetSubElement("Desc").GetText());
				
				v = evalCell.BuildView(context);
			}
			else if (typeStr.equals("cache/html"))
			{
				DefinesPaperView paperCell = new DefinesPaperView(context);
				
				paperCell.SetDefaultIconImage(context, "icon_paper");
				paperCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				paperCell.SetSubTitle(elem.GetSubElement("Desc").GetText());
				
				v = paperCell.BuildView(context);
			}
			else if (typeStr.equals("ext/html"))
			{
				DefinesRecordingCellView recCell = new DefinesRecordingCellView(context);
				
				recCell.SetDefaultIconImage(context, "icon_exthtml");
				
				recCell.SetTitle(elem.GetSubElement("Name").GetAttribute("s"));
				
				recCell.SetSubTitle(elem.GetSubElement("Desc").GetText());
				
				v = recCell.BuildView(context);
			}
			else
			{
				// Any unmatched type string falls back to an image cell showing the "ep_map"
				// image, built through BuildView2.
				DefinesImageView imgView = new DefinesImageView(context, null);
				imgView.SetImage("ep_map");
				v = imgView.BuildView2(context);
			}
		}
		
		return v;
	}
}
