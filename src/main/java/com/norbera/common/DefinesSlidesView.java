/*
 * Builds a horizontal pager of numSlides empty ImageViews inside a HorizontalScrollView, where
 * each page is as wide as the scroll view. Touches go first to a GestureDetector, whose fling
 * handler steps activeFeature one page left or right. A touch that ends without a fling snaps to
 * the nearest page instead. Both paths share activeFeature and scroll to activeFeature times the
 * measured width.
 */
package com.norbera.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DefinesSlidesView extends DefinesView {

	/**
	 * Minimum horizontal travel in pixels, and minimum fling speed in pixels per second, for a
	 * fling to turn the page.
	 */
	private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;
    private android.view.GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    private int activeFeature = 0;
    private int numSlides;

	public DefinesSlidesView(Context context, int numSlides) {
		super(context);

		this.numSlides = numSlides;
	}

	@Override
	public View BuildView(Context context) {
				
		LinearLayout linLayout;
		ImageView iv;
				
		sv = new HorizontalScrollView(context);
		linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);		

		for(int idx =0; idx < numSlides; idx++){
			iv = new ImageView(context);
			// Slide ids start at 100, so slide 0 gets 100 and slide 2 gets 102.
			iv.setId(idx + 100);

			linLayout.addView(iv);
		}		

		//Gesture detection
		gestureDetector = new android.view.GestureDetector(new MyGestureDetector());

		sv.addView(linLayout);

		sv.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				if (gestureDetector.onTouchEvent(event)) {
					return true;
				}
				else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// snap to the nearest slide
					int scrollX = sv.getScrollX();
					int featureWidth = sv.getMeasuredWidth();
					// Rounds to the nearest page: with width 320 and scrollX 500, (500 + 160) /
					// 320 = 2, so the view settles at 640.
					activeFeature = ((scrollX + (featureWidth/2))/featureWidth);						        
					int scrollTo = activeFeature*featureWidth;
					sv.smoothScrollTo(scrollTo, 0);	
					return true;
				}		
				else{
					return false;
				}
			}
		});

		return sv;
	}	
		
	class MyGestureDetector extends android.view.GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {	            
				//right to left swipe			
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					// Advances one page but clamps at the last slide, so a fling on the final page
					// stays put.
					activeFeature = (activeFeature < (numSlides-1))? activeFeature+1:numSlides-1;

					sv.smoothScrollTo(activeFeature*sv.getMeasuredWidth(), 0);				

					return true;	                
				}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					//left to right swipe

					activeFeature = (activeFeature > 0)? activeFeature-1:0;

					sv.smoothScrollTo(activeFeature*sv.getMeasuredWidth(), 0);

					return true;
				}	            			
			} catch (Exception e) {
				// ignored
			}
			return false;
		}    
	}	
	
	private HorizontalScrollView sv;
}
