/*
 * Declares the operations the public anti-addiction facade forwards to. These cover checking login
 * rules in a server response, reporting executed instructions, and tracking game start, background
 * and end for play time. They also cover registering listeners and switching debug logging on or
 * off.
 */
package com.tencent.ysdk.module.AntiAddiction;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.json.JSONObject;

/**
 * @brief 防沉迷功能接口
 */
public interface AntiAddictionInterface {

	/**
	 * Shared log tag that implementations inherit for their debug output.
	 */
	String LOG_TAG = "YSDK_AntiAddiction";

	boolean checkAntiAddictionLoginRules(JSONObject response, LoginAntiAddictCallBack callback);

	void reportExecute(AntiAddictRet ret, long executeTime);

	void resetGameStartFromBackground();

	void setAntiAddictionListener(AntiAddictListener listener);

	void setGameBackground();

	boolean setGameEnd();

	boolean setGameStart();

	void setLogEnable(boolean enable);

	void setRegisterWindowClose(AntiRegisterWindowCloseListener listener);
}
