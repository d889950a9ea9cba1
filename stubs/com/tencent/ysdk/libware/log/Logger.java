/* Stand-in for the game SDK core's logger: writes to the Android log. */
package com.tencent.ysdk.libware.log;

import android.util.Log;

public class Logger {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
