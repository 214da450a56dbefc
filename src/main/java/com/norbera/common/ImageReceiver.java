/*
 * Downloads one image over HTTP on its own thread. The decoded bitmap is wrapped in an
 * ImageDisplayer together with the target view and fallback image, and handed to a callback.
 * Construction starts the thread immediately, so every field is assigned before start() is called.
 */
package com.norbera.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageReceiver extends Thread {
	
	String url = ""; // the image url to read.
	ImageReceivedCallback callback = null; // Callback method to call when the image is received
	ImageView view = null;
	int defaultImg = 0;
	boolean reduceMemoryUsage = false;

	public ImageReceiver(String url, ImageReceivedCallback callback, ImageView v) {
		this.url = url;
		this.callback = callback;
		this.view = v;
		start();
	}
	
	public ImageReceiver(String url, ImageReceivedCallback callback, ImageView v, int defaultImg) {
		this.url = url;
		this.callback = callback;
		this.view = v;
		this.defaultImg = defaultImg;
		start();
	}

	public void run() {
		try {
			// get the connection
			HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
			connection.connect();
			int responseCode = connection.getResponseCode();
			// Any response other than 200, and a stream that does not decode, only log and
			// disconnect, and the callback is not called.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// read the image stream
				InputStream is = connection.getInputStream();
				Bitmap bmp = BitmapFactory.decodeStream(is);
				if (bmp != null) {
					// Create the displayer
					ImageDisplayer imageDisplayer = new ImageDisplayer(view, bmp, defaultImg);
					// do the callback
					if (callback != null) {
						// Runs on this background thread, and the receivers shown here post the
						// displayer to the UI thread.
						callback.onImageReceived(imageDisplayer);
					}
					connection.disconnect();
				} else {
					Log.e("ImageReceiver", "decode failure on: " + url);
					connection.disconnect();
				}
			} else {
				Log.e("ImageReceiver", "Connection failed(" + responseCode + "): " + this.url);
				connection.disconnect();
			}
		} catch (java.lang.OutOfMemoryError e) {
			Log.e("ImageReceiver", "decodeFile exception: " + e.getLocalizedMessage());
		} catch (IOException e) {
			Log.e("ImageReceiver", "Unable to decode image stream");
		}
	}
}
