/*
 * List adapter that pairs names with icons by position and inflates one icon-and-text row per
 * call. An http icon is requested through DefinesImageView with this adapter as the download
 * handler, so when the download finishes the list is redrawn and getView runs again to show the
 * image.
 */
package com.norbera.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the list_item_icon_text layout: a text and its icon, which is an asset path, an http
 * url fetched through the image library, or "" for none.
 */
public class CustomDownloadIconTextAdapter extends BaseAdapter implements DownloadLibraryHandler
{
	private ArrayList<String> names;
	/**
	 * Read at the same index as names, so it needs at least as many entries.
	 */
	private ArrayList<String> icons;

	public CustomDownloadIconTextAdapter(ArrayList<String> names, ArrayList<String> icons)
	{
		this.names = names;
		this.icons = icons;
	}

	@Override
	public int getCount()
	{
		return names.size();
	}

	@Override
	public Object getItem(int position)
	{
		return names.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Context context = parent.getContext();
		// A fresh row is inflated on every call; convertView isn't reused, so no earlier icon
		// carries over into the row.
		View row = LayoutInflater.from(context).inflate(ApplicationData.GetResourceByName("list_item_icon_text", "layout", context), parent, false);
		((TextView)row.findViewById(ApplicationData.GetResourceByName("text", "id", context))).setText(names.get(position));
		ImageView iv = (ImageView)row.findViewById(ApplicationData.GetResourceByName("icon", "id", context));
		String icon = icons.get(position);
		if (icon.startsWith("http"))
		{
			DefinesImageView.BuildHttpImageView(context, icon, iv, 0, this);
		}
		else if (icon.length() > 0)
		{
			iv.setImageBitmap(EPUtility.CreateBitmapFromAssets(context, icon));
		}
		return row;
	}

	@Override
	public void DownloadLibraryUpdate(String url)
	{
		notifyDataSetChanged();
	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int percent)
	{
	}

	@Override
	public void DownloadLibraryUpdateFailed(String url)
	{
	}
}
