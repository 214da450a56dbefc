/*
 * Paging callbacks asked whether a fling may flip the page and told to flip it.
 */
package com.norbera.common;

/**
 * Paging for GestureDetector's flings.
 */
public interface GestureDetectorHandler
{
	public boolean CanFlipRight();
	public boolean CanFlipLeft();
	public void ShowNext();
	public void ShowPrevious();
}
