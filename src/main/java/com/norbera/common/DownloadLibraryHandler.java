/*
 * Callbacks a download item uses to report completion, percent progress and failure for a url.
 */
package com.norbera.common;

public interface DownloadLibraryHandler
{
	public void DownloadLibraryUpdate( String url );
	public void DownloadLibraryUpdatePercent( String url, int percent );
	public void DownloadLibraryUpdateFailed( String url );
}
