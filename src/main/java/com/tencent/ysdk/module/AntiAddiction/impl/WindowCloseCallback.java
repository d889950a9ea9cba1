/*
 * Forwards the web window's close event to the listener set through setRegisterWindowClose. The
 * listener is read from the module at close time, so one registered after the window opened is
 * still used; nothing happens if none is set.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.web.browser.WebBrowser;

class WindowCloseCallback implements WebBrowser.BrowserCloseListener {

	final AntiAddictHandler handler;

	WindowCloseCallback(AntiAddictHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClose() {
		if (handler.module.windowCloseListener != null) {
			handler.module.windowCloseListener.onWindowClose();
		}
	}
}
