/*
 * Acts as a repeating cache item under the key "YSDKGameDuration" that reports play time. Each
 * execute sends a type 12 report with the seconds since the previous tick and passes the module's
 * callback so limits in the reply are handled. lastTime is shared by execute, which advances it,
 * and getElapsedSeconds, which only reads it. This lets the module report the unreported remainder
 * when it removes the timer.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.ReportManager;
import com.tencent.ysdk.framework.timer.CacheItem;
import com.tencent.ysdk.module.AntiAddiction.impl.server.model.GameTimeRecord;
import com.tencent.ysdk.module.AntiAddiction.impl.server.request.GameTimeRequest;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

public class GameDurationTimer extends CacheItem {

	/**
	 * Whole seconds at creation; execute moves it forward to each tick's time.
	 */
	private long lastTime = System.currentTimeMillis() / 1000;

	private AntiAddictModule.AntiAddictTimeCallback callback;

	public GameDurationTimer(AntiAddictModule.AntiAddictTimeCallback callback) {
		super("YSDKGameDuration");
		this.callback = callback;
	}

	@Override
	public int getInterval() {
		return 5;
	}

	@Override
	protected int getStartDelay() {
		// A start delay of 0 lets the first tick run without waiting, and that tick reports about
		// 0 seconds.
		return 0;
	}

	@Override
	public void execute() {
		long now = System.currentTimeMillis() / 1000;
		// Example: lastTime 1000 and now 1005 send a duration of 5 and set lastTime to 1005, so no
		// second is counted twice.
		int durationInSeconds = (int) (now - lastTime);
		lastTime = now;
		UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
		GameTimeRecord record = new GameTimeRecord();
		record.reportType = 12;
		record.platform = ePlatform.getEnum(userLoginRet.platform);
		record.openId = userLoginRet.open_id;
		record.duration = durationInSeconds;
		GameTimeRequest request = new GameTimeRequest(record, callback);
		ReportManager.getInstance().send(request);
	}

	public int getElapsedSeconds() {
		// Only reads lastTime, so calling it does not change what the next tick reports.
		return (int) (System.currentTimeMillis() / 1000 - lastTime);
	}
}
