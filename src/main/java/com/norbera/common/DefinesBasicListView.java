/*
 * Builds a list whose rows come from a DefinesBasicListViewHandler. BuildView asks the handler for
 * the item count and for each item's text and icon, builds a ListView over them, and sends item
 * taps back to the handler with the tapped view and position. The handler must be set through the
 * three-argument constructor or SetHandler before BuildView; otherwise BuildView returns null.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class DefinesBasicListView extends DefinesView
{
	private DefinesBasicListViewHandler handler;
	
	public DefinesBasicListView( Context context )
	{
		super( context );
	}
	
	public DefinesBasicListView (NorbeRaElement defElement, Context context )
	{
		super( defElement, context );	
	}
	
	public DefinesBasicListView (NorbeRaElement defElement, Context context, DefinesBasicListViewHandler h )
	{
		super( defElement, context );	
		handler = h;
	}
	
	public void SetHandler( DefinesBasicListViewHandler h )
	{
		handler = h;
	}
	
	public View BuildView( Context context )
	{
		ArrayList<String> cnames;
		ArrayList<String> cicons;
		ListView lv;
		String icon;
		int num;
		
		if ( handler == null )
		{
			return null;
		}
		
		cnames = new ArrayList<String>();
		cicons = new ArrayList<String>();
		
		// The handler is queried only here, so later changes to its items need a fresh BuildView
		// call to appear.
		num = handler.NumDefinesListViewItems();
		for ( int idx = 0; idx < num; ++idx )
		{
			cnames.add( handler.DefinesListViewText( idx ) );
			icon = handler.DefinesListViewIcon( idx );
					
			// Web addresses and non-empty names are both kept exactly as given; an empty icon is
			// stored as an empty string, so the icon list stays aligned with the name list.
			if ( icon.startsWith( "http" ) )
			{		
				cicons.add( icon );
			}
			else if( icon.length() > 0 )
			{
				cicons.add( icon );			
			}
			else
			{
				cicons.add( "" );
			}
		}
		
		lv = new ListView( context );
		lv.setId( 100 );
		lv.setAdapter( new CustomDownloadIconTextAdapter( cnames, cicons ) );
		
		
		lv.setOnItemClickListener
        ( 
            new AdapterView.OnItemClickListener() 
            {
    			@Override
    			public void onItemClick( AdapterView<?> parent, View v, int pos, long id )
    			{
    				Log.i( "NorbeRaActivity", "onItemClick()" );
    				 handler.DefinesListViewOnItemClick( v, pos );
    			}
            }
        );

		return lv;
	}
};
