/*
 * Both calls carry the image URL, so one handler can serve several image views.
 */
package com.norbera.common;

/**
 * Told when a DefinesImageView's downloaded image arrives, or fails.
 */
public interface DefinesImageViewHandler
{
	public void OnDefinesImageViewUpdate(String imageUrl);
	public void OnDefinesImageViewUpdateFailed(String imageUrl);
}
