/*
 * Carries one bitmap and a fallback resource id to one ImageView, to be applied when run.
 */
package com.norbera.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a received bitmap, or the default image when there is none, on its ImageView. Run it on
 * the UI thread.
 */
public class ImageDisplayer implements Runnable
{
	private ImageView imageView;
	private Bitmap bitmap;
	private int defaultImg;

	public ImageDisplayer(ImageView imageView, Bitmap bitmap, int defaultImg)
	{
		this.imageView = imageView;
		this.bitmap = bitmap;
		this.defaultImg = defaultImg;
	}

	public ImageView GetCurrentImageView()
	{
		return imageView;
	}

	@Override
	public void run()
	{
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else if (defaultImg != 0)
			imageView.setImageResource(defaultImg);
	}
}
