/*
 * Receives manifest download progress percentages and a final success flag.
 */
package com.norbera.common;

public interface ManifestDownloadHandler 
{
	public void ManifestDownloadUpdate(int percent);
	public void ManifestDownloadFinished(boolean success);
}
