/* Stand-in for the game SDK core's login record: the signed-in player's open id and platform. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {

	public String open_id;
	public int platform;
}
