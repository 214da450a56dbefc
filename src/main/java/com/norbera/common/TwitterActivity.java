/*
 * Shows a list built from group 0 of the defines XML. Each row uses the entry's "img" attribute
 * for its icon and its "s" attribute for its text, and a tap launches the activity named by that
 * same "s" value. A TwitterData is created with this activity as its handler, but both of its
 * update callbacks do nothing.
 */
package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class TwitterActivity extends NorbeRaActivity implements DefinesBasicListViewHandler, TwitterDataHandler
{
	/**
	 * Offset into the group's entries; at 0 the list starts with the first entry.
	 */
	private int baseIndex = 0;
	private DefinesXml definesXml = null;
	private int index = 0;
	private boolean requested = false;

    private TwitterData twitterData = null;
    
	private DefinesTwitterCellView definesView = null;

	@Override
	public void CallDidYouKnow(Context context, int factNum)
	{
	}
	
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
        Context context = this.getBaseContext();

		definesXml = ApplicationData.GetDefinesXml(getBaseContext());
		
		bList = true;
		
	    twitterData = new TwitterData(context, this);

		return true;
	}	// end BeforeActivityCreated
	
	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}	// end BuildActivityAfterViewsCreated

	@Override
	public int NumDefinesListViewItems()
	{
		// Gives -1 when the defines XML is missing. Otherwise it counts the entries from baseIndex
		// on, so 7 entries with baseIndex 0 give 7 rows.
		return (definesXml == null) ? -1 : definesXml.GetNumSubItems(0) - baseIndex;
	}	// end NumDefinesListViewItems

	@Override
	public String DefinesListViewIcon(int pos)
	{
		// An entry with img="x" yields the path "images/x_sta_w.png".
		return "images/" + definesXml.GetElement(0, baseIndex + pos).GetAttribute("img")+"_sta_w.png";
	}	// end DefinesListViewIcon
	
	@Override
	public String DefinesListViewText(int pos)
	{
		return definesXml.GetElement(0, baseIndex + pos).GetAttribute("s");
	}	// end DefinesListViewText
	
	@Override
	public void DefinesListViewOnItemClick(View v, int pos)
	{
		// The "s" attribute that labels the row also names the activity that CreateIntent
		// launches.
		String activity = definesXml.GetElement(0, baseIndex + pos).GetAttribute("s");

		Log.i("AgendaCategoriesActivity", "DefinesListViewOnItemClick: " + definesXml.GetElement(pos).GetAttribute("s"));
	
		Intent intent = CreateIntent(this.getBaseContext(), activity);
        startActivityForResult(intent,0);
	}	// end DefinesListViewOnItemClick

	@Override
	protected boolean HasHandler()
	{
		return true;
	}	// end HasHandler

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		((DefinesBasicListView)definesView).SetHandler(this);
		return definesView;
	}	// end SetHandler

	@Override
	public void TwitterDataUpdate(Context context)
	{
	}	// end TwitterDataUpdate

	@Override
	public void TwitterDataUpdateFailed()
	{
	}	// end TwitterDataUpdateFailed
}
