/*
 * Turns horizontal flings into next and previous requests on a handler, which must be set before a
 * fling arrives.
 */
package com.norbera.common;

import android.view.MotionEvent;

public class GestureDetector extends android.view.GestureDetector.SimpleOnGestureListener {
	private static final float SWIPE_MIN_DISTANCE = 0.0F;
	private static final float SWIPE_MAX_OFF_PATH = 0.0F;
	private static final float SWIPE_THRESHOLD_VELOCITY = 0.0F;

	GestureDetectorHandler handler = null;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// With all thresholds at zero, any vertical drift rejects the fling, and any horizontal
		// movement with nonzero speed counts. A leftward fling shows the next item and a rightward
		// fling shows the previous one.
		if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
			return false;
		}
		try {
			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				if(handler.CanFlipRight() == false) {
					return false;
				}
				else {
					handler.ShowNext();
				}
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				if(handler.CanFlipLeft() == false) {
					return false;
				}
				else {
					handler.ShowPrevious();
				}
			}
		} catch (Exception e) {
			// nothing
		}
		return true;
	}
}
