/*
 * Shows one speaker as a row, with an icon box on the left and a column of name, title and
 * organization text on the right; the icon box can carry a corner overlay. SetParameters fills the
 * text fields, and BuildView creates the widgets without loading the icon. ReuseView or
 * BuildViewFromTags then fills an existing row and starts the icon load through
 * BuildIconImageView. The icon URL is remembered so that download callbacks can be matched to this
 * row and passed on to the handler.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DefinesSpeakerView extends DefinesImageView implements DownloadLibraryHandler{
	
    /**
     * Fixed child ids; BuildViewFromTags finds children by them, so it expects a view built by
     * BuildView.
     */
    private static final int BG_IMG_VIEW = 100;
    private static final int ICON_IMG_VIEW = 101;
    private static final int NAME_TEXT_VIEW = 102;
    private static final int TITLE_TEXT_VIEW = 103;
    private static final int ORG_TEXT_VIEW = 104;
	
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
	String url = "";
	Bitmap defaultSpeakerImg;
	int defaultSpeakerImgRes = 0;
	String defaultSpeakerImgStr = "";
	DefinesSpeakerViewHandler handler  = null;
	

	public DefinesSpeakerView(Context context, DefinesSpeakerViewHandler handler) {
		super(context, null);
		this.handler = handler;
		imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);	
		defaultSpeakerImgStr = "default_speaker_w"; 
		defaultSpeakerImg = ApplicationData.GetBitmap(defaultSpeakerImgStr, context);
	}
	
	public void SetParameters(String first, String last, String title, String org) {
		this.first = first;
		this.last = last;
		// The full name is trimmed, so with an empty last name the trailing space is dropped:
		// first "X" and last "" give "X".
		SetName(this.first + " " + this.last);
		SetTitle(title);
		SetSubTitle(org);
	}
	
	public String GetFirst() {
		return this.first;
	}
	
	public String GetLast() {
		return this.last;
	}

	/**
	 * Empty by default, so BuildView makes no background view and the BG_IMG_VIEW lookup in
	 * BuildViewFromTags finds nothing; subclasses can override it to add one.
	 */
	protected String GetCellBackground() {
		return "";	}
	
	public void SetName(String value) {
		name = value.trim();
	}

	public void SetTitle(String value) {
		title = value.trim();
	}

	public void SetSubTitle(String value) {
		subTitle = value.trim();
	}

	protected void SetIconImage(String img) {
		iconImg = img;
	}
	
	protected ImageView BuildIconImageView(Context context, ImageView iv, String img) {
		// Recording the URL here is what lets the download callbacks below tell this row's image
		// from others.
		url = img;
		// 0x000 is 0, which is fully transparent.
		iv.setBackgroundColor(0x000);
		defaultSpeakerImgRes = ApplicationData.GetDrawableResource(defaultSpeakerImgStr, context);
		// Shows the default speaker resource while loading and passes this object as the download
		// handler; a false result is only logged.
		if (!BuildImageView(context, img, iv, storeImages, defaultSpeakerImgRes, null, this)) {
			Log.e("DefinesSpeakerView", "BuildIconImageView:BuildImageView Failed " + img);
		}
		return iv;
	}
	
	
	protected ImageView CreateIconImage(Context context, String img) {
		ImageView iv = new ImageView(context);
		BuildIconImageView(context, iv, img);
		return iv;
	}
	
	public View BuildViewFromTags(Context context, View v) {
		// Refreshes the child views of an existing view, located by id.
		ImageView iv;
		TextView tv;
		
		iv = (ImageView)v.findViewById(BG_IMG_VIEW);
		if (iv != null) {
			int resID = ApplicationData.GetDrawableResource(GetCellBackground(), context);
			iv.setImageResource(resID);
		}
		
		iv = (ImageView)v.findViewById(ICON_IMG_VIEW);
		if (iv != null) {
			try {
				// Shows the default image first so a reused row does not keep the previous
				// speaker's icon while the new one loads; memory errors from decoding are logged
				// rather than thrown.
				iv.setImageResource(defaultSpeakerImgRes);
				BuildIconImageView(context, iv, iconImg);
			} catch(OutOfMemoryError e) {
				Log.e("DeifnesSpeakerView", "OutOfMemoryError: " + e.getLocalizedMessage());
			} catch(Exception e) {
				Log.e("DeifnesSpeakerView", "Exception: " + e.getLocalizedMessage());
			}
		}
		
		tv = (TextView)v.findViewById(NAME_TEXT_VIEW);
		if (tv != null) {
			tv.setText(name);
		}
		
		tv = (TextView)v.findViewById(TITLE_TEXT_VIEW);
		if (tv != null) {
			tv.setText(title);
		}
		
		tv = (TextView)v.findViewById(ORG_TEXT_VIEW);
		if (tv != null) {
			tv.setText(subTitle);
		}
		
		return v;
	}
	
	@Override
	public View BuildView(Context context) {
		
		RelativeLayout relLayout;
		LinearLayout verLayout;
		LinearLayout iconLayout;

		relLayout = new RelativeLayout(context);
		relLayout.setMinimumWidth(100);
		relLayout.setGravity(Gravity.CENTER_VERTICAL);
		relLayout.setBackgroundColor(0x000);
    	relLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));

		if (!GetCellBackground().equals("")) {
			bgIv = new ImageView(context);
			bgIv.setId(BG_IMG_VIEW);
		}
		
		iconLayout = new LinearLayout(context);
		iconLayout.setLayoutParams(new ViewGroup.LayoutParams(100, 80));
    	iconLayout.setBackgroundColor(0x000);
		iconLayout.setGravity(Gravity.CENTER);

		iconIv =  new ImageView(context);
		iconIv.setId(ICON_IMG_VIEW);
		// When this define is "true", the photo fills the box with CENTER_CROP and a corner image
		// is laid over it; otherwise the photo is fitted inside with 2 pixels of top and bottom
		// padding.
		String borderEnabled = ApplicationData.GetDefine(context, "EP_SPEAKER_IMAGE_BORDER_ENABLED");
		if (borderEnabled != null && borderEnabled.equals("true")) {
			iconIv.setScaleType(ScaleType.CENTER_CROP);	
		} else {
			iconIv.setScaleType(ScaleType.CENTER_INSIDE);
			iconIv.setPadding(0, 2, 0, 2);
		}
		
		iconLayout.addView(iconIv);
		
		relLayout.addView(iconLayout);
		
		if (borderEnabled != null && borderEnabled.equals("true")) {
			ImageView speakerBorderIv = new ImageView(context);
			int cornerId = ApplicationData.GetDrawableResource("default_corner_bg", context);
			speakerBorderIv.setImageResource(cornerId);
			// Added after the icon box, so RelativeLayout draws it on top of the photo.
			relLayout.addView(speakerBorderIv);
		}
		
		if (!GetCellBackground().equals("")) {
			relLayout.addView(bgIv);
		}
		
		horLayout = new LinearLayout(context);
		horLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Tags the row with this object so code holding only the row view can reach its
		// DefinesSpeakerView.
		horLayout.setTag(this);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		
		nameTv = new TextView(context);
		nameTv.setPadding(10,5,10,3);
		nameTv.setTextSize(18);
		nameTv.setTextColor(Color.WHITE);
		nameTv.setText(name);
		nameTv.setId(NAME_TEXT_VIEW);
		nameTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		titleTv = new TextView(context);
		titleTv.setPadding(10,0,10,0);
		titleTv.setTextSize(14);
		titleTv.setTextColor(Color.GRAY);
		titleTv.setText(title);
		titleTv.setId(TITLE_TEXT_VIEW);
		titleTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		
		subtitleTv = new TextView(context);
		subtitleTv.setPadding(10,0,10,3);
		subtitleTv.setTextSize(14);
		subtitleTv.setTextColor(Color.GRAY);
		subtitleTv.setText(subTitle);
		subtitleTv.setId(ORG_TEXT_VIEW);
		subtitleTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		
		verLayout.addView(nameTv);	
		verLayout.addView(titleTv);
		verLayout.addView(subtitleTv);
		
		horLayout.addView(relLayout);
		horLayout.addView(verLayout);
		
		return horLayout;
	}

	/**
	 * Needs BuildView to have run, since it writes to the widgets BuildView stored in fields; it
	 * reloads the icon and resets the three texts.
	 */
	public View ReuseView(Context context) {		
		BuildIconImageView(context, iconIv, iconImg);
		
		nameTv.setText(name);
		titleTv.setText(title);
		subtitleTv.setText(subTitle);

		return horLayout;
	}
	
	/**
	 * Drops references to the widgets, library and default bitmap; BuildView assigns the widget
	 * fields again, and ReuseView relies on them.
	 */
	public void Destroy() {
		bgIv = null;
		iconIv = null;
		horLayout = null;
		nameTv = null;
		titleTv = null;
		subtitleTv = null;
		imageLibrary = null;
		defaultSpeakerImg = null;
	}
	
	@Override
	public void DownloadLibraryUpdate(String url) {
		// The static helper receives both the URL this row wants and the one just finished; the
		// handler is told only when they match.
		DefinesImageView.DownloadLibraryUpdate(this.url, url, iconIv, imageLibrary, this);
		if (this.url.equals(url) && handler != null) {
			handler.OnDefinesSpeakerViewUpdate(url);
		}
	}

	@Override
	public void DownloadLibraryUpdateFailed(String url) {
		// Same matching as above, with the default speaker resource passed as the fallback image.
		DefinesImageView.DownloadLibraryUpdateFailed(this.url, url, iconIv, defaultSpeakerImgRes, imageLibrary, this);
		if (this.url.equals(url) && handler != null) {
			handler.OnDefinesSpeakerViewUpdateFailed(url);
		}
	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int percent) {

		// Progress is not shown.
		return;
	}	
	
}
