/*
 * Stand-in for the Bump phone-to-phone SDK (the service is gone and no registry serves the SDK):
 * a connection hands what one side sends to the listener of the other side. With no second phone
 * here, the other side is this phone, so the data loops back to the sender.
 */
package com.bumptech.bumpapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

public class BumpConnection implements Parcelable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BumpAPIListener listener;
	private final BumpConnection peer = this;

	public void setListener(BumpAPIListener listener) {
		this.listener = listener;
	}

	public void send(final byte[] data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (peer.listener != null) {
					peer.listener.bumpDataReceived(data);
				}
			}
		});
	}

	public void disconnect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.bumpDisconnect(BumpDisconnectReason.END_USER_QUIT);
				}
			}
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<BumpConnection> CREATOR = new Creator<BumpConnection>() {
		@Override
		public BumpConnection createFromParcel(Parcel source) {
			return new BumpConnection();
		}

		@Override
		public BumpConnection[] newArray(int size) {
			return new BumpConnection[size];
		}
	};
}
