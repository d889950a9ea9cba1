/* Stand-in for the game SDK core's user API: holds the login record that the game hands it; an
 * empty record means no player is signed in. */
package com.tencent.ysdk.module.user;

public class UserApi {

	private static final UserApi instance = new UserApi();
	private UserLoginRet loginRecord = new UserLoginRet();

	public static UserApi getInstance() {
		return instance;
	}

	public UserLoginRet getLoginRecord() {
		return loginRecord;
	}

	public void setLoginRecord(UserLoginRet loginRecord) {
		this.loginRecord = loginRecord;
	}
}
