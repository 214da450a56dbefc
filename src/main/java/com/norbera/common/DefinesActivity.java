package com.norbera.common;

import android.content.Context;
import android.util.Log;

/*
 ==========================================================================================
 Class:			DefinesActivity

 Extends:		NorbeRaXml

 Purpose:		Container class that holds data used set the handler
 ========================================================================================== 
 */
public class DefinesActivity extends NorbeRaXml 
{
	DefinesView definesView = null;
	
	
	/*
	 ==========================================================================================
	 Name:			DefinesActivity()

	 Purpose: 		Initialises the DefinesActivity object with the specified NorbeRaElement.

	 Arguments: 	elem

	 Return:		Nothing.
	 ========================================================================================== 
	 */		
	public DefinesActivity( NorbeRaElement elem, Context context )
	{
		// Only the first sub-element is turned into a view. definesView stays null when there are
		// no sub-elements or when the factory fails, and callers get that null from
		// GetDefinesView.
		super( elem );
		
		if ( GetNumSubItems(0) > 0 )
		{
			definesView = NorbeRaViewFactory.CreateDefinesView( context, GetElement(0) );
			if( definesView == null )
			{
				Log.e( "DefinesActivity", "Unable to create definesView" );
			}
		}
	}
	
	/*
	 ==========================================================================================
	 Name:			GetName()

	 Purpose: 		This method is used by the parent class to retrieve the name of the
	 				NorbeRaXml object.  Overriding this method is optional.

	 Return:		Returns the attribute value whose key is "name", in the NorbeRaElement
	 				object represented by the parent "elem" object.
	 ========================================================================================== 
	 */
 	public String GetName()
 	{
 		// Reads the "name" attribute straight from the wrapped element.
 		return elem.getAttribute( "name" );
 	}
 	
 	

 	public DefinesView GetDefinesView()
 	{
 		return definesView;
 	}
 	
 		
}
