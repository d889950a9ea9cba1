/* Stand-in for the game SDK core's context: holds the activity that the game hands it. */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.module.stat.impl.StatState;

public class FrameworkContext {

	private static final FrameworkContext instance = new FrameworkContext();
	private Activity activity;

	public static FrameworkContext getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		StatState.watch(activity);
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}
}
