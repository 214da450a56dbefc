/*
 * Shows an image in an ImageButton. The source can be a drawable resource name, an asset path
 * containing "/", or an http URL resolved through the download library that ApplicationData
 * provides. SetImage must run before either build method, because both read img. For URLs,
 * BuildView2 either shows a stored copy or queues a download and registers this object. The
 * library then calls DownloadLibraryUpdate, which fills in the image once the matching URL
 * arrives.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;

public class DefinesImageButton extends DefinesView implements DownloadLibraryHandler
{
	String img = "";
	ImageButton iv = null;
	DownloadLibrary imageLibrary = null;
	/**
	 * Set only when BuildView2 queues a download, so the library callbacks act only for that URL.
	 * imageLibrary is always assigned before this is set.
	 */
	String url = "";
	boolean hidden = false;
	
	public DefinesImageButton(Context context)
	{
		super(context);
	}
	
	public DefinesImageButton(NorbeRaElement elem, Context context)
	{
		super(elem, context);
	}
	
	public void SetImage(String imgSrc)
	{
		img = imgSrc;
	}
	
	/**
	 * Before a view exists the flag is only stored, and BuildView reads it later. Once a view
	 * exists, its visibility is changed directly instead.
	 */
	public void SetHidden(boolean val)
	{
		if (iv != null)
		{
			if (val) iv.setVisibility(View.INVISIBLE);
			else iv.setVisibility(View.VISIBLE);
		}
		else
		{
			hidden = val;
		}
	}

	public View BuildView2(Context context)
	{
		iv = new ImageButton(context);
		iv.setMaxHeight(80);
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER); 
		
		// The prefix test also matches https URLs.
		if (img.startsWith("http"))
		{
			imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
			DownloadLibraryItem item = imageLibrary.GetItem(img);
			// An entry with a file path is shown from disk, and a missing file is only logged
			// without starting a new download. With no entry or an empty path, the URL is
			// recorded, this object is registered, and the URL is queued.
			if (item != null && !item.GetFilePath().equals(""))
			{
				File file = new File(item.GetFilePath());
            	if (file.exists() && !file.isDirectory()) 
            	{
            		try
            		{
            			iv.setImageDrawable(Drawable.createFromPath(item.GetFilePath()));
            		}
                	catch (OutOfMemoryError e)
                	{
                		Log.e("DefinesImageView", "setImageDrawable out of memory: " + e.getLocalizedMessage());
                	}
                	catch (Exception e) 
                	{
                		Log.e("DefinesImageView", "setImageDrawable exception: " + e.getLocalizedMessage());
                	}
            	}
            	else
            	{
            		Log.i("DefinesImageView", "BuildView2: file does not exists - " + item.GetFilePath());
            	}
			}
			else
			{
				url = img;
				imageLibrary.Register(this);
				imageLibrary.AddItem(img);
			}
		}
		else
		{					
			// Any other source is treated as a drawable resource name.
			int resID = ApplicationData.GetDrawableResource(img, context);
			iv.setImageResource(resID);
		}
		
		return iv;
	}

	@Override
	public View BuildView(Context context)
	{
		iv = new ImageButton(context);
		// A transparent background that fills the parent leaves only the image visible.
		iv.setBackgroundColor(Color.TRANSPARENT);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// For http sources BuildView leaves the button without an image.
		if (img.startsWith("http"))
	 	{
	 	}
	 	else
	 	{	 		
	 		// A source containing "/" is loaded as a bitmap from the assets. Only the resource
	 		// branch below applies the hidden flag.
	 		if (img.contains("/")) {
	 			iv.setImageBitmap(ApplicationData.GetBitmapFromAssetImages(img, context));
	 		} else {
	 			if (!img.equals(""))
	 			{
	 				int resID = ApplicationData.GetDrawableResource(img, context);
					iv.setImageResource(resID);
		 			if (hidden) iv.setVisibility(View.INVISIBLE);
					else iv.setVisibility(View.VISIBLE);
	 			}
	 			else Log.e("DefinesImageView", "No name specified for image");
			}
	 	}
		return iv;
	}

	@Override
	public void DownloadLibraryUpdate(String remoteUrl)
	{
		if (url.equals(remoteUrl))
		{
			Log.e("DefinesImageView", "DownloadLibraryUpdate: " + remoteUrl);
			// The handler is removed before loading, so later notifications for this URL no longer
			// reach this object.
			imageLibrary.UnRegister(this);
			DownloadLibraryItem item = imageLibrary.GetItem(url);
			
			if (item != null)
			{
	 			iv.setImageDrawable(Drawable.createFromPath(item.GetFilePath()));
			}
		}
 	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int val) { }

	@Override
	public void DownloadLibraryUpdateFailed(String remoteUrl) {
		if (url.equals(remoteUrl))
		{
			Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " + url);
		}
	}
}
