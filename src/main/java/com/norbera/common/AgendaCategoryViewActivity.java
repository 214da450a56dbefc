/*
 * Lists agenda sessions that belong to one category. After the base setup, it reads the "type"
 * extra and walks every session of every day in the agenda XML. It adds each session whose Type
 * element's "s" attribute equals that category, or every typed session when the category is empty.
 * A toast is shown when the agenda cannot be loaded.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class AgendaCategoryViewActivity extends
        AgendaViewActivity
{
    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState)
    {
    	super.BeforeActivityCreated(savedInstanceState);
        // read the file into memory
        Context c = getBaseContext();
    	Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	category = extras.getString("type");
        	Log.i("AgendaCategoryViewActivity","BeforeActivityCreated: " + category);
        }
        AgendaXml agendaXml = ApplicationData.GetAgendaXml(c);
    	if (agendaXml != null) {
    		int numDays = agendaXml.GetNumItems();
    	   	for (int day=0;day<numDays;day++) {
    	   		int numItems = agendaXml.GetNumSubItems(day);
    	   		for (int index=0;index<numItems;index++) {
    	   			// Sessions without a Type sub element are skipped, even when all categories
    	   			// are requested.
    	   			NorbeRaElement e = agendaXml.GetSubElement("Type", day, index);
    	   			if (e != null) {
	   	    			String type = e.GetAttribute("s");
	   	    			if (type != null) {
		   	    			// An empty category matches any session that has a type string.
		   	    			if (type.equals(category) || category.equals("")) {
		   	    				AddSession(day, index);
		   	    			}
	   	    			}
    	   			}
    	   		}
    	   	}
    	} else {
        	Toast.makeText(this, "GetAgendaXml failed!", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Defaults to an empty string, meaning all typed sessions, when no extras are supplied.
     */
    private String category = "";
}
