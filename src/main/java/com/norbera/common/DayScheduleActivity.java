/*
 * Shows the agenda one day per gallery page, each page a vertically scrolling hour grid with
 * time-block and scheduled-session buttons laid over it. Before the views are built,
 * BeforeActivityCreated lowers hourOffset to the earliest hour of any scheduled session or time
 * block, and that offset sets where the day grids begin. SetHandler wraps the gallery in a header
 * of back and next buttons around a date title. The buttons, the gallery selection and
 * SetTitleText share curIndex and lastCurIndex, so the title is rebuilt only when the day changes.
 * The inner DayViewAdp builds day pages on demand, places buttons at one pixel per minute, and
 * routes button taps to a session screen or a time-block list.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/*
 =========================================================================================
 Class:			DayScheduleActivity

 Purpose:		A custom activity class that is used to Day gallery view screen
 
 =========================================================================================
 */
public class DayScheduleActivity extends NorbeRaActivity implements DefinesGalleryViewHandler, DefinesHandoutButtonHandler, View.OnClickListener, NorbeRaLaunchFactoryHandler {
	DefinesScrollView definesScrollView = null; 
	private DayViewAdp dayViewAdapter = null;
	private DefinesGalleryView definesGalleryView = null;
	private DefinesTextView definesTitleView = null;
	/**
	 * Replaced by every GetDayView call, so it refers to the most recently built day page, not
	 * necessarily the visible one.
	 */
	private ScrollView dayScrollView = null;
	/**
	 * Obtained on the first touch and then shared by the scroll views of all day pages, so
	 * movements from every page accumulate in one tracker.
	 */
	private VelocityTracker velTracker = null;
	/**
	 * curIndex is the day the title should show; lastCurIndex is the day the title was last set
	 * for, and callers compare the two to skip redundant title updates.
	 */
	private int curIndex = 0;
	private int lastCurIndex = 0;
	/**
	 * Pixel height of one hour row; at 60 it makes one pixel equal one minute, which the button
	 * layout relies on because session times are in minutes.
	 */
	private int hourHeight = 60;
	/**
	 * First hour drawn on the grid; it starts at 8 and BeforeActivityCreated only ever lowers it.
	 */
	private int hourOffset = 8;
	
	/**
	 * Scans the agenda entry of every scheduled session, then all time blocks, for the earliest
	 * start, with tsi read as minutes since midnight, and lowers hourOffset to that hour. For
	 * example, a session with tsi 450 gives 450/60 = 7, so the grid starts at 7 am instead of 8.
	 * Scheduled UIDs with no agenda entry are skipped; a non-numeric tsi makes Integer.parseInt
	 * throw.
	 */
	protected boolean BeforeActivityCreated( Bundle savedInstanceState ) {
		Context context = getBaseContext();
		ScheduleXml scheduleXml = ApplicationData.GetScheduleXml(context);
		AgendaXml agendaXml = ApplicationData.GetAgendaXml(context);
		int numSchedule = scheduleXml.GetNumSubItems(0);
		for (int idx=0; idx<numSchedule; idx++) {
			String uid = scheduleXml.GetUID(idx);
			NorbeRaElement el = agendaXml.GetElementFromUID(uid);
			if (el != null) {
				int start = Integer.parseInt(el.GetAttribute("tsi"));
				int end = Integer.parseInt(el.GetAttribute("tei"));
				if (hourOffset > start/60) {
					hourOffset = start/60;
					Log.i("DayScheduleActivity", "Changing hour offset to match earliest scheduled item: " + hourOffset);
				}
			}
		}
		// The time-block value is in minutes, hence the division; with no time blocks it is 1440,
		// giving hour 24, which never lowers the offset.
		int tmpHourOffset = GetStartHourFromTimeBlock()/60;
		Log.i("DayScheduleActivity","hourOffset:" + hourOffset);
		if (tmpHourOffset < hourOffset)
			hourOffset = tmpHourOffset;
		
		
		return true;
	}
		
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}
	
	public void CallDidYouKnow( Context context, int dvi ) {
		NorbeRaBaseMain2.DidYouKnow( context, "mapDidYouKnow", "Did you know?  Select a time-block to add sessions to your schedule." );
	}
	
	/**
	 * Notifying the adapter before the superclass resume makes the gallery rebuild its pages from
	 * the current schedule and agenda data.
	 */
	public void onResume() {
		Log.i("DayScheduleActivity", "OnResume");
		GetGalleryViewAdapter().notifyDataSetChanged();
		super.onResume();		
	}
	
	protected boolean HasHandler() {
		return true;
	}
	
	/**
	 * Registers this activity with the gallery and returns a new container that holds a header row
	 * (back button, date title, next button) above the gallery; the caller uses this container in
	 * place of the gallery. The title is filled from curIndex as soon as the title view exists.
	 */
	protected DefinesView SetHandler( DefinesView definesView )
	{
		DefinesToolbarButton defToolbarButton;
		DefinesLinearView defLv;
		DefinesLinearView defDayLv;
		Context context = getBaseContext();
		
		definesGalleryView = (DefinesGalleryView)definesView;
		definesGalleryView.SetHandler( this );

		defLv = new DefinesLinearView( context, false );
		defLv.SetWidthWrap(false);
		defLv.SetHeightWrap(true);
		
		defDayLv = new DefinesLinearView( context, true );
		defDayLv.SetGravity(Gravity.CENTER_VERTICAL);
				
		// The "back" and "next" names given here are the strings OnHandoutButtonClick compares to
		// choose a direction.
		defToolbarButton = new DefinesToolbarButton( context, this, true, "back", "sp_tb_backxml", "sp_tb_back_sel", "sp_tb_back" );
		defDayLv.AddDefinesView( defToolbarButton, context);

		definesTitleView = new DefinesTextView( context ); 
		definesTitleView.SetSize(18);
		defDayLv.AddDefinesView(definesTitleView, context);
		
		SetTitleText(context);

		defToolbarButton = new DefinesToolbarButton( context, this, true, "next", "sp_tb_nextxml", "sp_tb_next_sel", "sp_tb_next" );
		defDayLv.AddDefinesView( defToolbarButton, context);
		
		defLv.AddDefinesView( defDayLv, context );
		defLv.AddDefinesView( definesGalleryView, context );

		return defLv;
	}
	
	/**
	 * Returns the smallest tsi, in minutes, among all time blocks. It returns 24*60 = 1440 when
	 * the time-block data is missing or empty; divided by 60 that is hour 24, which cannot lower
	 * an offset.
	 */
	public int GetStartHourFromTimeBlock() {
		NorbeRaElement elem;
		String tsi;
		
		int minTime = 24*60; // silly high
		
		Context context = getBaseContext();
		TimeBlockXml timeBlockXml = ApplicationData.GetTimeBlockXml(context);
		
		if (timeBlockXml != null) {
			int num = timeBlockXml.GetNumSubItems(0);
			for ( int idx = 0 ; idx < num; idx++ )
			{
				elem = timeBlockXml.GetElement(0, idx);
				if (elem != null) {
					tsi = elem.GetAttribute("tsi");
					int iTsi = Integer.parseInt(tsi);
					if (iTsi < minTime)
						minTime = iTsi;							
				}
			}
		}
		return minTime;
	}
	
	@Override
	public void onClick(View v) {
		
		
	}
	
	/**
	 * Called by the gallery when a page is selected; the title is rebuilt only when the selected
	 * day differs from the one it was last set for.
	 */
	public void OnItemSelected( int index )
	{
		curIndex = index;
		Log.i( "DayScheduleActivity", "OnItemSelected(" + index + ")" );
		if (curIndex != lastCurIndex) {
			SetTitleText(this.getBaseContext());
		}
	}

	/*
	 =========================================================================================
	 Name:	GetGalleryViewAdapter()

	 Purpose: Called by the DefinesGalleryView() to get the BaseAdapter used to render the list.

	 Return:  Returns the DayViewAdp
	 =========================================================================================
	 */	
	public BaseAdapter GetGalleryViewAdapter()
	{
		if ( dayViewAdapter == null )
		{
			dayViewAdapter = new DayViewAdp(this, this.getBaseContext());
		}
				
		return dayViewAdapter;		
	}
	
	
	/**
	 * Shows the localized long form of the current day's "d" attribute. lastCurIndex is updated
	 * even when no agenda is loaded, so a repeat call for the same day is skipped.
	 */
	private void SetTitleText( Context context ) {
		String d;
		AgendaXml agendaXml = ApplicationData.GetAgendaXml(context);
		
		if (agendaXml != null)
		{
			NorbeRaElement dayElement = agendaXml.GetElement(curIndex);
			d = dayElement.GetAttribute("d");
			d = EPUtility.GetLocalizedLongDate(context, d);			
			definesTitleView.SetText(d);
		}
		lastCurIndex = curIndex;
	}
	
	/**
	 * Reads the gallery position first, so the buttons step from wherever a swipe left the gallery
	 * rather than from a stale curIndex. Back stops at 0 and next stops at getCount()-1; at either
	 * end the click does nothing. The return value is 0 in every case.
	 */
	public int OnHandoutButtonClick( String buttonName, int listItem ) 
	{
		Context c = this.getBaseContext();

		if ( buttonName.equals( "back" ) )
		{
			curIndex = definesGalleryView.GetPos();
			Log.i("SlidesActivity","NEXT: curIndex = " + curIndex);
			if ( (curIndex - 1) >= 0 )
			{
				curIndex--;
				definesGalleryView.MoveTo(curIndex);
				if (lastCurIndex != curIndex)
					SetTitleText(c);
			}
		} else if ( buttonName.equals( "next" ) ) {
			curIndex = definesGalleryView.GetPos();
			Log.i("SlidesActivity","BACK: curIndex = " + curIndex);
			if ( (curIndex + 1) <  GetGalleryViewAdapter().getCount()) {
				curIndex++;
				definesGalleryView.MoveTo(curIndex);
				if (lastCurIndex != curIndex)
					SetTitleText(c);
			}
		}
		
		return 0;
	}
	
	// ========================  DayViewAdp  ==========================
	/*
	 ================================================================================================
	 Class:			DayViewAdp

	 Extends:		base adapter

	 ================================================================================================
	 */
	public class DayViewAdp extends BaseAdapter implements View.OnTouchListener, View.OnClickListener
	{
		int GalItemBg;
		private Context context;
		private Activity activity;
		/**
		 * Buttons sit to the right of a 45-pixel time column and share a 260-pixel lane.
		 */
		private final int buttonXOffset = 45; // width of time column
		private final int buttonWidth = 260;
		/**
		 * Copied from hourOffset when the adapter is constructed, so later changes to hourOffset
		 * do not move the buttons; the hour rows in GetDayView read hourOffset itself.
		 */
		private final int startHour = hourOffset;
		/**
		 * Parallel lists forming a bitmap cache: entry i holds the bitmap built for height
		 * bitmapNumMin[i] and width bitmapWidth[i].
		 */
		private ArrayList<Integer> bitmapNumMin = null;
		private ArrayList<Integer> bitmapWidth = null;
		private ArrayList<Bitmap> bitmapArray = null;

		public DayViewAdp(Activity activity, Context c )
		{
			this.activity = activity;
			context = c;					
		}

		/**
		 * Searches the cache linearly for an exact (numMin, width) match; on a miss it builds the
		 * bitmap and stores it, so each size is drawn once. The three lists are created together
		 * on first use, which keeps their indexes aligned.
		 */
		private Bitmap GetBitmap( Context context, int numMin, int width ) {
			Bitmap bmp = null;

			if (bitmapArray == null) {
				bitmapArray = new ArrayList<Bitmap>();
				bitmapWidth = new ArrayList<Integer>();
				bitmapNumMin = new ArrayList<Integer>();
			}
			int num = bitmapArray.size();
			for (int idx=0; idx<num; idx++) {
				if (bitmapNumMin.get(idx) == numMin && bitmapWidth.get(idx) == width) {
					bmp = bitmapArray.get(idx);
					return bmp;
				}
			}
			bmp = BuildButtonBitmap(context, numMin, width);

			if (bmp != null) {
				bitmapArray.add(bmp);
				bitmapWidth.add(width);
				bitmapNumMin.add(numMin);
			}

			return bmp;
		}

		@Override
		/*
		 =========================================================================================
		 Name:	DayViewAdp.getCount()

		 Purpose: Returns the number of days stored in the AgendaXml object
		 =========================================================================================
		 */                               
		public int getCount() {
			// Re-reads the agenda on each call, so the page count follows the loaded agenda, with
			// one page per top-level agenda item.
			AgendaXml agendaXml = ApplicationData.GetAgendaXml(this.context);
			return agendaXml.GetNumItems();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Allocates a width by numMin ARGB bitmap, one pixel row per minute, and draws a rounded
		 * top-to-bottom gradient into it. Bitmap.createBitmap rejects a zero or negative size, so
		 * numMin and width must be positive.
		 */
		public Bitmap BuildButtonBitmap(Context context, int numMin, int width) {			
			int height = numMin;
			
			Bitmap buttonBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas btnCanvas = new Canvas();		
			btnCanvas.setBitmap(buttonBmp);
			Paint btnPaint = new Paint();
				
			btnPaint.setAntiAlias(true);
			btnPaint.setColor(0xffffffff);
			btnPaint.setAlpha(170);
			
			int talColors[] = { 0xffffff00, 0xffffffff };
			GradientDrawable grd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, talColors );
			grd.setShape(GradientDrawable.RECTANGLE);		
			grd.setCornerRadius(20);
			grd.draw(btnCanvas);
	
			return buttonBmp;
		}
		
		/**
		 * Returns a rounded top-to-bottom gradient from the given colour to white, usable as a
		 * view background.
		 */
		public Drawable BuildButtonDrawable(int color) {
			int talColors[] = { color, 0xffffffff };			
			GradientDrawable grd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, talColors );
			grd.setShape(GradientDrawable.RECTANGLE);		
			grd.setCornerRadius(5);
			return grd;
		}

		/**
		 * Builds a tappable box width by numMin pixels. Its background is the drawable resource
		 * named by file, and its tag is id, which the adapter's onClick reads to decide what to
		 * open. name is drawn in white at strSize.
		 */
		public View CreateButton( Context context, String name, String file, String id, int strSize, int startMin, int numMin, int width )
		{
			RelativeLayout relLayout;
			TextView textView;
			int resID;
			
			relLayout =  new RelativeLayout( context );			
			
			resID = ApplicationData.GetDrawableResource( file, context );
			
			relLayout.setBackgroundColor( Color.TRANSPARENT );
			
			relLayout.setLayoutParams(new ViewGroup.LayoutParams(width, numMin));

			relLayout.setOnClickListener(this);
			relLayout.setTag(id);	
			
			relLayout.setBackgroundResource( resID );			

			textView = new TextView(context);
			textView.setTextColor( Color.WHITE );
			textView.setTextSize(strSize);
			textView.setPadding(5, 5, 5, 5);
			textView.setText(name);
			relLayout.addView(textView);

			return relLayout;			
		}
	
		/**
		 * Builds a new page for dayIndex: a ScrollView over a RelativeLayout holding a column of
		 * hour rows from hourOffset up to 23, then time-block buttons, then scheduled-session
		 * buttons. The session buttons are added last, so they draw above the blocks.
		 */
		public View GetDayView( Context context, View convertView, int dayIndex ) {
			TextView tv;
			LinearLayout verLayout;
			LinearLayout linLayout;
			ImageView iv;
			AgendaXml agendaXml;
			TimeBlockXml timeBlockXml;
			Canvas canvas;
			Paint paint;

			int minHourTime = hourOffset;
			int maxHourTime = 24;
			
			// Rows and line bitmaps are sized from the full display width, not the parent's width.
			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();	
			int screenHeight = display.getHeight();

			agendaXml = ApplicationData.GetAgendaXml(context);
			timeBlockXml = ApplicationData.GetTimeBlockXml(context);

			dayScrollView = new ScrollView(context);
			dayScrollView.setOnTouchListener(this);
			RelativeLayout relLayout =  new RelativeLayout( context );
			relLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			
			verLayout =  new LinearLayout( context );
			verLayout.setOrientation(LinearLayout.VERTICAL);
			verLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));

 			
			// One gray line bitmap, 1 pixel high and 50 pixels narrower than the screen, is shared
			// by the ImageView of every hour row.
			Bitmap lineBmp = Bitmap.createBitmap(screenWidth-50, 1, Bitmap.Config.ARGB_8888);
			canvas = new Canvas();
			canvas.setBitmap(lineBmp);
			paint = new Paint();
			paint.setColor(Color.GRAY);
			canvas.drawLine(0, 0, screenWidth, 1, paint);

			
			// draw lines on the day view here
			for (int idx=minHourTime; idx<maxHourTime; idx++) {
				linLayout = new LinearLayout(context);
				linLayout.setOrientation(LinearLayout.HORIZONTAL);
				linLayout.setGravity(Gravity.CENTER_VERTICAL);
				linLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hourHeight));
					    
				tv = new TextView(context);
				tv.setTextSize(12);
				tv.setPadding(5,0,0,0);
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.BLACK);
				String time;
				
				// 12-hour labels: hours 0 to 11 get "am", 12 shows as "12 pm", and 13 to 23 drop
				// 12, so 15 becomes "3 pm"; hour 0 shows as "0 am".
				if (idx<12) {
					time = "" + idx + " am";
				} else if (idx == 12) {
					time = "" + idx + " pm";
				} else {
					time = "" + (idx-12) + " pm";
				}
				
				tv.setText(time);	
									
				iv = new ImageView(context);
				iv.setBackgroundColor(Color.GRAY);				
			    iv.setImageBitmap(lineBmp);

			    linLayout.addView(tv);
			    linLayout.addView(iv);

				verLayout.addView(linLayout);
			}
			
			
			relLayout.addView(verLayout);
			BucketAlgorithm bucketAlg = new BucketAlgorithm();       	
			BucketTimeBlocks bucketTimeBlocks = new BucketTimeBlocks(timeBlockXml, agendaXml);
			ArrayList<ArrayList<String>> blocksIdListList = new ArrayList<ArrayList<String>>();
			
			
			// Run fills blocksIdListList with lists of time-block ids for the day;
			// DrawButtonsFromIdList then splits the lane width among the ids of each inner list.
			bucketAlg.Run(bucketTimeBlocks, dayIndex, blocksIdListList);
			DrawButtonsFromIdList(context,blocksIdListList,bucketTimeBlocks,dayIndex,"button_alt", relLayout);
			
			
			 ScheduleXml scheduleXml = ApplicationData.GetScheduleXml(context);
	         BucketSchedule bucketSchedule = new BucketSchedule(scheduleXml, agendaXml);
	         ArrayList<ArrayList<String>> idListList = new ArrayList<ArrayList<String>>();
	        
	        // The schedule pass reuses the same algorithm instance with the user's scheduled
	        // items, drawn with the "button" drawable instead of "button_alt".
	        bucketAlg.Run(bucketSchedule, dayIndex, idListList);
		
	
			DrawButtonsFromIdList(context,idListList,bucketSchedule,dayIndex,"button", relLayout);
			
			dayScrollView.addView(relLayout);
			dayScrollView.setId(dayIndex);

			return dayScrollView;	
		}

		/**
		 * Within each inner id list the ids share buttonWidth equally: width = 260/numId, x =
		 * width*idx + 5 + 45, and each button is 2 pixels narrower than its slot. With three ids,
		 * width is 86 and the buttons are 84 wide at x 50, 136 and 222. Text size drops by 2 per
		 * id, giving 16 - 3*2 = 10.
		 */
		public void DrawButtonsFromIdList(Context context,  ArrayList<ArrayList<String>> idListList, BucketObject obj, int day, String buttonName, RelativeLayout relLayout){
 			 View v;
 			 FrameLayout fLayout;
			 int tsi, tei;
			  
			int bucketNum = idListList.size();
			
			for (int bIdx = 0; bIdx < bucketNum; bIdx++) {
			      ArrayList<String> curList = idListList.get(bIdx);
			  
			      int numId = curList.size();
			  
			     for (int idx = 0; idx < numId; idx++) {
			           // Ids the bucket object cannot resolve are logged and skipped; a resolved
			           // one is selected through SetIndex before start, end, id and name are read
			           // for list position idx.
			           int eventIdx = obj.GetIndex(curList.get(idx));
				      if (eventIdx != -1) {
					       obj.SetIndex(eventIdx, day);
					       tsi = obj.GetStart(idx, day);
					       tei = obj.GetEnd(idx, day);
					       String id,name;
					       id = obj.GetId(idx, day);
					       name = obj.GetName(idx, day);
					       // tsi and tei are minutes and an hour row is 60 pixels, so the button
					       // is one pixel tall per minute.
					       int height = tei - tsi;
					       int width = buttonWidth/numId;
					       int offset = (width * idx)+5;
					       // Vertical position from the top of the grid is the minutes past the
					       // first hour plus 30, the middle of a 60-pixel row, where the centred
					       // label and line sit. With startHour 8 and tsi 570 (9:30): 570 - 480 +
					       // 30 = 120, which is half an hour below the 9 am line at 90.
					       int start = tsi - (startHour * hourHeight)+30; // padding
					       v = CreateButton(context, name, buttonName, id, 16 - numId*2, start, height, width-2);
					       // Each button gets its own FrameLayout, added at the RelativeLayout's
					       // origin; the frame's left and top padding moves the button to its x
					       // and y.
					       fLayout = new FrameLayout(context);
					       relLayout.addView(fLayout);
					       
					       fLayout.setPadding(offset + buttonXOffset, start, 0,0);
					       fLayout.addView(v);
					       
					     	
				      } else {
					      Log.e("DayScheduleActivity", "Unable to get EventIndex for item " + idx + " from ScheduleXml: " + curList.get(idx));
				      }
			      }
			}
		}
				
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();

			return GetDayView( context, convertView, position );
		}
		
		
		/**
		 * Feeds every touch on a day page into the shared tracker and compares absolute velocities
		 * in pixels per second. A mainly horizontal move returns true, consuming the event so the
		 * ScrollView does not act on it. A mainly vertical or still touch returns false and the
		 * ScrollView scrolls; equal speeds count as vertical.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			if ( velTracker == null )
			{
				velTracker = VelocityTracker.obtain();
			}
			
			velTracker.addMovement(event);
			velTracker.computeCurrentVelocity(1000);

			float xVel = velTracker.getXVelocity();
			float yVel = velTracker.getYVelocity();
		
			if ( xVel < 0.0 )
			{
				xVel = -xVel;
			}
			
			if ( yVel < 0.0 )
			{
				yVel = -yVel;
			}
		
			// This needs to be tweaked to control how fast the gallery needs to move in
			// order to let the touch event to propagate to the other listeners.
		
			if ( xVel > yVel )
			{
				return true;
			}
		
			return false;
		}
		
		/**
		 * Ids are first matched against time blocks. A block counts the sessions of its day that
		 * start in [tsi, tei) and match its type; an empty type matches every type. Exactly one
		 * session opens that session. More than one opens the time-block list. None does nothing.
		 * Only when no block matches, or no time blocks are loaded, is the id looked up as a
		 * session UID.
		 */
		@Override
		public void onClick(View v) {        	
        	// The tag set by CreateButton holds a time-block or session id; views without a tag
        	// are ignored.
        	String id = (String) v.getTag();
        	int cnt = 0;
        	if (id != null) {
        		
        		Context context = this.context;
        				
        		TimeBlockXml timeBlockXml = ApplicationData.GetTimeBlockXml(context);
    			if (timeBlockXml != null) {
    				int num = timeBlockXml.GetNumSubItems(0);
    				for ( int idx = 0 ; idx < num; idx++ ) 
    				{	
    					NorbeRaElement elem = timeBlockXml.GetElement(0, idx);
    					// Only the first time block whose id attribute equals the tag is handled,
    					// and the method returns after it whether or not anything was launched.
    					if (elem != null && id.equals(elem.GetAttribute("id")) ) {	
    						String day = elem.GetAttribute("day");
    						String tsi = elem.GetAttribute("tsi");
    						int iTsi = 0;
    						String tei = elem.GetAttribute("tei");
    						String blockType = elem.GetAttribute("type");
    						if (blockType == null)
    							blockType = "";
    						
    						iTsi = Integer.parseInt(tsi);
        					int iTei = Integer.parseInt(tei);        						 
			         		AgendaXml xml = ApplicationData.GetAgendaXml(context);
    						
			         		int val = 0;
        					NorbeRaElement dayElement = null;
							int dayIndex = -1; 
    						NorbeRaElement sessionElement = null;
							String day1 = null;
							// The block's day is matched to an agenda day by comparing "d"
							// strings. If several days match, the last one wins; if none match,
							// dayIndex stays -1 and the click does nothing.
							int numDays = xml.GetNumItems();
							for ( int idx1 = 0 ; idx1 < numDays; idx1++ ) 
							{
								dayElement = xml.GetElement(idx1); 					
								day1 = dayElement.GetAttribute("d");
								if (day1.equals(day)) {
									dayIndex = idx1;
								}
							}
							
	    			        
							if (dayIndex != -1) {
								 val = 0;
								sessionElement = null;
								int numsi = xml.GetNumSubItems(dayIndex);
								for ( int idx1 = 0 ; idx1 < numsi; idx1++ ) 
								{
									sessionElement = xml.GetElement(dayIndex, idx1);
									
									if (sessionElement != null) {
										String sessionTsi = sessionElement.GetAttribute("tsi");
										int itsi = Integer.parseInt(sessionTsi);
										String sessionTei = sessionElement.GetAttribute("tei");
					    				int itei = Integer.parseInt(sessionTei);
					    				NorbeRaElement typeElement = sessionElement.GetSubElement("Type");
					    				String typeStr = (typeElement != null) ? typeElement.GetAttribute("s") : "";
					    				// The range is half-open: for a block with tsi 540 and tei
					    				// 600, a session starting at 570 counts but one starting
					    				// at 600 does not. val keeps the index of the last counted
					    				// session, which is the one opened when cnt is 1.
					    				if (itsi >= iTsi && itsi < iTei) {
					    					if (blockType.equals(typeStr) || blockType.equals("")) {
					    						cnt++;
					    						val = idx1;
					    					}
					    				}
									}				    					
								}
								if (cnt == 1) {
									NorbeRaLaunchFactory.LaunchSessionViewActivity( activity, context, dayIndex, val, (NorbeRaLaunchFactoryHandler)activity );
									return;		    			        
								}
							}
							// Several matching sessions open the time-block list, which receives
							// the block's raw day, type and time strings.
							if (cnt > 1)
								NorbeRaLaunchFactory.LaunchAgendaTimeBlockActivity(this.activity, this.context, day, blockType, tsi, tei);
							return;
    				        
    					}    					
    				}
    			}
    			
	    			// Fallback lookup: once GetElementFromUID finds the element, the agenda's
	    			// GetDay and GetEvent values are passed as the session's day and event
	    			// indexes. An id found nowhere does nothing.
	    			Log.i("DayScheduleActivity", "looking up id as session item:" + id);
	    			NorbeRaElement elem;
	    			
	    			AgendaXml agendaXml = ApplicationData.GetAgendaXml(context);
	    			if (agendaXml != null) {
	    				elem = agendaXml.GetElementFromUID(id);
	    				if (elem != null) {
	    					int day = agendaXml.GetDay();
	    					int event = agendaXml.GetEvent();
	    					NorbeRaLaunchFactory.LaunchSessionViewActivity(activity, context, day, event, (NorbeRaLaunchFactoryHandler)activity);
	    					Log.i("DayScheduleActivity", "Launching SessionView for day=" + day + " event=" + event);
	    					return;
	    				}
	    			}
    			
        	}        	
		}

	}
	

}
