/*
 * Exposes the anti-addiction features through a lazily created singleton that looks up the module
 * registered as "antiAddiction" and forwards each call to it. If there is no module manager, or
 * the registered module does not implement AntiAddictionInterface, the singleton is still created
 * with a null implementation. In that case every forwarding method does nothing, and the boolean
 * ones return false.
 */
package com.tencent.ysdk.module.AntiAddiction;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;

import org.json.JSONObject;

/**
 * @brief 防沉迷模块对外接口
 */
public class AntiAddictionApi {

	/**
	 * volatile is required for the double-checked locking in getInstance, so another thread never
	 * reads a reference to a half-built instance.
	 */
	private volatile static AntiAddictionApi mInstance;
	private AntiAddictionInterface antiAddictionImpl = null;

	public static AntiAddictionApi getInstance() {
		if (mInstance == null) {
			synchronized (AntiAddictionApi.class) {
				if (mInstance == null) {
					// The instance is fully configured before it is published into mInstance, so
					// no reader sees it with its implementation still unset.
					AntiAddictionApi antiAddictionApi = new AntiAddictionApi();
					ModuleManager moduleManager = ModuleManager.getInstance();
					if (moduleManager != null) {
						BaseModule module = moduleManager.getModuleByName("antiAddiction");
						if (module instanceof AntiAddictionInterface) {
							antiAddictionApi.antiAddictionImpl = (AntiAddictionInterface) module;
						} else {
							Logger.error("YSDK_AntiAddiction", "getModuleByName anti addiction bad");
						}
					}
					// The instance is published even when the lookup failed, so later calls never
					// retry the module lookup.
					mInstance = antiAddictionApi;
				}
			}
		}
		return mInstance;
	}

	/**
	 * Returns false without touching the callback when no implementation is bound.
	 */
	public boolean checkAntiAddictionLoginRules(JSONObject response, LoginAntiAddictCallBack callBack) {
		if (antiAddictionImpl != null) {
			return antiAddictionImpl.checkAntiAddictionLoginRules(response, callBack);
		} else {
			Logger.error("YSDK_RealName", "realNameInterfaceImp bad");
			return false;
		}
	}

	public void reportExecuteInstruction(AntiAddictRet ret, long executeTime) {
		if (antiAddictionImpl != null) {
			antiAddictionImpl.reportExecute(ret, executeTime);
		}
	}

	public void resetGameStartFromBackground() {
		if (antiAddictionImpl != null) {
			antiAddictionImpl.resetGameStartFromBackground();
		}
	}

	public void setAntiAddictListener(AntiAddictListener listener) {
		if (antiAddictionImpl != null) {
			antiAddictionImpl.setAntiAddictionListener(listener);
		}
	}

	public void setGameBackground() {
		if (antiAddictionImpl != null) {
			antiAddictionImpl.setGameBackground();
		}
	}

	/**
	 * Returns false both when no implementation is bound and when the implementation declines to
	 * end the game.
	 */
	public boolean setGameEnd() {
		if (antiAddictionImpl != null) {
			return antiAddictionImpl.setGameEnd();
		}
		return false;
	}

	public boolean setGameStart() {
		if (antiAddictionImpl != null) {
			return antiAddictionImpl.setGameStart();
		}
		return false;
	}

	public void setLogEnable(boolean enable) {
		if (antiAddictionImpl != null) {
			antiAddictionImpl.setLogEnable(enable);
		}
	}

	public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		if (antiAddictionImpl != null) {
			antiAddictionImpl.setRegisterWindowClose(listener);
		}
	}
}
