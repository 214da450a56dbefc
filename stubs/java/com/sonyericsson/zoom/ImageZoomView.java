/*
 * Stand-in for the image zoom library's ImageZoomView (no registry serves that library), written
 * from MapActivity's calls: draws the image at the zoom state's zoom and pan, and reports each
 * change of the state to its handler.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends View implements Observer {
	private final AspectQuotient aspectQuotient = new AspectQuotient();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap bitmap;
	private ZoomState state;
	private ImageZoomViewHandler handler;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setZoomState(ZoomState state) {
		if (this.state != null) {
			this.state.deleteObserver(this);
		}
		this.state = state;
		state.addObserver(this);
		invalidate();
	}

	public void SetImageZoomViewHandler(ImageZoomViewHandler handler) {
		this.handler = handler;
	}

	public AspectQuotient getAspectQuotient() {
		return aspectQuotient;
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		aspectQuotient.update(getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (bitmap != null) {
			aspectQuotient.update(w, h, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || state == null) {
			return;
		}
		float aq = aspectQuotient.get();
		float scaleX = state.getZoomX(aq) * getWidth() / bitmap.getWidth();
		float scaleY = state.getZoomY(aq) * getHeight() / bitmap.getHeight();
		float left = getWidth() / 2f - state.getPanX() * bitmap.getWidth() * scaleX;
		float top = getHeight() / 2f - state.getPanY() * bitmap.getHeight() * scaleY;
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(left, top, left + bitmap.getWidth() * scaleX, top + bitmap.getHeight() * scaleY), paint);
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
		if (handler != null) {
			float aq = aspectQuotient.get();
			handler.Update(state.getZoomX(aq), state.getZoomY(aq), state.getPanX(), state.getPanY());
		}
	}
}
