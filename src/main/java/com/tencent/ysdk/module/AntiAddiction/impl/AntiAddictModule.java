/*
 * Implements anti-addiction on top of the login response and a play-time timer. Login rules are
 * parsed into AntiAddictRet values. Each value is given to the login callback at once and posted
 * to the main-thread handler for the web window or the listener. setGameStart sends a type 11
 * report and registers a GameDurationTimer under "YSDKGameDuration", and that timer sends periodic
 * type 12 reports. setGameBackground and setGameEnd remove the timer and send type 13 with the
 * remaining seconds, and resetGameStartFromBackground registers the timer again. Time-report
 * responses pass through AntiAddictTimeCallback, which posts time-limit results; init must run
 * first because it creates the handler and reads the switch.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.FrameworkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.ReportManager;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.framework.timer.CacheItem;
import com.tencent.ysdk.framework.timer.GameStateStore;
import com.tencent.ysdk.framework.web.browser.BrowserFactory;
import com.tencent.ysdk.framework.web.browser.WebBrowser;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionInterface;
import com.tencent.ysdk.module.AntiAddiction.impl.rule.AntiAddictQuery;
import com.tencent.ysdk.module.AntiAddiction.impl.rule.AntiAddictRule;
import com.tencent.ysdk.module.AntiAddiction.impl.server.model.ExecuteRecord;
import com.tencent.ysdk.module.AntiAddiction.impl.server.model.GameTimeRecord;
import com.tencent.ysdk.module.AntiAddiction.impl.server.request.ExecuteReportRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.server.request.GameTimeRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.server.response.AntiAddictResponse;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.stat.impl.StatState;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @brief 防沉迷模块实现
 */
public class AntiAddictModule extends BaseModule implements AntiAddictionInterface {

	/**
	 * Static, so one setLogEnable call governs debug logging for the whole process.
	 */
	public static boolean sLogEnable = false;
	/**
	 * Static play-session flag: set by setGameStart, cleared only by setGameEnd. Going to the
	 * background leaves it set, so resetGameStartFromBackground knows to resume timing.
	 */
	private static boolean gameStarted = false;
	/**
	 * Package-visible so AntiAddictHandler can read it; it may be null, and the handler checks for
	 * that.
	 */
	AntiAddictListener listener;
	private Handler handler;
	AntiRegisterWindowCloseListener windowCloseListener;
	/**
	 * Stays false until init reads the config switch. It gates checkAntiAddictionLoginRules and
	 * setGameStart, but not the background or end calls.
	 */
	private boolean enabled = false;

	public AntiAddictModule() {
		this.name = "antiAddiction";
	}

	/**
	 * The window size comes first from the URL's orientation-specific query parameters, then from
	 * webViewConfig if either dimension is still 0. Example: in portrait, a URL with
	 * portrait_width=90 and no height gives 90×0, which falls back to the config's 95×95. Only the
	 * current activity hosts the browser; context is used only to read the orientation.
	 */
	final void openWebView(Context context, String url, HashMap<String, String> webViewConfig,
			WebBrowser.BrowserCloseListener closeListener) {
		final Uri uri;

		try {
			uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String width = "";
			String height = "";
			int rawWidth = 0;
			int rawHeight = 0;

			// contains("http") accepts both http and https schemes; other schemes skip the URL
			// sizes and go straight to the config.
			if (scheme != null && scheme.contains("http")) {
				try {
					int orientation = context.getResources().getConfiguration().orientation;

					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						width = uri.getQueryParameter("portrait_width");
						height = uri.getQueryParameter("portrait_height");
					} else {
						width = uri.getQueryParameter("landscape_width");
						height = uri.getQueryParameter("landscape_height");
					}

					rawWidth = TextUtils.isEmpty(width) ? 0 : Integer.parseInt(width);
					rawHeight = TextUtils.isEmpty(height) ? 0 : Integer.parseInt(height);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 链接中没有有效宽高时，使用配置中的宽高
			if ((rawWidth == 0 || rawHeight == 0) && webViewConfig != null) {
				int orientation = context.getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (webViewConfig.containsKey("webview_portrait_width") && webViewConfig
							.containsKey("webview_portrait_height")) {
						width = webViewConfig.get("webview_portrait_width");
						height = webViewConfig.get("webview_portrait_height");
					}
				} else {
					if (webViewConfig.containsKey("webview_landscape_width") && webViewConfig
							.containsKey("webview_landscape_height")) {
						width = webViewConfig.get("webview_landscape_width");
						height = webViewConfig.get("webview_landscape_height");
					}
				}
				// An empty config value keeps the size already parsed from the URL. A non-numeric
				// config value throws into the outer catch, and no window opens.
				rawWidth = TextUtils.isEmpty(width) ? rawWidth : Integer.parseInt(width);
				rawHeight = TextUtils.isEmpty(height) ? rawHeight : Integer.parseInt(height);
			}
			WebBrowser webBrowser = BrowserFactory
					.create(2, FrameworkContext.getInstance().getActivity(), rawWidth, rawHeight);
			webBrowser.loadUrl(url, null, webViewConfig);
			webBrowser.setCloseListener(closeListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a non-null callback and an initialised handler. The callback is notified on the
	 * caller's thread before the UI work is queued to the main thread.
	 */
	private void dispatchRet(AntiAddictRet ret, LoginAntiAddictCallBack callBack) {
		switch (ret.ruleFamily) {
			// Only the "xg_smrz" family takes the real-name registration path (message 1); every
			// other family is treated as a login limit (message 2).
			case "xg_smrz":
				// 需要进行实名认证
				callBack.onRegisterRealName();
				if (sLogEnable) {
					Log.d(LOG_TAG, "user need register real name");
				}
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = ret;
				handler.sendMessage(msg);
				break;
			default:
				// 当前是防沉迷限制
				callBack.onExecuteInstruction(ret);
				if (sLogEnable) {
					Log.d(LOG_TAG, "user has login anti-addict limit");
				}
				Message limitMsg = Message.obtain();
				limitMsg.what = 2;
				limitMsg.obj = ret;
				handler.sendMessage(limitMsg);
				break;
		}
	}

	@Override
	public boolean checkAntiAddictionLoginRules(JSONObject response, LoginAntiAddictCallBack callBack) {
		// When the switch is off, the response is not parsed at all and false is returned.
		if (!enabled) {
			return false;
		}
		AntiAddictQuery antiAddictQuery = new AntiAddictQuery(response);
		// Returns false if the code is -1 or there are no rules. Otherwise each rule is dispatched
		// in order, so three rules produce three callbacks and three messages.
		if (antiAddictQuery.code != -1 && antiAddictQuery.rules != null && antiAddictQuery.rules.size() > 0) {
			for (AntiAddictRule rule : antiAddictQuery.rules) {
				AntiAddictRet ret = new AntiAddictRet(rule.type, rule.ruleFamily, rule.title, rule.content, rule.url,
						rule.extraInfo, antiAddictQuery.traceId, rule.ruleName);
				dispatchRet(ret, callBack);
			}
			return true;
		}
		return false;
	}

	@Override
	public void init() {
		super.init();
		// The switch defaults to false when the config does not define it.
		enabled = Config.isSwitchEnabled("YSDK_ANTIADDICTION_SWITCH", false);
		// The handler exists only after init; dispatchRet and handleTimeLimit use it without a
		// null check.
		handler = new AntiAddictHandler(this, Looper.getMainLooper());
	}

	@Override
	public void reportExecute(AntiAddictRet obj, long executeTime) {
		if (obj == null) {
			return;
		}
		// Relies on a login record being present, since its fields are read without a null check.
		UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
		ExecuteRecord record = new ExecuteRecord();
		record.traceId = obj.getTraceId();
		// Milliseconds are truncated to whole seconds, for example 12345678 ms becomes 12345 s.
		record.executeTime = (int) (executeTime / 1000);
		record.ruleName = obj.getTraceRuleName();
		record.openId = userLoginRet.open_id;
		record.platform = ePlatform.getEnum(userLoginRet.platform);

		ExecuteReportRequest request = new ExecuteReportRequest(record);
		ReportManager.getInstance().send(request);

		Map<String, String> xReportParams = new HashMap<>();
		xReportParams.put("antiAddcitRuleFamily", obj.ruleFamily);
		xReportParams.put("antiAddcitRuleName", obj.getTraceRuleName());
		xReportParams.put("antiAddcitTraceId", obj.getTraceId());
		// Besides the server report, the same execution is logged as a stat event carrying the
		// rule family, name and trace id.
		StatReporter.reportEvent("YSDK_Anti_Addiction", 0, "execute antiaddic instruction", xReportParams,
				executeTime, true);
	}

	@Override
	public void resetGameStartFromBackground() {
		// Acts only while a play session is open; unlike setGameStart, it does not check the
		// enabled switch or the foreground state.
		if (gameStarted) {
			if (sLogEnable) {
				Log.d(LOG_TAG, "resetGameStartFromBackground");
			}
			UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
			CacheItem cacheItem = GameStateStore.getInstance().get("YSDKGameDuration");
			// If a timer is already registered, nothing is sent, which avoids running two timers.
			if (!(cacheItem instanceof GameDurationTimer)) {
				GameTimeRecord record = new GameTimeRecord();
				record.reportType = 11;
				record.platform = ePlatform.getEnum(userLoginRet.platform);
				record.openId = userLoginRet.open_id;
				AntiAddictTimeCallback callback = new AntiAddictTimeCallback();
				// The resume report carries no callback, so its response is not checked for
				// limits; the new timer's periodic reports carry one.
				GameTimeRequest request = new GameTimeRequest(record, null);
				ReportManager.getInstance().send(request);
				GameStateStore.getInstance().add(new GameDurationTimer(callback));
			}
		}
	}

	@Override
	protected void selfCheck() {
		super.selfCheck();
	}

	@Override
	public void setAntiAddictionListener(AntiAddictListener listener) {
		this.listener = listener;
	}

	@Override
	public void setGameBackground() {
		if (gameStarted) {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameBackground");
			}
			int durationInSeconds = 0;
			// getElapsedSeconds counts from the timer's last periodic tick, not from game start.
			// Example: last tick at 100 s and background at 103 s gives a duration of 3.
			CacheItem cacheItem = GameStateStore.getInstance().get("YSDKGameDuration");
			if (cacheItem instanceof GameDurationTimer) {
				durationInSeconds = ((GameDurationTimer) cacheItem).getElapsedSeconds();
				// Removing the timer stops the periodic reports, while gameStarted stays true so
				// the session can resume.
				GameStateStore.getInstance().remove("YSDKGameDuration");
				UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
				GameTimeRecord record = new GameTimeRecord();
				record.reportType = 13;
				record.platform = ePlatform.getEnum(userLoginRet.platform);
				record.openId = userLoginRet.open_id;
				record.duration = durationInSeconds;
				GameTimeRequest request = new GameTimeRequest(record, null);
				ReportManager.getInstance().send(request);
			}
		}
	}

	@Override
	public boolean setGameEnd() {
		if (!gameStarted) {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameEnd false: 未设置游戏开始，无法设置游戏结束");
			}
			return false;
		}
		UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
		if (TextUtils.isEmpty(userLoginRet.open_id)) {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameEnd false: 用户未登录，无法设置游戏结束");
			}
			return false;
		}
		// The flag is cleared before the timer lookup. Ending after going to the background (timer
		// already removed) therefore closes the session but returns false and sends nothing.
		gameStarted = false;
		int durationInSeconds = 0;
		CacheItem cacheItem = GameStateStore.getInstance().get("YSDKGameDuration");
		if (cacheItem instanceof GameDurationTimer) {
			durationInSeconds = ((GameDurationTimer) cacheItem).getElapsedSeconds();
			GameStateStore.getInstance().remove("YSDKGameDuration");
			GameTimeRecord record = new GameTimeRecord();
			AntiAddictTimeCallback callback = new AntiAddictTimeCallback();
			record.reportType = 13;
			record.platform = ePlatform.getEnum(userLoginRet.platform);
			record.openId = userLoginRet.open_id;
			record.duration = durationInSeconds;
			// Unlike the background report, this one carries a callback, so a time limit in the
			// response is still delivered.
			GameTimeRequest request = new GameTimeRequest(record, callback);
			ReportManager.getInstance().send(request);
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameEnd: success");
			}
			return true;
		} else {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameEnd false: 设置游戏结束失败");
			}
			return false;
		}
	}

	@Override
	public boolean setGameStart() {
		if (!enabled) {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameStart false: 未开启实名认证开关");
			}
			return false;
		}
		UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
		if (TextUtils.isEmpty(userLoginRet.open_id)) {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameStart false: 用户未登录，游戏时长统计需要用户登录后使用");
			}
			return false;
		}
		// Timing can start only while the app is in the foreground.
		if (!StatState.isAppForeground()) {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameStart false: 当前应用不在前台，无法设置游戏开始");
			}
			return false;
		}
		// The flag is set before the duplicate check, so a repeated call returns false but leaves
		// the session open.
		gameStarted = true;
		CacheItem cacheItem = GameStateStore.getInstance().get("YSDKGameDuration");
		if (cacheItem instanceof GameDurationTimer) {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameStart false: 游戏已调用开始，无需再次调用，如果想结束时长统计，请调用setGameEnd()");
			}
			return false;
		} else {
			if (sLogEnable) {
				Log.d(LOG_TAG, "setGameStart: success");
			}
			GameTimeRecord record = new GameTimeRecord();
			AntiAddictTimeCallback callback = new AntiAddictTimeCallback();
			record.reportType = 11;
			record.platform = ePlatform.getEnum(userLoginRet.platform);
			record.openId = userLoginRet.open_id;
			GameTimeRequest request = new GameTimeRequest(record, callback);
			ReportManager.getInstance().send(request);
			// The timer shares this callback, so responses to its periodic reports also feed
			// time-limit handling.
			GameStateStore.getInstance().add(new GameDurationTimer(callback));
			return true;
		}
	}

	@Override
	public void setLogEnable(boolean enable) {
		AntiAddictModule.sLogEnable = enable;
	}

	@Override
	public void setRegisterWindowClose(AntiRegisterWindowCloseListener listener) {
		this.windowCloseListener = listener;
	}

	/**
	 * Inner (non-static) class, so it posts through the enclosing module's handler.
	 */
	public class AntiAddictTimeCallback implements ResponseCallback {

		public void handleTimeLimit(AntiAddictResponse timeResponse) {
			// Responses with a non-zero code or no rules are ignored; otherwise each rule posts
			// its own code-3 message.
			if (timeResponse.code != 0) {
				return;
			}
			if (timeResponse.rules == null || timeResponse.rules.size() <= 0) {
				return;
			}
			for (AntiAddictRule rule : timeResponse.rules) {
				if (sLogEnable) {
					Log.d(LOG_TAG, "user has time anti-addict limit");
				}
				AntiAddictRet ret = new AntiAddictRet(rule.type, rule.ruleFamily, rule.title, rule.content, rule.url,
						rule.extraInfo, timeResponse.traceId, rule.ruleName);
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = ret;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onResponse(Object response) {
			// Relies on game-time responses arriving as AntiAddictResponse.
			handleTimeLimit((AntiAddictResponse) response);
		}
	}
}
