/* Stand-in for the game SDK core's module base: a named module that the ModuleManager starts. */
package com.tencent.ysdk.module;

import android.util.Log;

public abstract class BaseModule {

	protected String name;

	public void init() {
		Log.d("YSDK", "init module " + name);
	}

	protected void selfCheck() {
		Log.d("YSDK", "self check of module " + name);
	}
}
