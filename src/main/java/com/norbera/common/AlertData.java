/*
 * Loads alert data into an AlertXml from a stored alert.xml file and tells a handler whether that
 * worked. Request asks a UrlFileStore, created on first use, to download from a URL. On success
 * the stored file is parsed again, and on failure the stored copy is read instead.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class AlertData implements UrlFileStoreHandler {

	private Context context = null;
	private AlertXml alertXml = null;
	private AlertDataHandler handler = null;
	private UrlFileStore urlFileStore = null;

	public AlertData(Context context, AlertDataHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	AlertXml GetAlertXml() {
		if (alertXml == null) 
			alertXml = new AlertXml(null, "alert" );
		return alertXml;
	}

	int GetNumItems() {
		return alertXml.GetNumItems();
	}

	void Request(String url) {
		if (urlFileStore == null) 
			urlFileStore = new UrlFileStore(this.context, this);
		urlFileStore.loadData(url, this);
	}

	/**
	 * A name containing a slash is opened as a file path, and any other name is opened from the
	 * app's private files. A missing file is logged and gives null.
	 */
	public InputStream OpenFileInputStream(Context context, String filename) {
		FileInputStream fis;
		try {
			if (filename.contains("/")) {
				File ifile = new File(filename);
				fis = new FileInputStream( ifile );
			} else {
				fis = context.openFileInput(filename);
			}
		} catch (FileNotFoundException e) {
			Log.e("AlertData", "OpenFileInputStream: FileNotFound: " + e.getLocalizedMessage());
			fis = null;
		}
		return(fis);
	}

	/**
	 * Returns true after calling AlertDataUpdate when a stored alert.xml was parsed; otherwise it
	 * calls AlertDataUpdateFailed and returns false.
	 */
	public boolean ReadAlertData() {
		alertXml = this.GetAlertXml();
		InputStream is = OpenFileInputStream(this.context, "alert.xml");
		if (is != null) {
			Log.d("AlertData", "ReadAlertData - attempting to retrieve stored alert.xml");
			alertXml.parseXmlFile( is, true );
			handler.AlertDataUpdate(context);
			return(true);
		} else {
			Log.d("AlertData", "ReadAlertData - no stored alert.xml");
			handler.AlertDataUpdateFailed();
		}
		return(false);
	}
	
	@Override
	public void UrlFileUpdate(String urlString, String fileName, String filePath) {
		alertXml = this.GetAlertXml();
		InputStream is = OpenFileInputStream(this.context, "alert.xml");
		alertXml.parseXmlFile( is, true );
		handler.AlertDataUpdate(context);
	}

	@Override
	public void UrlFileUpdateFailed(String urlString, int code) {
		ReadAlertData();
	}

}
