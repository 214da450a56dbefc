package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

/*
 =========================================================================================
 Class:			DefinesCategoryBannerView

 Extends:		DefinesTextView

 Purpose:		Derived from the DefinesTextView class, this class customizes the
				font size, gravity, and padding.
 ========================================================================================= 
 */
public class DefinesCategoryBannerView extends DefinesTextView
{
	/*
	 =========================================================================================
	 Name:			DefinesCategoryBannerView()

	 Purpose: 		Initialises and sets the fields in the super class (DefinesTextView)
	 				using the specified text and background color.

	 Arguments: 	context, text, backgroundColor

	 Return:		Nothing.
	 ========================================================================================= 
	 */		
	public DefinesCategoryBannerView( Context context, String text, String backgroundColor )
	{
		// Null text throws on trim. Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known
		// color name, and throws IllegalArgumentException for anything else.
		super( context );
		SetText( text.trim() );
		SetSize( 12 );
		SetGravity( Gravity.LEFT );
		SetPadding( 5, 0, 0, 0 );
		SetBackgroundColor( Color.parseColor( backgroundColor ) );
	}
}
