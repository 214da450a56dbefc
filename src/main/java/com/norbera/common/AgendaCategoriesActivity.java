/*
 * Lists agenda categories as a fixed first row for the schedule at a glance, followed by one row
 * per sub item of the categories XML's first element. Row i above 0 maps to category index i-1 for
 * its icon, text and click. Tapping a row starts the AgendaCategory activity with a "type" extra:
 * empty for the first row, so that view shows all typed sessions, or the category's "s" attribute
 * otherwise.
 */
package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class AgendaCategoriesActivity
		extends NorbeRaActivity
		implements
		DefinesBasicListViewHandler
{
	//---------------------------------------------------------------------
    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState)
    {
        // read the file into memory
        catXml = ApplicationData.GetCategoriesXml(getBaseContext());
        return true;
    }

	//---------------------------------------------------------------------
    @Override
    protected boolean BuildActivityAfterViewsCreated()
    {
        return true;
    }

	//---------------------------------------------------------------------
    @Override
    public int NumDefinesListViewItems()
    {
        // Returns -1 when the categories XML could not be loaded.
        if (null == catXml)
            return -1;
        // With 4 categories under the first element this yields 5 rows, because row 0 is the extra
        // schedule row.
        return catXml.GetNumSubItems(0)+1; // add 1 for Schedule at a glance
    }

	//---------------------------------------------------------------------
    @Override
    public String DefinesListViewIcon(int i)
    {
        String img = "";
        if (i == 0) {
            // Row 0 gets a fixed black background image instead of a category image.
            img = "images/cat_cell_bg_black.png";
        } else {
        	NorbeRaElement typeElem = catXml.GetElement(0,i-1);
        	if (null != typeElem) {
            	String id = typeElem.GetAttribute("id");
				// The icon path is built from the category's id attribute; if the element is
				// missing, the path stays an empty string.
				img = "event_images/cat_bg_" + id + ".png";
        	}
        }
        return img;
    }

	//---------------------------------------------------------------------
    @Override
    public String DefinesListViewText(int i)
    {
		Context c = getBaseContext();
    	// Row 0 takes its title from the EP_SCHEDULEGLANCE_TITLE define, and the other rows show
    	// the category's trimmed "s" attribute.
    	return (i == 0) ? ApplicationData.GetDefine(c, "EP_SCHEDULEGLANCE_TITLE") : catXml.GetElement(i-1).GetAttribute("s").trim();
    }

	//---------------------------------------------------------------------
    @Override
    public void DefinesListViewOnItemClick(View view, int i)
    {
    	if (i == 0) {
    		Log.i("AgendaCategoriesActivity","DefinesListViewOnItemClick: Schedule at a glance");
	    	Intent intent = this.CreateIntent(this.getBaseContext(),"AgendaCategory");
	        intent.putExtra("type", "");
	        this.startActivityForResult(intent, 0);
    	} else {
    		// The row index is shifted down by one so it addresses the category list without the
    		// schedule row.
    		i--;
    		Log.i("AgendaCategoriesActivity","DefinesListViewOnItemClick: " + catXml.GetElement(i).GetAttribute("s"));
	    	Intent intent = this.CreateIntent(this.getBaseContext(),"AgendaCategory");
	        // The untrimmed "s" value is passed, and the category view compares it exactly against
	        // each session's type.
	        intent.putExtra("type", catXml.GetElement(i).GetAttribute("s"));
	        this.startActivityForResult(intent, 0);
    	}
    }

	//---------------------------------------------------------------------
    @Override
    protected boolean HasHandler()
    {
        return true;
    }

	//---------------------------------------------------------------------
    @Override
    protected DefinesView SetHandler(DefinesView dv)
    {
        ((DefinesBasicListView)dv).SetHandler(this);
        return dv;
    }

    @Override
    public void CallDidYouKnow(Context c, int resId)
    {
    }
	//---------------------------------------------------------------------

    private CategoriesXml catXml = null;
}
