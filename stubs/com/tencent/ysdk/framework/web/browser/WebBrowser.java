/* Stand-in for the game SDK core's web window: a dialog holding a WebView, sized by the given
 * percentages of the screen, that tells its close listener when it closes. */
package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebView;

import java.util.Map;

public class WebBrowser {

	public interface BrowserCloseListener {
		void onClose();
	}

	private final Dialog dialog;
	private final WebView webView;
	private BrowserCloseListener closeListener;

	WebBrowser(Activity activity, int widthPercent, int heightPercent) {
		webView = new WebView(activity);
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(webView);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (closeListener != null) {
					closeListener.onClose();
				}
			}
		});
		if (widthPercent > 0 && heightPercent > 0) {
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			dialog.getWindow().setLayout(metrics.widthPixels * widthPercent / 100,
					metrics.heightPixels * heightPercent / 100);
		}
	}

	/**
	 * Shows the page; "webview_outer_close" set to "true" in the config lets a touch outside
	 * close it.
	 */
	public void loadUrl(String url, Map<String, String> headers, Map<String, String> config) {
		if (headers == null) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(url, headers);
		}
		dialog.setCanceledOnTouchOutside(config != null && "true".equals(config.get("webview_outer_close")));
		dialog.show();
	}

	public void setCloseListener(BrowserCloseListener closeListener) {
		this.closeListener = closeListener;
	}
}
