/*
 * Callbacks by which the game hears of login-time and play-time limits.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * @brief 防沉迷限制回调，由游戏实现
 */
public interface AntiAddictListener {

	void onLoginLimitNotify(AntiAddictRet ret);

	void onTimeLimitNotify(AntiAddictRet ret);
}
