/* Stand-in for the game SDK core's statistics reporter: logs the events and exceptions it gets. */
package com.tencent.ysdk.module.stat;

import android.util.Log;

import java.util.Map;

public class StatReporter {

	private static final String TAG = "YSDK_Stat";

	public static void reportException(String where, Throwable e) {
		Log.e(TAG, "exception in " + where, e);
	}

	public static void reportEvent(String name, int code, String message, Map<String, String> params, long time,
			boolean realTime) {
		Log.i(TAG, name + " " + code + " " + message + " " + params + " at " + time);
	}
}
