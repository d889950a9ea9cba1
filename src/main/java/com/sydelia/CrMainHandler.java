package com.sydelia;

import android.os.Handler;
import android.os.Looper;

/**
 * The activity's Handler on the main looper, which the engine uses to run work on the UI thread.
 */
public class CrMainHandler extends Handler {

	/**
	 * Binds to the main looper, so its messages run on the UI thread whatever thread builds it.
	 */
	public CrMainHandler() {
		super(Looper.getMainLooper());
	}
}
