/* Stand-in for the game SDK core's app state: whether the activity that FrameworkContext holds
 * is in the foreground. The game hands over its running activity, which counts as in front
 * until its own lifecycle says otherwise. */
package com.tencent.ysdk.module.stat.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class StatState implements Application.ActivityLifecycleCallbacks {

	private static boolean foreground;

	public static boolean isAppForeground() {
		return foreground;
	}

	public static void watch(Activity activity) {
		foreground = true;
		activity.registerActivityLifecycleCallbacks(new StatState());
	}

	@Override
	public void onActivityResumed(Activity activity) {
		foreground = true;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		foreground = false;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
