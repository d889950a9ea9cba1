/* Stand-in for the game SDK core's module manager: creates and starts the anti-addiction module,
 * the one module here, and finds it by name. */
package com.tencent.ysdk.module;

import com.tencent.ysdk.module.AntiAddiction.impl.AntiAddictModule;

public class ModuleManager {

	private static ModuleManager instance;
	private final BaseModule antiAddiction = new AntiAddictModule();

	private ModuleManager() {
		antiAddiction.init();
		antiAddiction.selfCheck();
	}

	public static synchronized ModuleManager getInstance() {
		if (instance == null) {
			instance = new ModuleManager();
		}
		return instance;
	}

	public BaseModule getModuleByName(String name) {
		return antiAddiction.name.equals(name) ? antiAddiction : null;
	}
}
