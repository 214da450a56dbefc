/*
 * Builds a 55-pixel-high header. A 200x55 logo image is drawn over a 44-pixel strip in the
 * configured banner color, and that strip holds a settings button and a send button aligned to the
 * right, each preceded by a 2-pixel gray divider. Both buttons use the click listener given to the
 * constructor and are told apart by their tags.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DefinesTwitterHeaderView extends DefinesView {

    /**
     * This one listener is shared by both buttons.
     */
    android.view.View.OnClickListener handler = null;
	
	public DefinesTwitterHeaderView(Context context, android.view.View.OnClickListener clickHandler) {
		super(context);
		
		handler = clickHandler;
	}

    @Override
	public View BuildView(Context context)
	{
		RelativeLayout relLayout = new RelativeLayout(context);

		// Create  layout with room for the twitter logo
		relLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 55));
		
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 44));
		// Right gravity pushes the dividers and buttons to the right end of the strip, leaving the
		// left part clear under the logo.
		horLayout.setGravity(Gravity.RIGHT);
		// BANNER_COLOR must be a string that Color.parseColor accepts, such as "#RRGGBB"; any
		// other value makes it throw IllegalArgumentException.
		String colorStr = ApplicationData.GetDefine(context, "BANNER_COLOR");
		int color = Color.parseColor(colorStr);
		horLayout.setBackgroundColor(color);
		
		ImageView logoIv = new ImageView(context);
		logoIv.setBackgroundColor(Color.TRANSPARENT);
		
		ImageButton settingsBtn = new ImageButton(context);
		settingsBtn.setBackgroundColor(Color.TRANSPARENT);
		
		ImageButton sendBtn = new ImageButton(context);
		sendBtn.setBackgroundColor(Color.TRANSPARENT);

		logoIv.setImageBitmap(ApplicationData.GetBitmap("tweet_image", context));
		logoIv.setLayoutParams(new ViewGroup.LayoutParams(200, 55));

		ImageView ivBreak = new ImageView(context);
		ivBreak.setBackgroundColor(Color.GRAY);
		ivBreak.setLayoutParams(new ViewGroup.LayoutParams(2, 44));

		horLayout.addView(ivBreak);

		settingsBtn.setImageBitmap(ApplicationData.GetBitmap("button_tweetsettings", context));
		settingsBtn.setLayoutParams(new ViewGroup.LayoutParams(55, 44));
		// The tags "twitter:settings" and "twitter:send" let the shared handler tell which button
		// was pressed.
		settingsBtn.setTag("twitter:settings");
		settingsBtn.setOnClickListener(handler);
		horLayout.addView(settingsBtn);

		ImageView ivBreak2 = new ImageView(context);
		ivBreak2.setBackgroundColor(Color.GRAY);
		ivBreak2.setLayoutParams(new ViewGroup.LayoutParams(2, 44));
		
		horLayout.addView(ivBreak2);

		sendBtn.setImageBitmap(ApplicationData.GetBitmap("button_tweetout", context));
		sendBtn.setLayoutParams(new ViewGroup.LayoutParams(55, 44));
		sendBtn.setTag("twitter:send");
		sendBtn.setOnClickListener(handler);
		horLayout.addView(sendBtn);

		relLayout.addView(horLayout);
		// The logo is added after the strip, so it draws on top of the strip's left end.
		relLayout.addView(logoIv);

		return relLayout;
	}
}
