/*
 * Loads an ImageView from a drawable resource name, an asset path or an http URL. Static helpers
 * let other views reuse this logic by passing their own ImageView, default image and handler. The
 * storeImages flag chooses how URLs are fetched: either through the download library, which stores
 * files and notifies registered DownloadLibraryHandlers, or through an ImageReceiver with a
 * callback. BuildView2 records the URL in url and registers this object. The callback overrides
 * forward to the static versions, which act only when the reported URL equals the recorded one,
 * and an optional DefinesImageViewHandler is told after each matching update.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class DefinesImageView extends DefinesView implements DownloadLibraryHandler
{
	String img = "";
	ImageView iv = null;
	DownloadLibrary imageLibrary = null;
	/**
	 * Compared with the URL that each library callback reports. BuildView2 sets it to the image
	 * source.
	 */
	String url = "";
	/**
	 * Resource shown while downloading or after a failure. With 0, the update callback skips
	 * resetting the image.
	 */
	int defaultImgRes = 0;
	boolean hidden = false;
	
	/**
	 * Set only by the first constructor. It receives OnDefinesImageViewUpdate after a download
	 * update for this view's URL.
	 */
	DefinesImageViewHandler imageViewHandler = null;
	
	public DefinesImageView(Context context, DefinesImageViewHandler handler)
	{
		super(context);
		imageViewHandler = handler;
		// Fetched here as well as in BuildView2, so the callbacks have a library even when
		// BuildView2 is never called.
		imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
	}
	
	public DefinesImageView(NorbeRaElement elem, Context context)
	{
		super(elem, context);
		imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
	}
	
	public void SetImage(String imgSrc)
	{
		img = imgSrc;
	}
	
	public void SetDefaultImgRes(int res)
	{
		defaultImgRes = res;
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
	
	/**
	 * There are three cases: a local copy is shown, a known but not-local item shows the default,
	 * registers the handler and starts its download, and an unknown URL shows the default, registers the handler and queues the URL. It
	 * always returns true, and problems are only logged.
	 */
	public static boolean BuildHttpImageView(Context context, final String imgSrc, ImageView iv, int defaultImgRes, DownloadLibraryHandler handler)
	{
		DownloadLibrary dlLib = ApplicationData.Get(context).GetImageLibrary(context);
		// Entries are looked up by the exact URL string, the same text the update callbacks later
		// compare against.
		DownloadLibraryItem dlItem = dlLib.GetItem(imgSrc);
		if (dlItem != null)
		{
			if (dlItem.GetLocal())
			{
				File file = new File(dlItem.GetFilePath());
            	if (file.exists() && !file.isDirectory()) 
            	{
            		try
            		{
            			Drawable drw = Drawable.createFromPath(dlItem.GetFilePath());
            			// createFromPath returns null when the file cannot be decoded, and the
            			// view is then left unchanged.
            			if (drw != null) iv.setImageDrawable(drw);
            			else
            			{
            				Log.e("DefinesImageView", "Drawable, createFromPath failed: " + dlItem.GetFilePath());
            			}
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
            		// The entry claims a local copy, but the file is missing or is a directory, so
            		// the entry is reset and downloaded again, with the default shown meanwhile.
            		dlLib.Register(handler);
            		dlLib.ResetItem(dlItem.GetURL());
            		try
            		{
    					iv.setImageResource(defaultImgRes);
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
			}
			else
			{
				Log.i("DefinesImageView", "BuildView2: waiting for download - " + dlItem.GetURL());
				// The handler is registered before the download starts, so it is in place for the
				// result.
				dlLib.Register(handler);
				iv.setImageResource(defaultImgRes);
				// A false result is only logged; the default image stays and the handler stays
				// registered.
				if (!dlItem.Download())
				{
					Log.i("DefinesImageView", "BuildView2: unable to start download - " + dlItem.GetFilePath());
				}
			}
		}
		else
		{
        	try
    		{
        		iv.setImageResource(defaultImgRes);
        	}
        	catch (OutOfMemoryError e)
        	{
        		Log.e("DefinesImageView", "setImageDrawable out of memory: " + e.getLocalizedMessage());
        	}
        	catch (Exception e) 
        	{
        		Log.e("DefinesImageView", "setImageDrawable exception: " + e.getLocalizedMessage());
        	}
			dlLib.Register(handler);
			// A failed AddItem is only logged, and the handler stays registered.
			if (!dlLib.AddItem(imgSrc))
			{
				Log.i("DefinesImageView", "BuildView2: failure to add item - " + imgSrc);
			}
		}
		
		return true;
	}

	/**
	 * Loads without the download library. An empty source shows the default. An http source shows
	 * the default and hands the URL, callback and view to a new ImageReceiver. Any other source is
	 * treated as a resource name. It returns true or throws.
	 */
	public static boolean BuildReceiverImageView(Context context, final String imgSrc, ImageView iv, int defaultImgRes, ImageReceivedCallback callback)
	{
		if (imgSrc.equals(""))
		{
			iv.setImageResource(defaultImgRes);
		}
		else if (imgSrc.startsWith("http"))
	 	{
			try
		    {
				iv.setImageResource(defaultImgRes);
			}
		   	catch (OutOfMemoryError e)
		   	{
		   		Log.e("DefinesImageView", "setImageDrawable out of memory: " + e.getLocalizedMessage());
		   	}
		   	catch (Exception e) 
		   	{
		   		Log.e("DefinesImageView", "setImageDrawable exception: " + e.getLocalizedMessage());
		   	}
			
			try
			{
				new ImageReceiver(imgSrc, callback, iv);
			}
			catch (Exception e)
			{
				// Checked failures from the ImageReceiver constructor are rethrown unchecked, so
				// they reach the caller.
				throw new RuntimeException(e);
			}
	 	}
	 	else
	 	{					
			int resID = ApplicationData.GetDrawableResource(imgSrc, context);
			iv.setImageResource(resID);
	 	}

		return true;
	}

	/**
	 * storeImages picks the path. With it set, http sources go through the library and other
	 * sources are resolved locally, with an empty source giving the default. Without it,
	 * BuildReceiverImageView handles everything and uses callback instead of handler. For example,
	 * storeImages true with "logo" looks up the drawable named logo and returns true.
	 */
	public static boolean BuildImageView(Context context, final String imgSrc, ImageView iv, boolean storeImages, int defaultImgRes, ImageReceivedCallback callback, DownloadLibraryHandler handler)
	{
		boolean result = false;
		
		if (storeImages)
		{
			if (imgSrc.startsWith("http"))
		 	{
		 		result = BuildHttpImageView(context, imgSrc, iv, defaultImgRes, handler);
		 	}
		 	else
		 	{	 		
 				if (!imgSrc.equals(""))
 				{
 					int resID = ApplicationData.GetDrawableResource(imgSrc, context);
					iv.setImageResource(resID);
					result = true;
 				}
 				else
 				{
 					iv.setImageResource(defaultImgRes);
 					result = true;
 				}
		 	}
		}
		else
		{
			result = BuildReceiverImageView(context, imgSrc, iv, defaultImgRes, callback);
		}
		
		return result;
	}
	
	public View BuildView2(Context context)
	{
		iv = new ImageView(context);
		iv.setMaxHeight(80);
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER); 
		imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
		// url must equal the source passed to the library, so the callbacks recognise this view's
		// download.
		url = img;
		
		// storeImages comes from the superclass and selects library or receiver loading. No
		// receiver callback is passed here.
		if (!BuildImageView(context, img, iv, storeImages, defaultImgRes, null, this))
		{
			Log.e("DefinesImageView", "BuildView2:BuildImageView Failed " + img);
		}
		
		return iv;
	}

	@Override
	public View BuildView(Context context)
	{
		iv = new ImageView(context);
		// For http sources BuildView leaves the view without an image.
		if (img.startsWith("http"))
	 	{
	 	}
	 	else
	 	{	 		
	 		if (img.contains("/")) {
	 			iv.setImageBitmap(ApplicationData.GetBitmapFromAssetImages(img, context));
	 			// Only the hidden case is applied here; otherwise the view keeps its default
	 			// visibility.
	 			if (hidden) iv.setVisibility(View.INVISIBLE);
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
	
	/**
	 * Returns true only when the drawable was decoded and set. On a matching URL the handler is
	 * unregistered first, so it gets no further notices even if decoding fails. The existence
	 * check only logs, and a path ending in "/" is treated as a directory and skipped.
	 * OutOfMemoryError is caught here, while other exceptions pass to the caller.
	 */
	public static boolean DownloadLibraryUpdate(String localUrl, String remoteUrl, ImageView iv, DownloadLibrary imageLibrary, DownloadLibraryHandler handler)
	{
		if (localUrl.equals(remoteUrl))
		{
			if (imageLibrary != null && iv != null)
			{
				imageLibrary.UnRegister(handler);
				
				DownloadLibraryItem item = imageLibrary.GetItem(localUrl);
				
				if (item != null)
				{
					File file = new File(item.GetFilePath());
					if (file.exists())
					{
						Log.i("DefinesImageView", "createFromPath: iv=" + iv + " path=" + item.GetFilePath());
					}
					else
					{
						Log.i("DefinesImageView", "image path does not exist: " + item.GetFilePath());
					}
					try
					{
						if (!item.GetFilePath().endsWith("/"))
						{
							Drawable drw = Drawable.createFromPath(item.GetFilePath());
							if (drw != null)
							{
								iv.setImageDrawable(drw);
								return true;
							}
							else
							{
								Log.e("DefinesImageView", "Unable to create drawable from path: " + item.GetFilePath());
							}
						}
						else
						{
							Log.e("DefinesImageView", "Unable to create drawable from dir path: " + item.GetFilePath());
						}
					}
					catch (OutOfMemoryError e)
					{
						Log.e("DefinesImageView", "OutOfMemoryError: " + e.getLocalizedMessage());
					}
				}
				else
				{
					Log.e("DefinesImageView", "Unable to retrieve item from library");
				}
			}
			else
			{
				Log.e("DefinesImageView", "Invalid imageLibrary in DownloadLibraryUpdate");
			}
		}
		
		return false;
	}
	
	@Override
	public void DownloadLibraryUpdate(String remoteUrl)
	{
		// False is also returned for a URL that does not match, so with a nonzero default an
		// update for another URL resets this view. For example, with url A, an update for B sets
		// defaultImgRes.
		if (!DownloadLibraryUpdate(url, remoteUrl, iv, imageLibrary, this))
		{
			if (defaultImgRes != 0) iv.setImageResource(defaultImgRes);
		}
		
		// The handler is told only about this view's own URL, even when decoding failed.
		if (imageViewHandler != null && remoteUrl.equals(url))
		{
			Log.i("DefinesImageView", "OnDefinesImageViewUpdate(" + remoteUrl + ")");
			imageViewHandler.OnDefinesImageViewUpdate(url);
		}
 	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int val) { }
	
	public static void DownloadLibraryUpdateFailed(String localUrl, String remoteUrl, ImageView iv, int defaultImgRes, DownloadLibrary imageLibrary, DownloadLibraryHandler handler)
	{
		// On a matching URL, unregisters the handler and shows the default image.
		if (localUrl.equals(remoteUrl))
		{
			Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " + localUrl);
			imageLibrary.UnRegister(handler);
			iv.setImageResource(defaultImgRes);
		}
	}

	@Override
	public void DownloadLibraryUpdateFailed(String remoteUrl) {
		DownloadLibraryUpdateFailed(url, remoteUrl, iv, defaultImgRes, imageLibrary, this);
	}
}
