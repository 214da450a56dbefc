/*
 * Builds a media row 320 pixels wide: an icon in a 100 by 80 box, stacked with an optional
 * background image, and beside it a column with a two-line title and a two-line subtitle. Setters
 * store text and image names, which take effect only when BuildView runs. BuildView starts loading
 * the icon URL at once. The download callbacks then refresh the icon and pass matching results to
 * the optional handler.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DefinesStandardMediaView extends DefinesView implements DownloadLibraryHandler, ImageReceivedCallback {
	/**
	 * When true, the background is added before the icon box so it is drawn behind it; when false,
	 * it is added after and covers it.
	 */
	boolean putBackgroundBack = false;
	String title = "";
	String subTitle = "";
	String defaultIconImg;
	int defaultIconImgRes = 0;
	String bgImg = "";
	ImageView bgIv = null;
	ImageView iconIv = null;
	TextView titleTv = null;
	TextView subtitleTv = null;
	DownloadLibrary imageLibrary = null;
	String url = "";
	String iconImg = "";
	DownloadLibraryHandler handler  = null;
	
	public DefinesStandardMediaView(Context context) {
		super(context);
	}

	public DefinesStandardMediaView(Context context, DownloadLibraryHandler handler) {
		super(context);
		this.handler = handler;
	}

	protected String GetCellBackground() {
		return bgImg;		
	}
	
	public void SetBgImg(String bgImgName) {
		this.bgImg = bgImgName;
	}
	
	/**
	 * Expects a non-null string; SetSubTitle and SetIconImage turn null into an empty string
	 * instead.
	 */
	public void SetTitle(String text) {
		title = text.trim();
	}

	public void SetSubTitle(String text) {
		if (text != null) {
			subTitle = text.trim();
		} else {
			subTitle = "";
		}
	}

	public void SetBackgroundBack() {
		putBackgroundBack = true;
	}
	
	public void SetBackgroundFront() {
		putBackgroundBack= false;
	}
	
	/**
	 * Names a drawable resource used while the icon loads; the context is not used.
	 */
	protected void SetDefaultIconImage(Context context, String img) {
		defaultIconImg = img;		
	}
	
	protected void SetIconImage(String img) {
		if (img!= null) {
			iconImg = img;
		} else {
			iconImg = "";
		}
	}
	
	/**
	 * Replaces the iconIv field and records img as url, so a later download callback checks
	 * against the most recent icon only.
	 */
	private ImageView CreateIconImage(Context context, String img) {
		iconIv = new ImageView(context);
		iconIv.setPadding(10, 5, 10, 5);
		iconIv.setMaxHeight(80);
		iconIv.setAdjustViewBounds(true);
		imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
		url = img;		
		
		int defaultImgRes;
		// Falls back to the "default_slide_loading" drawable when no default icon name was set or
		// it is empty.
		if (defaultIconImg != null && !defaultIconImg.equals("")) {
			defaultImgRes = ApplicationData.GetDrawableResource(defaultIconImg, context);
		}  else {
			defaultImgRes = ApplicationData.GetDrawableResource("default_slide_loading", context);
		}
		
		if (!DefinesImageView.BuildImageView(context, img, iconIv, true, defaultImgRes, null, this)) {
			Log.e("DefinesStandardMedia", "BuildImageView Failed " + img);
		}
		
		return iconIv;
	}
	
	@Override
	public View BuildView(Context context) {
		
		LinearLayout horLayout;
		LinearLayout wrapper;
		LinearLayout iconLayout;

		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setMinimumWidth(100);
		
		if (!GetCellBackground().equals("")) {
			bgIv = new ImageView(context);
			// The background is decoded once here, from the name given to SetBgImg.
			bgIv.setImageBitmap(ApplicationData.GetBitmap(GetCellBackground(), context));
		}
		
		LinearLayout verLayout;

		
		iconLayout = new LinearLayout(context);
		iconLayout.setLayoutParams(new ViewGroup.LayoutParams(100, 80));
		iconLayout.setGravity(Gravity.CENTER);
		CreateIconImage(context, iconImg);
		iconLayout.addView(iconIv);
		
		if (putBackgroundBack) {
			
			if (!GetCellBackground().equals("")) {
				relLayout.addView(bgIv);
			}
			
			relLayout.addView(iconLayout);
			
		} else {
			
			relLayout.addView(iconLayout);
			
			if (!GetCellBackground().equals("")) {
				relLayout.addView(bgIv);
			}
			
		}
	
		verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		
		titleTv = new TextView(context);
		titleTv.setGravity(Gravity.CENTER_VERTICAL);
		titleTv.setPadding(10,2,10,0);
		titleTv.setLines(2);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(16);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setText(title);
		
		subtitleTv = new TextView(context);
		subtitleTv.setGravity(Gravity.CENTER_VERTICAL);
		subtitleTv.setPadding(10,2,10,2);
		subtitleTv.setLines(2);
		subtitleTv.setEllipsize(TextUtils.TruncateAt.END);
		subtitleTv.setText(subTitle);
		
		verLayout.addView(titleTv);		
		verLayout.addView(subtitleTv);
		
		horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Fixed width of 320 pixels regardless of screen size; the wrapper keeps the row at the
		// left edge.
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(320, LinearLayout.LayoutParams.FILL_PARENT));
		
		horLayout.addView(relLayout);
		horLayout.addView(verLayout);
	
		wrapper = new LinearLayout(context);
		wrapper.setGravity(Gravity.LEFT);
		wrapper.addView(horLayout);
		return wrapper;
	}

	@Override
	public void DownloadLibraryUpdate(String url) {
		DefinesImageView.DownloadLibraryUpdate(this.url, url, iconIv, imageLibrary, this);
		// Passes the finished download on only when it is the URL this row asked for.
		if (this.url.equals(url) && handler != null) {
			handler.DownloadLibraryUpdate(url);
		}
	}

	@Override
	public void DownloadLibraryUpdateFailed(String url) {
		// Uses 0 as the fallback resource, unlike the loading default chosen in CreateIconImage.
		DefinesImageView.DownloadLibraryUpdateFailed(this.url, url, iconIv, 0, imageLibrary, this);
		if (this.url.equals(url) && handler != null) {
			handler.DownloadLibraryUpdateFailed(url);
		}
	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int progress) {
		// Progress is ignored.
		return;		
	}
}
