/*
 * Shows a map image in a zoomable view with zoom-in and zoom-out buttons. When the intent carries
 * a location, it drops an animated pin and its shadow onto that location's point on the map.
 * BeforeActivityCreated reads the location extra and calls LoadMap. LoadMap picks the image (a
 * downloaded file held by the download library, or a bundled event bitmap), builds the zoom view
 * once, and prepares the pin and shadow animations. DefinesBasicViewItemView then adds mZoomView
 * and starts those animations, so it relies on LoadMap having run first. Once the pin lands,
 * animationFinished unlocks the buttons, and each Update call from the zoom view moves both
 * overlays to match the current zoom and pan. The download callbacks replace the placeholder with
 * the decoded map.
 */
package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sonyericsson.zoom.BasicZoomControl;
import com.sonyericsson.zoom.ImageZoomView;
import com.sonyericsson.zoom.ImageZoomViewHandler;
import com.sonyericsson.zoom.LongPressZoomListener;

import java.io.File;

public class MapActivity extends NorbeRaActivity
	implements DefinesBasicViewHandler,
	View.OnClickListener,
	DownloadLibraryHandler,
	ImageZoomViewHandler
{	
	/**
	 * Set by SetHandler, which also registers this activity as the view's handler.
	 */
	private DefinesBasicView definesBasicView = null;

	/**
	 * Either a remote url or a bundled image name, taken from maps xml when the caller gives none;
	 * the download callbacks compare their url against it.
	 */
	protected String mapName = "";
	/**
	 * Comes from the "location" intent extra. It stays an empty string, which is not null, when
	 * there are no extras, so the pin views are still built in that case.
	 */
	private String location = "";
	
	private Animation pinAnim = null;
	private Animation shadowAnim = null;
	/**
	 * Becomes true when the pin's drop ends, or at once when location is null. Until then onClick
	 * and Update do nothing.
	 */
	private boolean animationFinished = false;
		
	private LinearLayout pinLayout = null;
	private LinearLayout shadowLayout = null;
	
	/**
	 * These are one-element arrays so GetMapLocation can fill them as out-parameters. They hold
	 * the pin point in bitmap pixels.
	 */
	Integer[] pinX = new Integer[1];
	Integer[] pinY = new Integer[1];
	
	/**
	 * Size of the pin image in pixels. finalPosX/Y centre it horizontally and stand its bottom on
	 * the point.
	 */
	Integer pinWidth = 30;
	Integer pinHeight = 62;
	
	/**
	 * Shadow box size, plus its shift from the pin's top-left corner.
	 */
	Integer shadowWidth = 82;
	Integer shadowHeight = 16;
	Integer shadowOffsetX = 15;
	Integer shadowOffsetY = 8;
	
    Integer pinStartPosX = -100;
	Integer pinStartPosY = -100;
	
	Integer shadowStartPosX = -100;
	Integer shadowStartPosY = -100;
	
	/**
	 * Screen position of the pin before the tip offsets are applied. CalculatePinFinalPos
	 * overwrites the 150 defaults.
	 */
	Integer finalPosX = 150;
	Integer finalPosY = 150;
	
	/**
	 * Subtracted from finalPosX/Y so the pin image's tip, not its corner, lands on the point.
	 */
	Integer pinTipOffsetX = 11;
	Integer pinTipOffsetY = 14;
	
	private BasicZoomControl mZoomControl;
    private ImageZoomView mZoomView;
    private LongPressZoomListener mZoomListener;

    /**
     * These cache the last zoom factors and pan read from the zoom state. mBmpWidth/Height keep
     * the bitmap size so Update and onClick can recompute the pin later.
     */
    float mzX = 0;
    float mzY = 0;
    float mapPanX = 0;
    float mapPanY = 0;
    float mBmpWidth = 0;
    float mBmpHeight = 0;

	private ImageButton zoomInButton = null;
	private ImageButton zoomOutButton = null;
	
	private ImageButton pin = null;

	private ImageView shadow = null;
	
	private DownloadLibrary imageLibrary = null;
	
	protected MapsXml mapsXml = null;

	private int GetPanX(float panX, float zoomX, float screenWidth, float maxX)
    {
        return (int)((((2 * zoomX) * panX) + (zoomX * screenWidth) + screenWidth) / (2 * zoomX * maxX));
    }

    private int GetPanY(float panY, float zoomY, float screenHeight, float maxY)
    {
        return (int)((((2 * zoomY) * panY) + (zoomY * screenHeight) + screenHeight) / (2 * zoomY * maxY));
    }

    /**
     * Maps pinX[0] from bitmap pixels to a screen x. The scale is mul = zoomX*screenW/bmpW, the
     * number of screen pixels per bitmap pixel. The left edge of the visible window, in bitmap
     * pixels, is panX*bmpW - screenW/(2*mul), and the result is (pinX - left)*mul. Example: screen
     * 480, bitmap 960, zoom 1, pan 0.5 gives mul 0.5 and left 0, so pinX 600 maps to 300. It uses
     * the whole display size and also updates the cached zoom and pan fields.
     */
    private int GetPinScreenPosX(float bmp_width, float bmp_height)
    {
    	float x = bmp_width;
    	float y = bmp_height;
    	
		Display display = getWindowManager().getDefaultDisplay();
		Log.i("MapActivity", "ScreenPos: "+display.getWidth()+" "+display.getHeight());
		float sScreenWidthReal = display.getWidth();
		float sScreenHeightReal = display.getHeight();
	
		// The zoom state needs the ratio of the image's aspect to the screen's aspect to split one
		// zoom value into separate x and y factors.
		float screenScale = sScreenWidthReal / sScreenHeightReal;
		float imageScale = x / y;
		float aspectQuotient = imageScale / screenScale;
		mzX = mZoomControl.getZoomState().getZoomX(aspectQuotient);
		mzY = mZoomControl.getZoomState().getZoomY(aspectQuotient);

		float mul_screen_x = (mzX * sScreenWidthReal) / x;
		float mul_screen_y = (mzY * sScreenHeightReal) / y;
		mapPanX = mZoomControl.getZoomState().getPanX();
		mapPanY = mZoomControl.getZoomState().getPanY();		
		int mapPixelWidth = (int)(mzX * sScreenWidthReal);
		int mapPixelHeight = (int)(mzY * sScreenHeightReal);
		int mapPos1X = (int)((mapPanX * x) - (sScreenWidthReal / (2 * mul_screen_x)));
		int mapPos1Y = (int)((mapPanY * y) - (sScreenHeightReal / (2 * mul_screen_y)));
		// The right and bottom edges and the visible span feed only the log lines below.
		int mapPos2X = mapPos1X + (int)(sScreenWidthReal / mul_screen_x);
		int mapPos2Y = mapPos1Y + (int)(sScreenHeightReal / mul_screen_y);
		int mapDifX = mapPos2X - mapPos1X;
		int mapDifY = mapPos2Y - mapPos1Y;

		Log.i("MapActivity", "Map Width/Height = "+mapPixelWidth+"/"+mapPixelHeight);
		Log.i("MapActivity", "Map Pan X/Y = "+mapPanX+"/"+mapPanY);
		Log.i("MapActivity", "Map Pos X/Y = "+mapPos1X+"/"+mapPos1Y);
		Log.i("MapActivity", "Map Pos X/Y = "+mapPos2X+"/"+mapPos2Y);
		Log.i("MapActivity", "Map Dif X/Y = "+mapDifX+"/"+mapDifY);
		
		// This equals mul_screen_x, written in another form.
		float screenScaleX = mzX / (x / sScreenWidthReal);
		int pinScreenPosX = (int) ((pinX[0] - mapPos1X) * screenScaleX);
		
		return pinScreenPosX;
    }
    
    /**
     * The vertical twin of GetPinScreenPosX. Example: screen height 800, bitmap height 1600, zoom
     * 1, pan 0.5 give mul 0.5 and top 0, so pinY 400 maps to 200.
     */
    private int GetPinScreenPosY(float bmp_width, float bmp_height)
    {
       	float x = bmp_width;
    	float y = bmp_height;
    	
		Display display = getWindowManager().getDefaultDisplay();
		float sScreenWidthReal = display.getWidth();
		float sScreenHeightReal = display.getHeight();
	
		float screenScale = sScreenWidthReal / sScreenHeightReal;
		float imageScale = x / y;
		float aspectQuotient = imageScale / screenScale; 
		mzX = mZoomControl.getZoomState().getZoomX(aspectQuotient);
		mzY = mZoomControl.getZoomState().getZoomY(aspectQuotient);

		float mul_screen_y = (mzY * sScreenHeightReal) / y;
		mapPanX = mZoomControl.getZoomState().getPanX();
		mapPanY = mZoomControl.getZoomState().getPanY();		
		int mapPos1Y = (int)((mapPanY * y) - (sScreenHeightReal / (2 * mul_screen_y)));
		
		float screenScale2 = mzY / (y / sScreenHeightReal);
		int screenPinPosY = (int) ((pinY[0] - mapPos1Y) * screenScale2);
		
		return screenPinPosY;
    }
	   
    /**
     * Turns the pin point into the pin's top-left corner on screen. Example: a screen point of
     * (300, 200) gives finalPos (300-15, 200-62) = (285, 138), since 30/2 is integer division.
     */
    void CalculatePinFinalPos(float bmp_width, float bmp_height)
    {    		    		
    	Log.i("MapActivity", "bmp : "+ bmp_width +" "+ bmp_height);
		
		int screenPinPosX = GetPinScreenPosX(bmp_width, bmp_height);
		int screenPinPosY = GetPinScreenPosY(bmp_width, bmp_height);
		       	    	
    	pinStartPosX = screenPinPosX - (pinWidth / 2);
		pinStartPosY = -100;
		
		shadowStartPosX = 500;
		shadowStartPosY = screenPinPosY - pinHeight;
		
		finalPosX = screenPinPosX - (pinWidth / 2);
		finalPosY = screenPinPosY - pinHeight;
    }
    
    int GetPinXPosition()
    {
    	// Continuing the example: 285 - 11 = 274.
    	return finalPosX - pinTipOffsetX;
    }
    
    int GetPinYPosition()
    {
    	// Continuing the example: 138 - 14 = 124.
    	return finalPosY - pinTipOffsetY;
    }
    
    int GetShadowXPosition()
    {
    	// Continuing the example: 274 + 15 = 289.
    	return GetPinXPosition() + shadowOffsetX;
    }
    
    int GetShadowYPosition()
    {
    	// The shadow's top is placed near the pin's bottom. Continuing the example: 124 + (62 -
    	// 16) + 8 = 178.
    	return GetPinYPosition() + (pinHeight - shadowHeight) + shadowOffsetY;
    }
    
    /**
     * Gives the pin's layout real margins. A TranslateAnimation only moves the drawing, so without
     * this the pin would snap back to the layout's top-left corner when the drop ends.
     */
    void SetPinPosition()
    {
    	RelativeLayout.LayoutParams pinParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pinParams.leftMargin = GetPinXPosition();
		pinParams.topMargin = GetPinYPosition();
		Log.i("MapActivity", "Pin position: "+pinParams.leftMargin+" "+pinParams.topMargin);
		pinLayout.setLayoutParams(pinParams);
    }

    void SetShadowPosition()
    {
		RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(shadowWidth, shadowHeight);
		shadowParams.leftMargin = GetShadowXPosition();
		shadowParams.topMargin = GetShadowYPosition();
		shadowLayout.setLayoutParams(shadowParams);
    }
    
	/**
	 * Draws a white RGB_565 placeholder with red text, sized like the real map so the pin maths
	 * still fits. Returns null when allocation fails, and LoadMap treats null as a failure.
	 */
	Bitmap CreateLoadingBitmap(int width, int height)
	{
		Bitmap bmp = null;
		try 
		{
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bmp);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			Rect rect = canvas.getClipBounds();
			canvas.drawRect(rect, paint);
			paint.setColor(Color.RED);
			paint.setTextSize(80);
			canvas.drawText("Map Loading ...", 150, 150, paint);
		}
		catch (OutOfMemoryError e) 
		{
			Log.e("MapActivity", "OutOfMemoryError: "+e.getLocalizedMessage());
			Toast.makeText(this, "Out of Memory Error!", Toast.LENGTH_SHORT).show();
		} 
		catch (Exception e) 
		{
			Log.e("MapActivity", "Exception: "+e.getLocalizedMessage());		
		} 
		return bmp;
	}
	
	/**
	 * Does a linear search of the maps xml for the first element whose "s" attribute equals url.
	 * Returns -1 when nothing matches. The local mapName hides the field.
	 */
	int GetMapIndex(String url)
	{
		int mapLoc = -1;
		int num = mapsXml.GetNumItems();
		for (int i = 0; i < num; i++) 
		{
			String mapName = mapsXml.GetElement(i).GetAttribute("s");
			if(mapName.equals(url))
			{
				mapLoc = i;
				break;
			}
		}
		return mapLoc;
	}
	
	/**
	 * An empty url falls back to the map listed for location. If that is empty too, the activity
	 * finishes with EP_RESULT_NORMAL. Returns false when no bitmap could be made.
	 */
	public boolean LoadMap(String url)
	{
		boolean retV = true;
		
		Context context = getBaseContext();		
		Bitmap bmp = null;

		// An explicit url wins; otherwise the map named for the current location is used.
		mapName = url;
		if (mapName.equals(""))
		{
			mapName = mapsXml.FindMapNameForLocation(location);
		}
		if (mapName.equals("")) 
		{
			setResult(EP_RESULT_NORMAL);
			finish();
		}
		else 
		{
			if (mapName.startsWith("http")) 
			{			
				// For remote maps, a download-library entry with a file path means the map was
				// fetched before.
				imageLibrary = ApplicationData.Get(context)
						.GetImageLibrary(context);
				DownloadLibraryItem item = imageLibrary.GetItem(mapName);
				if ((item != null) && (!item.GetFilePath().equals(""))) {
					File file = new File(item.GetFilePath());
					// The cached file is gone or is a directory. The entry is reset and
					// downloaded again, with a placeholder shown until it arrives.
					if ((!file.exists()) || file.isDirectory()) 
					{
						// the download that the reset starts brings the map back
						imageLibrary.Register(this);
						imageLibrary.ResetItem(mapName);
						imageLibrary.GetItem(mapName);
						// The map's real width and height come from the maps xml, so the
						// placeholder matches the final image.
						int mapIndex = GetMapIndex(mapName);
						if(mapIndex != -1)
						{
							int width = Integer.parseInt(mapsXml.GetElement(mapIndex).GetAttribute("width"));
							int height = Integer.parseInt(mapsXml.GetElement(mapIndex).GetAttribute("height"));							
							bmp = CreateLoadingBitmap(width, height);							
						}
						Log.i("MapActivity", "LoadMap: file does not exists - "+ item.GetFilePath());
					} 
					else 
					{
						try 
						{
							// When the url is missing from the maps xml, bmp stays null and the
							// activity finishes below.
							int mapIndex = GetMapIndex(mapName);
							if(mapIndex != -1)
							{
								int width = Integer.parseInt(mapsXml.GetElement(mapIndex).GetAttribute("width"));
								int height = Integer.parseInt(mapsXml.GetElement(mapIndex).GetAttribute("height"));
								
								BitmapFactory.Options resample = new BitmapFactory.Options();
								resample.outWidth = width;
								resample.outHeight = height;
								bmp = BitmapFactory.decodeFile(item.GetFilePath(), resample);
							}							
						} 
						catch (OutOfMemoryError e) 
						{
							Log.e("MapActivity", "OutOfMemoryError: "+e.getLocalizedMessage());
							Toast.makeText(this, "Out of Memory Error!", Toast.LENGTH_SHORT).show();
						} 
						catch (Exception e) 
						{
							Log.e("MapActivity", "Exception: "+e.getLocalizedMessage());		
						} 
					}
				} 
				else 
				{
					// With no entry yet, the placeholder is shown and a download is queued. When
					// it finishes, DownloadLibraryUpdate swaps the image. An unknown url queues
					// nothing.
					int mapIndex = GetMapIndex(mapName);
					if(mapIndex != -1)
					{
						int width = Integer.parseInt(mapsXml.GetElement(mapIndex).GetAttribute("width"));
						int height = Integer.parseInt(mapsXml.GetElement(mapIndex).GetAttribute("height"));					
						bmp = CreateLoadingBitmap(width, height);
						
						imageLibrary.Register(this);
						imageLibrary.AddItem(mapName);
					}
				}
			} 
			else 
			{
				// For bundled maps, the last extension is stripped and the name lower-cased before
				// lookup, so "Hall.A.PNG" becomes "hall.a".
				int i = mapName.lastIndexOf('.');
				String mapBaseName = (i >= 0) ? mapName.substring(0, i) : mapName;
				if (!mapBaseName.equals("")) 
				{
					bmp = ApplicationData.GetEventBitmap(mapBaseName.toLowerCase(),
							context);
					if (bmp == null)
						Log.i("DefinesImageView",
								"Unable to load map name: " + mapBaseName);
				}
			}
		}

		// The zoom objects are created only on the first load, so a later LoadMap reuses the same
		// view, control and listener.
		if(mZoomControl  == null)
		{
	        mZoomControl = new BasicZoomControl();
	        mZoomView = new ImageZoomView(context, null);
	        mZoomListener = new LongPressZoomListener(ApplicationData.GetCurrentContext());
	        mZoomListener.setZoomControl(mZoomControl);
	        mZoomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
            mZoomView.setZoomState(mZoomControl.getZoomState());	      
            mZoomView.SetImageZoomViewHandler(this);
            mZoomView.setOnTouchListener(mZoomListener);	            
	        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
	        // Starts centred (pan 0.5, 0.5) at zoom 1, which is the state GetPinScreenPos* assume
	        // when the pin is first placed.
	        resetZoomState();
		}
		if (bmp != null) 
		{
			mZoomView.setImage(bmp);
			
			if(bmp != null)
			{
				// Fills pinX/pinY and returns true only when location has a point on this map.
				// Otherwise no animations are made, and the pin layout is still added with no
				// drop.
				if(mapsXml.GetMapLocation(location, pinX, pinY))
				{
					mBmpWidth = bmp.getWidth();
					mBmpHeight = bmp.getHeight();
					
					CalculatePinFinalPos(mBmpWidth, mBmpHeight);
					
					int xFinal = GetPinXPosition();
					int yFinal = GetPinYPosition();
					Log.i("MapActivity", "Animate to MapLoc = "+xFinal+" "+yFinal);	
					
					// ABSOLUTE values are offsets from the view's layout position, which is (0,0)
					// before SetPinPosition runs, so they act as screen coordinates. The pin falls
					// 300 px straight down onto its final spot over 2 s.
					pinAnim = new TranslateAnimation( 
							Animation.ABSOLUTE, GetPinXPosition(),  
							Animation.ABSOLUTE, GetPinXPosition(), 
							Animation.ABSOLUTE, GetPinYPosition()-300,  
							Animation.ABSOLUTE, GetPinYPosition());  
					pinAnim.setDuration(2000);
					
					pinAnim.setInterpolator(new AccelerateDecelerateInterpolator());

					// The shadow slides in from 300 px to the right along the same row, timed to
					// match the pin.
					shadowAnim = new TranslateAnimation( 
							Animation.ABSOLUTE, GetShadowXPosition()+300,  
							Animation.ABSOLUTE, GetShadowXPosition(), 
							Animation.ABSOLUTE, GetShadowYPosition(),  
							Animation.ABSOLUTE, GetShadowYPosition());  
					shadowAnim.setDuration(2000);	
					shadowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
				}
			}										
		}
		else
		{
			// A null bitmap ends the activity. This also covers an unknown remote url and a failed
			// decode.
			retV = false;
			Log.e("MapActivity", "Unable to create map view from image: "+mapName);
			setResult(EP_RESULT_NORMAL);
			finish();
		}

		return retV;
	}	

	protected boolean BeforeActivityCreated(Bundle savedInstanceState) 
	{
		boolean retV = true;
		
		Context context = getBaseContext();		
		
		// Must be loaded before LoadMap, which reads it for the map name, size and pin point.
		mapsXml = ApplicationData.GetMapsXml(context);
		
		Intent receivedIntent = getIntent();
		Bundle extras = receivedIntent.getExtras();
		if (extras != null) 
		{
			location = extras.getString("location");	
			Log.i("MapActivity", "MapActivity: "+location);
		}

		// mapName still holds its initial empty string unless a subclass set it, so LoadMap looks
		// the map up by location.
		retV = LoadMap(mapName);
		
		return retV;
	}

    /**
     * The zoom control takes pan as a fraction of the image, so 0.5 means centred. notifyObservers
     * pushes the reset to the zoom view.
     */
    private void resetZoomState() {
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().setZoom(1f);
        mZoomControl.getZoomState().notifyObservers();
    }
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the touch listener and the zoom-state observers that point back at this view.
		mZoomView.setOnTouchListener(null);
		mZoomControl.getZoomState().deleteObservers();
		// a download still running reports to this screen no more
		if (imageLibrary != null) imageLibrary.UnRegister(this);
        mZoomView = null;
	}

	/**
	 * Builds the screen: the zoom view, a bottom button bar, and, when location is non-null, the
	 * pin and shadow overlays. Their drop animations start here.
	 */
	public View DefinesBasicViewItemView() 
	{
		Context context = getBaseContext();
		
		RelativeLayout relLayout = new RelativeLayout(context);
		relLayout.setBackgroundColor(Color.WHITE);
 		
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		horLayout.setGravity(Gravity.RIGHT);
 		
		zoomInButton = new ImageButton(context);
		zoomInButton.setBackgroundColor(Color.TRANSPARENT);
		zoomInButton.setPadding(0, 0, 10, 0);
		int resourceId = ApplicationData.GetDrawableResource("btn_zoom_up", context);
		zoomInButton.setImageResource(resourceId);
		zoomInButton.setOnClickListener(this);

		zoomOutButton = new ImageButton(context);
		zoomOutButton.setBackgroundColor(Color.TRANSPARENT);
		zoomOutButton.setPadding(0, 0, 0, 0);
		resourceId = ApplicationData.GetDrawableResource("btn_zoom_down", context);
		zoomOutButton.setImageResource(resourceId);
		zoomOutButton.setOnClickListener(this);
		
		// Added before zoomInButton so zoom-out sits left of zoom-in at the right edge.
		horLayout.addView(zoomOutButton);
		horLayout.addView(zoomInButton);
		
		// pinLayout and shadowLayout exist only inside this branch, and SetPinPosition,
		// SetShadowPosition and the adds below rely on that same check.
		if(location != null)
		{
			pinLayout = new LinearLayout(context);
			pinLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			pin = new ImageButton(context);
			pin.setBackgroundColor(Color.TRANSPARENT);
			resourceId = ApplicationData.GetDrawableResource("ep_map_pin", context);
			pin.setImageResource(resourceId);
			pin.setOnClickListener(this);
			pinLayout.addView(pin);
						
			// pinAnim is null when the location has no point on this map.
			if(pinAnim != null)
			{
				pinAnim.setAnimationListener(new Animation.AnimationListener() 
				{									
					@Override
					public void onAnimationStart(Animation animation) {
						// Nothing
					}					
					@Override
					public void onAnimationRepeat(Animation animation) {
						// Nothing			
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						
						// Setting the final margins before setting the flag keeps Update from
						// moving a pin that is still falling.
						SetPinPosition();
						animationFinished = true;
					}
				});
				pinLayout.startAnimation(pinAnim);
			}
			
			shadowLayout = new LinearLayout(context);
			shadowLayout.setLayoutParams(new ViewGroup.LayoutParams(shadowWidth, shadowHeight));
			
			shadow = new ImageView(context);
			shadow.setBackgroundColor(Color.TRANSPARENT);
			resourceId = ApplicationData.GetDrawableResource("ep_map_pin_shadow", context);			
			shadow.setImageResource(resourceId);
			shadowLayout.addView(shadow);
			
			if(shadowAnim != null)
			{
				shadowAnim.setAnimationListener(new Animation.AnimationListener() 
				{									
					@Override
					public void onAnimationStart(Animation animation) {
						// Nothing
					}					
					@Override
					public void onAnimationRepeat(Animation animation) {
						// Nothing			
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						SetShadowPosition();
					}
				});
				shadowLayout.startAnimation(shadowAnim);
			}
		}
		
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setOrientation(LinearLayout.VERTICAL);
		verLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Pushes the button bar to the bottom of the screen.
		verLayout.setGravity(Gravity.BOTTOM);
		
		verLayout.addView(horLayout);
 		
		// Children added later draw on top, so the pin and shadow cover the map and the buttons.
		relLayout.addView(mZoomView);
		relLayout.addView(verLayout);
		
		if(location != null)
		{
			relLayout.addView(pinLayout);
			relLayout.addView(shadowLayout);
		}
		else
		{
			// With no pin there is nothing to wait for, so the buttons work at once.
			animationFinished = true;
		}

 		return relLayout;
	}

	protected boolean BuildActivityAfterViewsCreated() 
	{
		return true;
	}

	/**
	 * Passes a preference key and a tip text to the shared "Did you know" helper.
	 */
	public void CallDidYouKnow(Context context, int index) {
		String didYouKnowProp = "mapDidYouKnow";
		String message = "Did you know?  You can zoom out/in by long-presing then moving up or down.";
		NorbeRaBaseMain2.DidYouKnow(context, didYouKnowProp, message);
	}

	protected boolean HasHandler() {
		return true;
	}

	/**
	 * Keeps the view and registers this activity as its handler, so DefinesBasicViewItemView is
	 * called to build the content.
	 */
	protected DefinesView SetHandler(DefinesView definesView) {
		definesBasicView = (DefinesBasicView) definesView;
		definesBasicView.SetHandler(this);
		return definesView;
	}

	@Override
	public void onClick(View v) 
	{		
		if(animationFinished == true)
		{
			// The zoom control takes points as fractions of the view: the pin's screen spot, or
			// the centre.
			float zoomX = 0.5f;
			float zoomY = 0.5f;
			if(location != null)
			{
				Display display = getWindowManager().getDefaultDisplay();
				// Example: a pin at screen x 300 on a 480-wide display gives 0.625.
				zoomX = GetPinScreenPosX(mBmpWidth, mBmpHeight) / (float)display.getWidth();
				zoomY = GetPinScreenPosY(mBmpWidth, mBmpHeight) / (float)display.getHeight();
			}
			if(v == zoomInButton)
			{
				// A factor of 1.1 enlarges by 10% around the chosen point, and 0.9 shrinks by 10%.
				mZoomControl.zoom(1.1f, zoomX, zoomY);
			}
			else if(v == zoomOutButton)
			{
				mZoomControl.zoom(0.9f, zoomX, zoomY);
			}
			else if(v == pin)
			{
			}		

			String msg = "finalPosX = "+finalPosX+ " finalPosY = "+finalPosY;
			Log.i("MapActivity", msg);
		}
	}

	/**
	 * Handles only the download for the current map. It stops listening, decodes the file at the
	 * size given in maps xml, and replaces the placeholder. On OutOfMemoryError, the placeholder
	 * stays.
	 */
	public void DownloadLibraryUpdate(String url) 
	{
		if (mapName.equals(url)) 
		{
			Log.e("DefinesImageView", "DownloadLibraryUpdate: " + url);
			imageLibrary.UnRegister(this);
			DownloadLibraryItem item = imageLibrary.GetItem(mapName);
			if (item != null) {
				Bitmap bmp = null;
				try 
				{
					int mapIndex = GetMapIndex(mapName);
					if(mapIndex != -1)
					{
						int width = Integer.parseInt(mapsXml.GetElement(mapIndex).GetAttribute("width"));
						int height = Integer.parseInt(mapsXml.GetElement(mapIndex).GetAttribute("height"));
						
						BitmapFactory.Options resample = new BitmapFactory.Options();
						resample.outWidth = width;
						resample.outHeight = height;
						Log.e("MapActivity", "pre-decode");
						bmp = BitmapFactory.decodeFile(item.GetFilePath(),
								resample);
						Log.e("MapActivity", "post-decode");
					}					
				} 
				catch (OutOfMemoryError e) 
				{
					Log.e("MapActivity", "OutOfMemoryError: "+e.getLocalizedMessage());
					Toast.makeText(this, "Out of Memory Error!", Toast.LENGTH_SHORT).show();
				}
								
				if (bmp != null) 
				{
					mZoomView.setImage(bmp);
					// Forces a redraw, since the zoom state did not change.
					mZoomView.invalidate();
				}				
				else
				{
					Log.e("MapActivity", "Unable to create map bitmap");
				}
			}
		}
	}

	/**
	 * Stops listening, and the placeholder stays on screen.
	 */
	public void DownloadLibraryUpdateFailed(String url) {
		if (mapName.equals(url)) {
			Log.e("DefinesImageView", "DownloadLibraryUpdateFailed: " + mapName);
			imageLibrary.UnRegister(this);
		}
	}

	public void DownloadLibraryUpdatePercent(String url, int percent) {
	}
	
	/**
	 * Called by the zoom view through the handler set in LoadMap. Positions are read from
	 * mZoomControl's zoom state through CalculatePinFinalPos rather than taken from the arguments,
	 * then both overlays are moved.
	 */
	public void Update(float zoomX, float zoomY, float panX, float panY)
	{
		if((location != null) && (animationFinished == true)) 
		{
			CalculatePinFinalPos(mBmpWidth, mBmpHeight);
			SetPinPosition();
			SetShadowPosition();
		}
	}

}
