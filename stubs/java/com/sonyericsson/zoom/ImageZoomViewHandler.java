/*
 * Stand-in for the image zoom library (no registry serves it): told of every zoom or pan of an
 * ImageZoomView.
 */
package com.sonyericsson.zoom;

public interface ImageZoomViewHandler {
	void Update(float zoomX, float zoomY, float panX, float panY);
}
