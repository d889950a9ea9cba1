/* Stand-in for the game SDK core's browser factory: every type opens the dialog WebBrowser. */
package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;

public class BrowserFactory {

	public static WebBrowser create(int type, Activity activity, int widthPercent, int heightPercent) {
		return new WebBrowser(activity, widthPercent, heightPercent);
	}
}
