/*
 * Stand-in for the image zoom library's BasicZoomControl (no registry serves that library),
 * written from MapActivity's calls. Points are given as fractions of the view (0.5, 0.5 is its
 * centre).
 */
package com.sonyericsson.zoom;

public class BasicZoomControl {
	private final ZoomState state = new ZoomState();
	private AspectQuotient aspectQuotient = new AspectQuotient();

	public ZoomState getZoomState() {
		return state;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		this.aspectQuotient = aspectQuotient;
	}

	/**
	 * Zooms by factor, keeping the image point under the view point (x, y) in place.
	 */
	public void zoom(float factor, float x, float y) {
		float aq = aspectQuotient.get();
		float zoomX0 = state.getZoomX(aq);
		float zoomY0 = state.getZoomY(aq);
		// Zoom and pan are left unbounded here, where the library's control keeps zoom within set
		// limits and pan within the image.
		state.setZoom(state.getZoom() * factor);
		float zoomX1 = state.getZoomX(aq);
		float zoomY1 = state.getZoomY(aq);
		state.setPanX(state.getPanX() + (x - 0.5f) * (1f / zoomX0 - 1f / zoomX1));
		state.setPanY(state.getPanY() + (y - 0.5f) * (1f / zoomY0 - 1f / zoomY1));
		state.notifyObservers();
	}

	/**
	 * Moves the image by dx, dy, given as fractions of the view.
	 */
	public void pan(float dx, float dy) {
		float aq = aspectQuotient.get();
		state.setPanX(state.getPanX() - dx / state.getZoomX(aq));
		state.setPanY(state.getPanY() - dy / state.getZoomY(aq));
		state.notifyObservers();
	}
}
