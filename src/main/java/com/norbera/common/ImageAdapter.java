/*
 * Gallery adapter that builds an ImageView per position, loading an asset bitmap or a drawable
 * resource by name.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Gallery pages of images named by asset path (with a "/") or by drawable name. Each page's id is
 * its position.
 */
public class ImageAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<String> imageNames;

	public ImageAdapter(Context context, ArrayList<String> imageNames)
	{
		this.context = context;
		this.imageNames = imageNames;
	}

	@Override
	public int getCount()
	{
		return imageNames.size();
	}

	@Override
	public Object getItem(int position)
	{
		return imageNames.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new view is made on every call; convertView is not reused.
		ImageView iv = new ImageView(context);
		String name = imageNames.get(position);
		// A slash marks an asset path, e.g. "img/a.png"; a bare name like "logo" is a drawable.
		if (name.contains("/"))
			iv.setImageBitmap(EPUtility.CreateBitmapFromAssets(context, name));
		else
			iv.setImageResource(ApplicationData.GetDrawableResource(name, context));
		// The view's id is its position, so the page index can be read back from the view.
		iv.setId(position);
		return iv;
	}
}
