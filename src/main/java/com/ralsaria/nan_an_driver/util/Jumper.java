/*
 * Makes a view bob on the UI thread. attachToView records a deadline and posts this Runnable, and
 * each run flips the view between -height and 0 and reposts itself every half period until the
 * deadline passes. At that point the view is left at 0 and onEnd runs. stopThread cancels the
 * pending run and resets the offset without calling onEnd.
 */
package com.ralsaria.nan_an_driver.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

/**
 * Makes a view (the map's location marker) hop: up by height px and back every period ms, for a
 * given time, on the UI thread.
 */
public class Jumper implements Runnable {
	private final int period;
	private final int height;
	private View view;
	private Runnable onEnd;
	private long end;
	private boolean up;

	public Jumper(int period, int height) {
		this.period = period;
		this.height = height;
	}

	public void attachToView(Activity activity, View view, Runnable onEnd, int duration) {
		this.view = view;
		this.onEnd = onEnd;
		end = SystemClock.uptimeMillis() + duration;
		view.post(this);
	}

	@Override
	public void run() {
		boolean going = SystemClock.uptimeMillis() < end;
		// Once the deadline has passed, up is forced to false, so the last frame always puts the
		// view back at rest.
		up = going && !up;
		view.setTranslationY(up ? -height : 0);
		if (going) {
			// Half a period per state gives one full hop per period: with 600 ms the view spends
			// 300 ms up and 300 ms down.
			view.postDelayed(this, period / 2);
		} else if (onEnd != null) {
			onEnd.run();
		}
	}

	public void stopThread() {
		if (view != null) {
			view.removeCallbacks(this);
			view.setTranslationY(0);
		}
	}
}
