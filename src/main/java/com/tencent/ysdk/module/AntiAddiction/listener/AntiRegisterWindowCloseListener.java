/*
 * Single callback the game gets once the real-name page closes.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

/**
 * @brief 实名认证窗口关闭回调
 */
public interface AntiRegisterWindowCloseListener {

	void onWindowClose();
}
