/*
 * Both callbacks carry the URL, which lets one handler tell several downloads apart.
 */
package com.norbera.common;

/**
 * Callbacks from a UrlFileStore download: the stored file's folder and name, or the failure code.
 */
public interface UrlFileStoreHandler
{
	public void UrlFileUpdate(String url, String path, String name);
	public void UrlFileUpdateFailed(String url, int code);
}
