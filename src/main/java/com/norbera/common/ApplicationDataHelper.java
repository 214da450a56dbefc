/*
 * Forwards manifest download completion and progress callbacks to the matching static
 * ApplicationData methods.
 */
package com.norbera.common;

public class ApplicationDataHelper implements ManifestDownloadHandler {

	@Override
	public void ManifestDownloadFinished(boolean result) {
		ApplicationData.DownloadFinished(result);
	}

	@Override
	public void ManifestDownloadUpdate(int perc) {
		ApplicationData.DownloadUpdate(perc);
	}

}
