/* Stand-in for the Cocos2d-x engine's activity: no native engine or GL renderer runs here. It
 * keeps the running activity, shows onCreateView()'s view, and runs GL-thread work on the main
 * thread handler. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {

	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public Handler getMainThreadHandler() {
		return new Handler(Looper.getMainLooper());
	}

	public void runOnGLThread(Runnable runnable) {
		// Main thread here, not Cocos2d-x's GL thread.
		getMainThreadHandler().post(runnable);
	}
}
