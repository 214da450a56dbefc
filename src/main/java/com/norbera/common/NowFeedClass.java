package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

abstract public class NowFeedClass implements NowFeedInterface {
	/**
	 * The Handler binds to the Looper of the thread that constructs the feed, so TimerUpdate runs
	 * on that thread.
	 */
	private Handler mHandler = new Handler();
	protected Context context = null;
	protected Activity activity;
	protected NowFeedHandler nowFeedHandler; // This handler is for "this"
												// instance and may or may not
												// be the BaseActivity.
	private boolean inUse = false;
	private boolean timerRunning = false;
	private boolean timerPaused = false;

	public NowFeedClass(Context context, NowFeedHandler handler) {
		this.context = context;
		this.nowFeedHandler = handler;
	}

	@Override
	public boolean InUse() {
		return inUse;
	}

	@Override
	// Set this instance to be in use or not
	public void SetInUse(boolean val) {
		inUse = val;
	}

	@Override
	public void Exit() {
		Log.i("NowFeedClass", "Exiting");
		TimerStop();
	}

	@Override
	public void Pause() {
		Log.i("NowFeedClass", "Pause");
		timerPaused = timerRunning;
		TimerStop();
	}

	@Override
	public void Resume() {
		// A timer that Pause stopped restarts with an update now.
		Log.i("NowFeedClass", "Resume");
		if (timerPaused) {
			TimerStart(0);
		}
	}

	// Call this to start the timer
	void TimerStart(int delayInMsec) {
		timerRunning = true;

		// Removing first keeps at most one tick pending.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, delayInMsec);
	}

	// Call this to stop the timer
	void TimerStop() {
		timerRunning = false;
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	// Notify an update to a handler above
	void Notify() {
		if (nowFeedHandler != null) {
			nowFeedHandler.NowFeedUpdate(this);
		}
	}

	// Define the timer task to be implemented by elements of the list
	protected abstract void TimerUpdate();

	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// Each feed's TimerUpdate re-arms the timer at its own interval.
			TimerUpdate(); // Call the timer update
		}
	};

}
