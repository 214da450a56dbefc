/*
 * Stand-in for the image zoom library's ZoomState (no registry serves that library), written from
 * MapActivity's calls. Zoom 1 fits the whole image in the view; pan is the image point at the
 * view's centre, as a fraction of the image's width and height.
 */
package com.sonyericsson.zoom;

import java.util.Observable;

public class ZoomState extends Observable {
	private float zoom = 1f;
	private float panX = 0.5f;
	private float panY = 0.5f;

	/**
	 * Horizontal zoom relative to the view, for an aspect quotient (image aspect over view
	 * aspect): the fitted image fills the view's width when it is relatively wider.
	 */
	public float getZoomX(float aspectQuotient) {
		return zoom * Math.min(1f, aspectQuotient);
	}

	public float getZoomY(float aspectQuotient) {
		return zoom * Math.min(1f, 1f / aspectQuotient);
	}

	public float getZoom() {
		return zoom;
	}

	public float getPanX() {
		return panX;
	}

	public float getPanY() {
		return panY;
	}

	public void setZoom(float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			setChanged();
		}
	}

	public void setPanX(float panX) {
		if (panX != this.panX) {
			this.panX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != this.panY) {
			this.panY = panY;
			setChanged();
		}
	}
}
