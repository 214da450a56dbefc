/*
 * Stand-in for the image zoom library's LongPressZoomListener (no registry serves that library):
 * a drag pans the image; a long press and then a drag up or down zooms about the pressed point.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LongPressZoomListener implements View.OnTouchListener {
	private final int touchSlop;
	private final long longPressTimeout = ViewConfiguration.getLongPressTimeout();
	private BasicZoomControl zoomControl;
	private float downX, downY, lastX, lastY;
	private long downTime;
	private boolean dragging, zooming;

	public LongPressZoomListener(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomControl(BasicZoomControl zoomControl) {
		this.zoomControl = zoomControl;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				downTime = event.getEventTime();
				dragging = zooming = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && !zooming) {
					if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
						return true;
					}
					// The mode is fixed only at the first move past the slop, without vibrating,
					// where the library switches to zooming, with a vibration, once the press
					// outlasts the timeout.
					zooming = event.getEventTime() - downTime >= longPressTimeout;
					dragging = !zooming;
				}
				if (zooming) {
					zoomControl.zoom((float) Math.pow(20, (lastY - y) / v.getHeight()),
							downX / v.getWidth(), downY / v.getHeight());
				} else {
					zoomControl.pan((x - lastX) / v.getWidth(), (y - lastY) / v.getHeight());
				}
				lastX = x;
				lastY = y;
				return true;
			default:
				dragging = zooming = false;
				return true;
		}
	}
}
