/*
 * Handler that runs the QR decode loop for QRActivity. StartDecoding asks the camera for one
 * preview frame, which comes back as a DECODE message with the pixel data and the frame width and
 * height. QRDecode tries to read a QR code from that frame. On a hit it posts SUCCESS, which hands
 * the result to the activity. On a miss it posts START, which asks for the next frame. The loop
 * ends after the first success, because SUCCESS asks for no new frame.
 */
package com.norbera.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public final class QRActivityHandler extends Handler {

	private final QRCodeReader reader;
	/**
	 * Starts out null; restartPreviewAndDecode acts only while it is SUCCESS.
	 */
	private State state;
	private final QRActivity activity;
	
	public final int START = 9;
	public final int AUTO_FOCUS = 10;
	public final int RESTART = 11;
	public final int SUCCESS = 12;
	public final int RESULT = 14;
	public final int DECODE = 15;	
	public final int QUIT = 16;
	
	private enum State {
		PREVIEW,
		SUCCESS,
		DONE
	}
	
	QRActivityHandler(QRActivity act) {
	    this.activity = act;
	    this.reader = new QRCodeReader();
	}
	
	public void StartDecoding()
	{
		// Asks for exactly one frame; each further frame needs another call.
		CameraManager.get().requestPreviewFrame(this, DECODE);
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		
		switch (message.what)
		{
		case START:
		{
			Log.i("QRActivityHandler", "Start");
			StartDecoding();
			break;
		}
		case AUTO_FOCUS:
		{
			Log.i("QRActivityHandler", "AutoFocus");
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			break;
		}
		case RESTART:
		{
			Log.i("QRActivityHandler", "Restart");
			restartPreviewAndDecode();
			break;
		}
		case SUCCESS:
		{
			Log.i("QRActivityHandler", "Success");
			// No bitmap goes along with the result, so onDecode gets null for its barcode
			// argument.
			activity.onDecode((Result) message.obj, null);
			break;
		}
		case DECODE:
		{
			Log.i("QRActivityHandler", "Decode");
		    CameraManager.get().requestAutoFocus(this, 1000);
			// obj carries the frame bytes, arg1 the width and arg2 the height.
			QRDecode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		}
		}
	}

	private void QRDecode(byte[] data, int width, int height) {
		Log.i("QRActivityHandler", "QRDecode("+width+","+height+")");
		long start = System.currentTimeMillis();
		Result rawResult = null;
		
		if (width > 0 && height > 0)
		{
			// Uses the whole frame (offset 0,0 at full size) without mirroring, so a code anywhere
			// in view can be found.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
					height, 0, 0, width, height, false);
									
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try 
			{
				rawResult = reader.decode(bitmap);
			}
			catch (ReaderException re)
			{
				Log.i("QRActivityHandler", "ReaderException: "+re.getLocalizedMessage());
				// continue
			}
			finally 
			{
				// Clears the reader's state so the next frame is decoded fresh, whether or not
				// this one succeeded.
				reader.reset();
			}
		}
			
		if (rawResult != null)
		{
			long stop = System.currentTimeMillis();
			Log.d("QRActivityHandler", "QR Code (" + (stop - start) + "ms):\n" + rawResult.toString());
			// The target is this same handler, as returned by the activity, so the SUCCESS case
			// above receives the result.
			Message message = Message.obtain(activity.getHandler(), SUCCESS, rawResult);
		    message.sendToTarget();
		}
		else
		{
			// send msg to handle again
			Message message = Message.obtain(activity.getHandler(), START);
			message.sendToTarget();
		}
	}

	private void restartPreviewAndDecode() {
		// Goes back to PREVIEW and refocuses only when leaving SUCCESS; in any other state the
		// call does nothing.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
		}
	}
}
