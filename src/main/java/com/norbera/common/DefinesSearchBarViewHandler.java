/*
 * Callback that receives the typed text whenever the search bar is submitted.
 */
package com.norbera.common;

public interface DefinesSearchBarViewHandler
{
	public int OnSearchBarButtonClick(String data);
}
