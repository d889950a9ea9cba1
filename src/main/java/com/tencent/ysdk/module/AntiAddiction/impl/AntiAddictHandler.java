/*
 * Carries out anti-addiction results on the main looper, chosen by message code. Code 1 opens the
 * real-name registration page in a sized web window and reports that it was executed. Codes 2 and
 * 3 pass the result to the game's listener as a login-limit or time-limit notice. The messages are
 * posted by AntiAddictModule, whose listener and openWebView the handler reads through the module
 * field.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.FrameworkContext;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.stat.StatReporter;

import java.util.HashMap;

class AntiAddictHandler extends Handler {

	final AntiAddictModule module;

	AntiAddictHandler(AntiAddictModule module, Looper mainLooper) {
		super(mainLooper);
		this.module = module;
	}

	@Override
	public void handleMessage(@NonNull Message msg) {
		switch (msg.what) {
			case 1:
				// A message whose obj is not an AntiAddictRet is silently dropped.
				if (msg.obj instanceof AntiAddictRet) {
					AntiAddictRet ret = (AntiAddictRet) msg.obj;
					String url = ret.url;
					HashMap<String, String> extras = new HashMap<>();
					extras.put("webview_outer_close", "false");
					// These sizes are fallbacks: openWebView uses them only when the URL lacks a
					// usable width or height for the current orientation.
					extras.put("webview_portrait_height", "95");
					extras.put("webview_portrait_width", "95");
					extras.put("webview_landscape_height", "95");
					extras.put("webview_landscape_width", "80");
					extras.put("pushId", "YSDKRealNameRegister");
					module.openWebView(FrameworkContext.getInstance().getContext(), url, extras,
							new WindowCloseCallback(this));

					// The execution time is taken when the window is requested, in milliseconds;
					// reportExecute converts it to whole seconds.
					module.reportExecute(ret, System.currentTimeMillis());
				}
				break;
			case 2:
				try {
					if (msg.obj instanceof AntiAddictRet && module.listener != null) {
						module.listener.onLoginLimitNotify((AntiAddictRet) msg.obj);
					}
				} catch (Throwable e) {
					StatReporter.reportException(null, e);
				}
				break;
			case 3:
				try {
					if (msg.obj instanceof AntiAddictRet && module.listener != null) {
						module.listener.onTimeLimitNotify((AntiAddictRet) msg.obj);
					}
				} catch (Throwable e) {
					StatReporter.reportException(null, e);
				}
				break;
		}
	}
}
