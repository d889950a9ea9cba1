package com.sydelia;

/**
 * The Java side of the bridge to the native game: these calls hand login and exit results to
 * the engine's library (cocos2dcpp), which implements them.
 */
public class JniMomo {

	/**
	 * Calling any of these before the native library is loaded throws UnsatisfiedLinkError.
	 */
	public static native void LoginSuccess(String thirdid, String token, String channel, String channelName);

	public static native void LoginFail();

	public static native void Exit();
}
