/* Stand-in for the game SDK core's platform list: maps a signed-in player's platform number. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, QQ, WX;

	public static ePlatform getEnum(int platform) {
		return platform > 0 && platform < values().length ? values()[platform] : None;
	}
}
