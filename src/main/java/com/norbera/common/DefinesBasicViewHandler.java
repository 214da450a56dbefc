/*
 * Supplies the one content view a DefinesBasicView places in its frame.
 */
package com.norbera.common;

import android.view.View;

/**
 * Builds the content that a DefinesBasicView shows.
 */
public interface DefinesBasicViewHandler
{
	public View DefinesBasicViewItemView();
}
