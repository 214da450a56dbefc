/*
 * Screen in portrait that shows the user's own contact as a QR code for another device to scan. It
 * builds the view in one pass: a banner, then the QR image, then a contact card view. The QR image
 * holds the first contact in ContactsXml (index 0), encoded as an MECard. If there is no contact,
 * or encoding fails, the image view is added without a bitmap. It has no camera and no per-frame
 * state, so it runs no lifecycle code beyond building the view.
 */
package com.norbera.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.Hashtable;

public class QRSendActivity extends NorbeRaActivity implements DefinesBasicViewHandler, NorbeRaLaunchFactoryHandler
{
	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	DefinesBasicView definesBasicView = null;
	private NorbeRaElement contactElem;
    private ImageView qrImageView = null;
	
    /**
     * Same encoder as in QRActivity: a UTF-8 QR matrix mapped module by module to opaque black or
     * white ARGB pixels, sized to the matrix returned by the writer.
     */
    static Bitmap CreateQRCodeBitmapFromString(String contents, int desiredWidth, int desiredHeight)
														throws WriterException
	{
		    Hashtable<EncodeHintType, Object> hints = null;
		    
		    hints = new Hashtable<EncodeHintType, Object>(2);
		    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		    
		    MultiFormatWriter writer = new MultiFormatWriter();
		    BitMatrix result = writer.encode(contents, BarcodeFormat.QR_CODE, desiredWidth,
		            desiredHeight, hints);
		    int width = result.getWidth();
		    int height = result.getHeight();
		    int[] pixels = new int[width * height];
		    for (int y = 0; y < height; y++)
		    {
		        int offset = y * width;
		        for (int x = 0; x < width; x++)
		        {
		            pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
		        }
		    }

		    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		    return bitmap;
	}
	
    
    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState)
    {    	
    	// Portrait keeps the square code and the card below it stacked down the screen.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
                    	
    	return true;
    }
    
	@Override
	public View DefinesBasicViewItemView()
	{		
		Context context = this.getBaseContext();
		
		LinearLayout linLayout = new LinearLayout(this);
		linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setGravity(Gravity.LEFT);
		
		// Add banner
		LinearLayout bannerLayout = new LinearLayout(context);		
		bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
		bannerLayout.setGravity(Gravity.LEFT);
		
		ImageView iv = new ImageView(context);
		// The banner sits above the code and is left-aligned like the rest of the column.
		iv.setImageBitmap(ApplicationData.GetStaticEventBitmap("event_banner_sta_p", context));			
		bannerLayout.addView(iv);
		
		linLayout.addView(bannerLayout);
		
		RelativeLayout relLayout = new RelativeLayout(context);		
		relLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		

		qrImageView = new ImageView(context);
		qrImageView.setBackgroundColor(Color.TRANSPARENT);

		Log.i("QRActivity", "send");

		Bitmap bmp = null;
		// set the image
		Display display = getWindowManager().getDefaultDisplay();
	    // The screen width is used for both sides of the code, so a 480-pixel-wide display asks
	    // for a 480 by 480 code that fills the width.
	    int screenWidth = display.getWidth();
	    
	    ContactsXml contactsXml = ApplicationData.GetContactsXml(context);
    	// make sure we have a valid element
	    if (contactsXml.GetNumSubItems(0) > 0)
	    {
    		NorbeRaElement cardElem = contactsXml.GetElement(0);
    		if (cardElem != null)
    		{
				try
				{					
					// get xml string the represent the data
					String cardXml = NorbeRaXml.getStringFromNode(cardElem.elem);
						
					Log.i("QRSendActivity", "SpeakerXml size = "+cardXml.length());
					
					MECard meCard = new MECard();
					meCard.SetFirstName(contactsXml.GetFirstName(0));
					meCard.SetLastName(contactsXml.GetLastName(0));
					meCard.SetOrg(contactsXml.GetOrg(0));
					meCard.SetEmail(contactsXml.GetEmail(0));
					meCard.SetPhone(contactsXml.GetPhone(0));
					meCard.SetTitle(contactsXml.GetTitle(0));
					meCard.SetURL(contactsXml.GetURL(0));
					
	                // encode MECARD
					String mecard = meCard.Encode();
					Log.i("QRSendACtivity", "MECard size = "+mecard.length());		
					Log.i("QRActivity", "Sending: "+mecard);	
	                // create QR Code
					bmp = CreateQRCodeBitmapFromString(mecard, screenWidth, screenWidth);
						
				}
				catch (IOException ioe)
				{
					Log.e("QRActivity", "IOException: "+ioe.getLocalizedMessage());
				}
				catch (WriterException we)
				{
					Log.e("QRActivity", "WriterException: "+we.getLocalizedMessage());
				}
	        }
	    }
		
		// The image view is still added below even when bmp is null, so the layout stays the same.
		if (bmp != null)
		{
			qrImageView.setVisibility(View.VISIBLE);
			qrImageView.setImageBitmap(bmp);
		}
		
		relLayout.addView(qrImageView);
		linLayout.addView(relLayout);
    	
		// Add Contact Card
	    DefinesContactCardView definesContactCardView = new DefinesContactCardView(this, contactsXml, 0, false, this);
	    View view = definesContactCardView.BuildView(context);
	    linLayout.addView(view);
    			
		return linLayout;
	}
	
	@Override
	public void onClick(View v)
	{
	}
	
	
	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{					
		return true;
	}
	
	@Override
	public void CallDidYouKnow(Context context, int index)
	{
		// Shows the same fixed tip as QRActivity under the key "mapDidYouKnow"; the index has no
		// effect.
		NorbeRaBaseMain2.DidYouKnow(context, "mapDidYouKnow", "Did you know?  You can zoom out/in by long-presing then moving up or down.");
	}

	/**
	 * This activity has a handler
	 */
	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	/**
	 * Sets the handler in this activity
	 */
	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		// Casts to DefinesBasicView, so any other view type throws here; this activity then
		// handles that view's callbacks.
		definesBasicView = (DefinesBasicView) definesView;
		definesBasicView.SetHandler(this);
		return definesView;
	}
		
}
