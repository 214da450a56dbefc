/*
 * Receives the slide view's horizontal scroll position on each update.
 */
package com.norbera.common;

/**
 * Told where a slide view has scrolled to.
 */
public interface DefinesSlideViewHandler
{
	public void PositionUpdate(int xPos);
}
