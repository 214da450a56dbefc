/*
 * Builds a list cell for one person: an icon column beside a stack of name, title and organisation
 * text, followed by a row of handout buttons. The setters store trimmed text. BuildView creates
 * the widgets and keeps references to them, and ReuseView refreshes those same widgets from the
 * current fields, so BuildView must run before ReuseView. The icon first shows a default picture.
 * It is replaced at once from a cached file, a resource or a bitmap, or later, when the shared
 * download library reports the URL held in url as finished.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class DefinesMemberCellView extends DefinesView implements DownloadLibraryHandler{
	String first = "";
	String last = "";
	String name = "";
	String title = "";
	String subTitle = "";
ImageView bgIv = null;
ImageView iconIv = null;
LinearLayout horLayout = null;
String iconImg = "";
TextView nameTv = null;
TextView titleTv = null;
TextView subtitleTv = null;
DownloadLibrary imageLibrary = null;
/**
 * URL this cell waits on from the download library. DownloadLibraryUpdate and
 * DownloadLibraryUpdateFailed ignore every URL that differs from it.
 */
String url = "";
int defaultSpeakerImgRes = 0;
String defaultSpeakerImgStr = "";
Bitmap defaultSpeakerImg;
/**
 * Handed to the DefinesHandoutView that BuildView creates for the button row.
 */
DefinesHandoutViewHandler handler = null;
/**
 * Both button flags are read only in BuildView, so they must be set before it runs; ReuseView does
 * not rebuild the buttons.
 */
boolean hasEmailButton = false;
boolean hasUrlButton = false;

	public DefinesMemberCellView (Context context, DefinesHandoutViewHandler handler)
	{
		super(context);
		
		this.handler = handler;
		defaultSpeakerImgStr = "default_speaker_w";
		defaultSpeakerImg = ApplicationData.GetBitmap(defaultSpeakerImgStr, context);
	}
	

	/**
	 * first and last are stored as given, and the joined name is trimmed. For example, "A" and ""
	 * become "A " and then "A". A null title or org throws in trim, while a null first or last
	 * name shows up as the text "null".
	 */
	public void SetParameters (String first, String last, String title, String org)
	{
		this.first = first;
		this.last = last;
		SetName(first + " " + last);
		SetTitle(title);
		SetSubTitle(org);
	}
	public String GetFirst() { return first; }
	public String GetLast() { return last; }
	
	
	/**
	 * An override that returns a drawable name makes BuildView add that image over the icon.
	 */
	protected String GetCellBackground() { return ""; }
	
	public void SetHasEmailButton(boolean val) { hasEmailButton = val; }
	public void SetHasUrlButton(boolean val) { hasUrlButton = val; }
	
	public void SetName(String value)
	{
		name = value.trim();
	}
	public void SetTitle(String value)
	{
		title = value.trim();
	}
	public void SetSubTitle(String value)
	{
		subTitle = value.trim();
	}
	/**
	 * Accepts either a drawable or bitmap name or an http URL, and is read by BuildView and
	 * ReuseView.
	 */
	protected void SetIconImage(String img)
	{
		iconImg = img;
	}
	
	/**
	 * Always resets iv to a transparent background and the default speaker resource first, so
	 * every path below starts from the default picture. Returns null when img is empty and iv
	 * otherwise; the callers here ignore the return value.
	 */
	protected ImageView BuildIconImageView(Context context, ImageView iv, String img)
	{
		// a reused cell no longer waits for the icon of the person it showed before
		url = "";
		iv.setBackgroundColor(0x00000000);
		defaultSpeakerImgRes = ApplicationData.GetDrawableResource(defaultSpeakerImgStr, context);
		iv.setImageResource(defaultSpeakerImgRes);
    	if (img.equals(""))
    	{
    		Log.e("DefinesSpeakerView", "No image to load");
    		return null;
    	}
    	else
    	{
			// With storeImages set, http URLs go through the shared DownloadLibrary cache and
			// other names are looked up as drawable resources.
			if (storeImages == true)
			{
				if (img.startsWith("http"))
				{
					Log.i("DefinesSpeakerView", "Loading: " + img);
					imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
					DownloadLibraryItem item = imageLibrary.GetItem(img);
					// An item counts as usable only if it has a non-empty file path and is marked
					// local; anything else is queued for download with this cell registered as
					// listener.
					if (item != null && !item.GetFilePath().equals("") && item.Local())
					{
						File file = new File(item.GetFilePath());
						if (file.exists() && !file.isDirectory())
						{
							Drawable drw = null;
							try
							{
								drw = Drawable.createFromPath(item.GetFilePath());
							} catch (Exception e) {
								Log.e("DefinesSpeakerView", "Exception: " + e);
							} catch (OutOfMemoryError e) {
							    Log.e("DefinesSpeakerView", "OutOfMemoryError: " + e);
							    System.gc();
							}
							if (drw != null)
								iv.setImageDrawable(drw);
							else
							{
								// The unreadable file is marked not local and queued again. url
								// stays empty on this path, so the finished download does not
								// update this cell; only a later call to this method shows it.
								item.SetLocal(false);
								item.SetDownload(true);
	    						imageLibrary.AddItem(img);
							}
						}
						else
						{
							// The item names a file that is missing, so the library entry is
							// reset. Nothing is queued or registered here, so the default picture
							// stays.
							imageLibrary.ResetItem(item.GetURL());
	    					Log.i("DefinesImageView", "BuildView2: file does not exists - " + item.GetFilePath());
						}
					}
					else
					{
						// url must be set before Register so that the callback can match this URL.
						url = img;
						imageLibrary.Register(this);
						imageLibrary.AddItem(img);
					}
				}
				else
				{
					int resID = ApplicationData.GetDrawableResource(img, context);
					iv.setImageResource(resID);
				}
			}
			else
			{
				// Without storeImages, ImageReceiver fetches the URL directly for iv, with the
				// default resource as fallback. Any exception from its constructor is rethrown
				// unchecked.
				if (img.startsWith("http"))
				{
					Log.i("DefinesSpeakerView", "Loading: " + img);
					try
					{
						new ImageReceiver(img, this, iv, defaultSpeakerImgRes);
					} catch (Exception e) {throw new RuntimeException(e);}
				}
				else
				{
					Bitmap bmp = ApplicationData.GetBitmap(img, context);
			    	iv.setImageBitmap(bmp);
				}
			}
    	}
    	return iv;
	}
	
	/**
	 * Returns the new view even when BuildIconImageView returns null for an empty image name.
	 */
	protected ImageView CreateIconImage(Context context, String img)
	{
		ImageView iv = new ImageView(context);
		BuildIconImageView(context, iv, img);
		return iv;
	}

	/**
	 * Each call builds a new widget tree and overwrites the stored widget references. The root,
	 * horLayout, carries this cell as its tag, so code that holds the view can get the cell back.
	 */
	public View BuildView(Context context)
	{

		RelativeLayout relLayout = new RelativeLayout(context);
    	relLayout.setMinimumWidth(100);
    	relLayout.setBackgroundColor(0x00000000);
    	relLayout.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, 
			ViewGroup.LayoutParams.FILL_PARENT
			));
		if (!GetCellBackground().equals(""))
		{
			bgIv = new ImageView(context);
	    	int resID = ApplicationData.GetDrawableResource(GetCellBackground(), context);
	    	bgIv.setImageResource(resID);
		}
    	LinearLayout iconLayout = new LinearLayout(context);
    	iconLayout.setBaselineAligned(false);
    	// ViewGroup.LayoutParams sizes are in pixels, so the icon box is 100 by 80 pixels.
    	iconLayout.setLayoutParams(new ViewGroup.LayoutParams(
			100,80
			));
    	iconLayout.setBackgroundColor(0x00000000);
    	iconLayout.setGravity(Gravity.CENTER);
    	iconIv = CreateIconImage(context, iconImg);
    	// Fixed ids 100 to 103 identify the icon and the three text views inside this cell.
    	iconIv.setId(100);
    	String borderEnabled = ApplicationData.GetDefine(context, "EP_SPEAKER_IMAGE_BORDER_ENABLED");
    	// Only the exact define text "true" turns on the border. Then the icon is cropped to fill
    	// the box and a corner image is overlaid; otherwise it is scaled to fit with 2 pixels of
    	// padding above and below.
    	if (borderEnabled != null && borderEnabled.equals("true"))
    		iconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	else
		{
			iconIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    	iconIv.setPadding(0, 2, 0, 2);
		}
    	iconLayout.addView(iconIv);
    	relLayout.addView(iconLayout);
  		if (borderEnabled != null && borderEnabled.equals("true"))
		{
	    	ImageView speakerBorderIv = new ImageView(context);
	    	int cornerId = ApplicationData.GetDrawableResource("default_corner_bg", context);
	    	speakerBorderIv.setImageResource(cornerId);
			// Children of a RelativeLayout with no rules stack at the top left, and later children
			// draw above earlier ones, so the corner image covers the icon.
			relLayout.addView(speakerBorderIv);
		}
		// The background image is added last, so it draws above the icon and the border.
		if (!GetCellBackground().equals(""))
			relLayout.addView(bgIv);
		
		horLayout = new LinearLayout(context);
		horLayout.setBaselineAligned(false);
		horLayout.setTag(this);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);


		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setBaselineAligned(false);
		verLayout.setOrientation(LinearLayout.VERTICAL);


		nameTv = new TextView(context);
		nameTv.setPadding(10, 5, 10, 3);
		nameTv.setTextSize(18);
		nameTv.setTextColor(0xFFFFFFFF);
		nameTv.setText(name);
		nameTv.setId(101);
		nameTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT
				));

		titleTv = new TextView(context);
		titleTv.setPadding(10, 0, 10, 0);
		titleTv.setTextSize(14);
		titleTv.setTextColor(0xFF888888);
		titleTv.setText(title);
		titleTv.setId(102);
		titleTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT
				));

		subtitleTv = new TextView(context);
		subtitleTv.setPadding(10, 0, 10, 3);
		subtitleTv.setTextSize(14);
		subtitleTv.setTextColor(0xFF888888);
		subtitleTv.setText(subTitle);
		subtitleTv.setId(103);
		subtitleTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT
				));

		DefinesHandoutView handoutView = new DefinesHandoutView(context, handler);
		if (hasEmailButton == true)
			handoutView.AddEmail(context, true);
		else
			handoutView.AddEmail(context, false);
		if (hasUrlButton == true)
			handoutView.AddUrl(context, true);
		else
			handoutView.AddUrl(context, false);
		
		verLayout.addView(nameTv);
		verLayout.addView(titleTv);
		verLayout.addView(subtitleTv);
		verLayout.addView(handoutView.BuildView(context));
		horLayout.addView(relLayout);
		horLayout.addView(verLayout);
		
		return horLayout;
	}
	/**
	 * Needs a prior BuildView, because iconIv and the text views are null before it and after
	 * Destroy. Only the icon and the three texts are refreshed, not the background or the buttons.
	 */
	public View ReuseView(Context context)
	{
		BuildIconImageView(context, iconIv, iconImg);

		nameTv.setText(name);
		titleTv.setText(title);
		subtitleTv.setText(subTitle);
		return horLayout;
	}
	

	//
	//  DownloadLibraryHandler
	//
	@Override
	public void DownloadLibraryUpdate(String updatedUrl)
	{
		// Handles one download only: the cell unregisters before loading the file. If decoding
		// fails, the default picture stays.
		if (url.equals(updatedUrl))
		{
			Log.e("DefinesImageView", "DownloadLibraryUpdate: " + updatedUrl);
			if (imageLibrary != null)
			{
				imageLibrary.UnRegister(this);
				DownloadLibraryItem item = imageLibrary.GetItem(url);
				if (item != null)
				{
					Drawable drw = null;
					try
					{
						drw = Drawable.createFromPath(item.GetFilePath());
					} catch (Exception e) {
						Log.e("DefinesSpeakerView", "Exception: " + e);
					} catch (OutOfMemoryError e) {
					    Log.e("DefinesSpeakerView", "OutOfMemoryError: " + e);
					    System.gc();
					}
					if (drw != null)
						iconIv.setImageDrawable(drw);
				}
			}
		}
	}
	/**
	 * Progress reports are ignored.
	 */
	public void DownloadLibraryUpdatePercent(String url, int val)
	{
		
	}
	@Override
	public void DownloadLibraryUpdateFailed(String updatedUrl)
	{
		// A failure is only logged. The cell stays registered, and the icon keeps the default
		// picture.
		if (url.equals(updatedUrl))
		{
			Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " + url);
		}
	}

	/**
	 * Clears the widget and library references but keeps the text fields and url, so BuildView
	 * must run again before ReuseView.
	 */
	public void Destroy()
	{
		bgIv = null;
		iconIv = null;
		horLayout = null;
		nameTv = null;
		titleTv = null;
		subtitleTv = null;
		imageLibrary = null;
		defaultSpeakerImg = null;
	}
}
