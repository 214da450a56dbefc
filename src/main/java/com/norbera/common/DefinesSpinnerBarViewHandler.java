/*
 * Lets a handler accept or override the spinner bar's selected position.
 */
package com.norbera.common;

public interface DefinesSpinnerBarViewHandler
{
	/**
	 * Called with the chosen position; returns the position kept.
	 */
	public int OnSpinnerBarViewChange(int position);
}
