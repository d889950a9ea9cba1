/*
 * Login-rule callbacks: one asks for real-name registration, one hands over a rule.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/**
 * @brief 登录防沉迷规则回调
 */
public interface LoginAntiAddictCallBack {

	void onRegisterRealName();

	void onExecuteInstruction(AntiAddictRet ret);
}
