/*
 * Turns a png manifest item into a Bitmap that is decoded on first use and then kept on the
 * object. A downloaded file is checked by reading only its image bounds, while the bitmap itself
 * is decoded from the stream the base class opens.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * A png manifest item: a downloaded file or a bundled resource decoded as a bitmap.
 */
public class PngFile extends ManifestItem
{
	/**
	 * Stays null until a decode succeeds.
	 */
	private Bitmap bitmap = null;

	public PngFile(String url, String name)
	{
		super(url, name);
	}

	public PngFile(String name)
	{
		super(null, name);
	}

	@Override
	public boolean OpenFile(Context context)
	{
		InputStream is = OpenInputStream(context);
		if (is != null)
			bitmap = BitmapFactory.decodeStream(is);
		return bitmap != null;
	}

	public Bitmap GetBitmap(Context context)
	{
		// A failed open leaves bitmap null, so each later call tries to decode again.
		if (bitmap == null)
			OpenFile(context);
		return bitmap;
	}

	/**
	 * A download is kept only when it decodes as an image.
	 */
	@Override
	protected boolean ValidateFile()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode reads the header without allocating pixels. outWidth ends at 0 or
		// below when the file is not an image, so the check fails.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		return options.outWidth > 0;
	}

	@Override
	public ManifestType GetType()
	{
		return ManifestType.ManifestTypePng;
	}
}
