/*
 * Screen in landscape that scans a QR code from the camera and acts on what it holds.
 * DefinesBasicViewItemView builds the preview surface, an overlay image and Receive/Send buttons,
 * and creates the QRActivityHandler. The camera opens in onResume or surfaceCreated, whichever
 * finds a live surface, and closes in onPause. Receive starts the handler's decode loop, which
 * calls onDecode with the result. An MECard there opens a note dialog that saves a new contact. A
 * link starting with "http" opens a web screen. Send opens QRSendActivity.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.Hashtable;

public class QRActivity extends NorbeRaActivity implements DefinesBasicViewHandler, View.OnClickListener, NorbeRaLaunchFactoryHandler, SurfaceHolder.Callback
{
	/**
	 * Opaque ARGB colours for dark and light QR modules.
	 */
	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	DefinesBasicView definesBasicView = null;
	private NorbeRaElement contactElem;
    
	/**
	 * Holds the most recently decoded card; the OK button of the note dialog reads its fields when
	 * clicked.
	 */
	private MECard meCard;
    private SurfaceHolder holder = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera at once and whether Receive may start decoding.
     */
    private boolean hasSurface = false;
	/**
	 * Created in DefinesBasicViewItemView, so it is null until that view is built.
	 */
	private QRActivityHandler handler = null;
	private ImageView qrImageView = null;
	private TextView tv = null;
	
	/**
	 * The handler sends its SUCCESS and START messages to this handler, which routes them back to
	 * itself.
	 */
	public Handler getHandler()
	{
		return handler;
	}
	
    /**
     * Encodes contents as a UTF-8 QR matrix and copies it row by row into an ARGB bitmap. The
     * bitmap uses the matrix's own width and height, not the requested ones.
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
		        // Row-major index: in a 200-pixel-wide matrix, module (5,2) lands at 2*200+5 =
		        // 405.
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
		
    /**
     * Same message codes, by name and value, as those in QRActivityHandler.
     */
    public final int AUTO_FOCUS = 10;
  	public final int RESTART = 11;
  	public final int SUCCESS = 12;
  	public final int FAILURE = 13;
  	public final int RESULT = 14;
  	public final int DECODE = 15;	
  	public final int QUIT = 16;
		  
    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState)
    {
    	// Landscape is locked here, so rotation does not rebuild the camera layout.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
        
        // Starts with an empty card, so meCard is never null before the first decode.
        meCard = new MECard();
                    	
    	return true;
    }
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	
    }
        
	@Override
	public View DefinesBasicViewItemView()
	{		
		Context context = this.getBaseContext();
		
		LinearLayout linLayout = new LinearLayout(this);
		linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setGravity(Gravity.CENTER);	

		RelativeLayout relLayout = new RelativeLayout(context);		
		relLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		
        SurfaceView surface = new SurfaceView(context);
        
        // keep the holder so the camera can be started once the surface is actually created
    	this.holder = surface.getHolder();
    	
    	 // initialize the CameraManager singleton with this application
    	CameraManager.init(this.getApplication());
    	
    	// The handler keeps a reference to this activity so that a decoded result can reach
    	// onDecode.
    	handler = new QRActivityHandler(this);
    	 
    	relLayout.addView(surface);
    	
    	linLayout.addView(relLayout);
    		
    	LinearLayout ivLayout = new LinearLayout(context);		
    	ivLayout.setBackgroundColor(Color.TRANSPARENT);
    	ivLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	ivLayout.setGravity(Gravity.CENTER);
 
		qrImageView = new ImageView(context);
		qrImageView.setBackgroundColor(Color.TRANSPARENT);
		// Overlay framing image drawn over the preview; Receive hides it.
		qrImageView.setImageBitmap(ApplicationData.GetBitmapFromAssetImages("images/qr_rect", context));
		ivLayout.addView(qrImageView);
		
		relLayout.addView(ivLayout);
		
		// Button
		LinearLayout btnLayout = new LinearLayout(context);		
		btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));		
		btnLayout.setGravity(Gravity.BOTTOM);
		
		Button receiveBtn = new Button(context);
		receiveBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		// onClick tells the two buttons apart by these tag strings, not by identity.
		receiveBtn.setTag("receive");
		receiveBtn.setText("Receive");
		receiveBtn.setOnClickListener(this);
		btnLayout.addView(receiveBtn);
		
		Button sendBtn = new Button(context);
		sendBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		sendBtn.setText("Send");
		sendBtn.setTag("send");
		sendBtn.setOnClickListener(this);
		btnLayout.addView(sendBtn);
		
		linLayout.addView(btnLayout);
			
		return linLayout;
	}
	
	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{					
		return true;
	}
	
	@Override
	public void CallDidYouKnow(Context context, int index)
	{
		// Shows a fixed tip stored under the key "mapDidYouKnow"; the index has no effect on it.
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
		// receives that view's callbacks.
		definesBasicView = (DefinesBasicView) definesView;
		definesBasicView.SetHandler(this);
		return definesView;
	}

	/**
	 * InitCamera - inializes the camera so we can see the camera object
	 */
    public void InitCamera(SurfaceHolder holder)
    {
    	try
    	{
    		// On failure the error is only logged, and the camera stays closed.
    		CameraManager.get().openDriver(holder);
        } catch (IOException ioe)
        {
        	Log.w("QRActivity", "IOException" + ioe.getLocalizedMessage());
        } catch (RuntimeException e)
        {
            Log.w("QRActivity", "Unexpected error initializating camera", e);
        }
    }

	/**
	 * Called when one of the buttons is clicked
	 */
	@Override
	public void onClick(View v)
	{
		Log.i("QRActivity", "onClick");
		// Autofocus and preview always start, but decoding starts only when the surface exists;
		// otherwise nothing asks for frames until the next click.
		if (v.getTag().equals("receive"))
		{		
		    CameraManager.get().requestAutoFocus(handler, 1000);
		    CameraManager.get().startPreview();
		    
		    Log.i("QRActivity", "receive");
		    // Hides the framing overlay so the live preview is fully visible while scanning.
		    qrImageView.setVisibility(View.INVISIBLE);
		    // if the surface is created, then start decoding
			if (hasSurface)
			{
				handler.StartDecoding();
			}
		}
		else if (v.getTag().equals("send"))
		{
			// launch the send activity
			NorbeRaLaunchFactory.LaunchQRSendActivity(this, v.getContext());
			
		}
	}
	
	/**
	 * Dialog for entering notes for the contact.
	 * @param name
	 */
	public void CreateReceiveNoteDialog(String name)
	{		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// The name comes from the decoded card's first name, passed in by onDecode.
		alert.setTitle(name+"'s Contact Card Received");
		
		EditText input = new EditText(this);
		input.setId(100);
		alert.setView(input);
		
		input.setHint("Enter a note for your contact ... (optional)");
		
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{  
   			@Override
   			public void onClick(DialogInterface dialog, int whichButton)
   			{
   				ContactsXml contactsXml = ApplicationData.GetContactsXml(QRActivity.this.getBaseContext());
   				// Save the contact
   				if (contactsXml.AddContactData(meCard.GetFirstName(),
   											   meCard.GetLastName(),
   											   meCard.GetTitle(),
   											   meCard.GetOrg(),
   											   meCard.GetPhone(),
   											   meCard.GetEmail(),
   											   meCard.GetURL(),
   											   input.getText().toString(),
   											   true) == true)
   				{
 			        // show the contact list
 			        NorbeRaLaunchFactory.LaunchContactListActivity(QRActivity.this, QRActivity.this.getBaseContext());
   				}
   				else
   				{
   					Toast.makeText(QRActivity.this, "Unable to save contact!", Toast.LENGTH_SHORT).show();
   				}
   				// The activity finishes after OK whether or not the save worked, and also after
   				// Cancel.
   				QRActivity.this.finish();
   			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
		         Toast.makeText(QRActivity.this, "Canceled Contact Save!", Toast.LENGTH_SHORT).show();
   			     QRActivity.this.finish();
			}
		});
		
		alert.show();
		
	}
		
	/**
	 * onDecode - called after a barcode is decoded
	 * @param rawResult
	 * @param barcode
	 */
	public void onDecode(Result rawResult, Bitmap barcode)
	{
		Context context = this.getBaseContext();
		
		Log.i("QRActivity", "handleDecode - ***************************************");
		
		String msg = rawResult.getText();
		
		// See if the data represents an MECard
		meCard = new MECard();
		
		if (meCard.Decode(msg) == true)
		{
			// extract data
			ContactsXml contactsXml = ApplicationData.GetContactsXml(context);
			Log.i("ShareActivity", "ValidateContact: success");
			
			// Check if contact exists....
			if (contactsXml.CheckIfContactExists(meCard.GetFirstName(), meCard.GetLastName()) == false)
			{
				// ok to save a new contact
				String firstName = meCard.GetFirstName();
				
				// create dialog for notes
				CreateReceiveNoteDialog(firstName);
			}
			else
			{
				Toast.makeText(this, meCard.GetFirstName()+"'s contact already exists!", Toast.LENGTH_SHORT).show();
			}
		}
		// See if we are dealing with a URL
		else if (msg.startsWith("http") == true)
		{
			NorbeRaLaunchFactory.LaunchWebActivity(this, context, msg);
		}
		else
		{
			Toast.makeText(this, "Unable to decode contact!", Toast.LENGTH_SHORT).show();
		}
	    
		Log.i("QRActivity", "Message received: "+msg);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		// Releases the camera each time the activity pauses; onResume reopens it through
		// InitCamera if the surface is still there.
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
        // if we are already ready with a surface, then init the camera
		if (hasSurface)
		{
			InitCamera(holder);
    		CameraManager.get().startPreview();
		}
		else
		{
			// register this as a callback object and use push buffers for the camera preview
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
	    
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The guard keeps the camera from being opened twice for the same surface.
		if (hasSurface == false)
		{
			hasSurface = true;
			InitCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Cleared so the next surfaceCreated opens the camera again and Receive stops starting
		// decodes.
		hasSurface = false;
	}
}
