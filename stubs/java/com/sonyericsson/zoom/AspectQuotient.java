/*
 * Stand-in for the image zoom library's AspectQuotient (no registry serves that library): the
 * image's aspect ratio divided by the view's, kept up to date by ImageZoomView.
 */
package com.sonyericsson.zoom;

public class AspectQuotient {
	private float quotient = 1f;

	public float get() {
		return quotient;
	}

	void update(float viewWidth, float viewHeight, float imageWidth, float imageHeight) {
		if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
			quotient = (imageWidth / imageHeight) / (viewWidth / viewHeight);
		}
	}
}
