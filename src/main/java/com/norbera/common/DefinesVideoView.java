/*
 * Builds a video cell as three layers in a RelativeLayout. The bottom layer is an image built by
 * DefinesImageView from the name stored by SetBackgroundImage, the middle is a corner bitmap at
 * the top left, and the top is a centered play icon. The download callbacks act only when url
 * equals the reported URL, and they draw the downloaded file into bgIv.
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

public class DefinesVideoView extends DefinesView implements DownloadLibraryHandler {

	ImageView playIv = null;
	ImageView cornerIv = null;
	ImageView bgIv = null;
	String url = "";
	DownloadLibrary imageLibrary = null;
	String img = "";

	public DefinesVideoView(Context context) {
		super(context);
		bgIv = new ImageView(context);
	}

	/**
	 * Only the name is stored, and BuildView reads it, so this must be called before BuildView.
	 */
	protected void SetBackgroundImage(Context context, String imageName)
	{
		img = imageName;
	}
	
	/**
	 * BuildView reads the corner bitmap name through this method, so a subclass can override it to
	 * change the corner.
	 */
	protected String GetCellBackground()
	{
		return "bg_cell_video";
	}

	@Override
	public View BuildView(Context context)
	{
		RelativeLayout relLayout = new RelativeLayout(context);

		cornerIv = new ImageView(context);
		Bitmap bmp = ApplicationData.GetBitmap(GetCellBackground(), context);
		cornerIv.setImageBitmap(bmp);

		// Use the image view to display the image
		DefinesImageView definesIv = new DefinesImageView(context, null);
		definesIv.SetImage(img);
		// This passes on the activity set through this view's SetStoreImages, with storing
		// enabled. If SetStoreImages was never called on this view, the activity passed is null.
		definesIv.SetStoreImages(activity, true);				
		
		// Wrap a horizontal layout around the corner image
		LinearLayout cornerLayout = new LinearLayout(context);
		// The corner layout is fixed at 320 pixels wide, matching playLayout, so both overlays
		// cover the same 320-pixel area whatever the screen width.
		cornerLayout.setLayoutParams(new ViewGroup.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT));
		cornerLayout.addView(cornerIv);
		
		// Wrap a full-width, left-aligned layout around the corner layout
		LinearLayout cornerwrapper = new LinearLayout(context);
		cornerwrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cornerwrapper.setGravity(Gravity.LEFT);
		cornerwrapper.addView(cornerLayout);
		
		LinearLayout playLayout = new LinearLayout(context);
		// A 320x80 layout with center gravity places the play icon in the middle of that area.
		playLayout.setLayoutParams(new ViewGroup.LayoutParams(320, 80));
		playLayout.setGravity(Gravity.CENTER);

		playIv = new ImageView(context);
		bmp = ApplicationData.GetBitmap("button_play", context);
		playIv.setImageBitmap(bmp);
		// Marking the icon not clickable keeps it from consuming taps meant for the cell.
		playIv.setClickable(false);
		playLayout.addView(playIv);
		
		// The order of the addView calls sets the drawing order: the image at the bottom, the
		// corner next, and the play icon on top.
		relLayout.addView(definesIv.BuildView2(context));
		relLayout.addView(cornerwrapper);
		relLayout.addView(playLayout);
		
		return relLayout;
	}

	@Override
	public void DownloadLibraryUpdate(String updatedUrl) {
		if (url.equals(updatedUrl)) {
			Log.e("DefinesImageView", "DownloadLibraryUpdate: " + updatedUrl);

			imageLibrary.UnRegister(this);

			DownloadLibraryItem item = imageLibrary.GetItem(url);

			if (item != null) {
				bgIv.setImageDrawable(Drawable.createFromPath(item.GetFilePath()));
			}
		}
	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int val) {
	}

	@Override
	public void DownloadLibraryUpdateFailed(String failedUrl) {

		if (url.equals(failedUrl)) {
			Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " + url);

			imageLibrary.UnRegister(this);
		}
	}
}
