/* Stand-in for the channel SDK's accounts: a login dialog with one account field stands for the
 * channel's sign-in; the account is the UID and name, with a fresh token at each sign-in. */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

	private static final User instance = new User();
	private UserInfo current;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		final EditText account = new EditText(activity);
		account.setHint("账号");
		new AlertDialog.Builder(activity).setTitle("登录").setView(account).setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						signIn(account.getText().toString().trim());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						QuickSDK.getInstance().loginNotifier.onCancel();
					}
				}).show();
	}

	/** A sign-in while an account is signed in is an account switch. */
	private void signIn(String account) {
		QuickSDK sdk = QuickSDK.getInstance();
		if (account.isEmpty()) {
			sdk.loginNotifier.onFailed("账号为空", "empty account");
			return;
		}
		boolean switching = current != null;
		current = new UserInfo(account, account, UUID.randomUUID().toString());
		if (switching) {
			sdk.switchAccountNotifier.onSuccess(current);
		} else {
			sdk.loginNotifier.onSuccess(current);
		}
	}

	public void logout(Activity activity) {
		current = null;
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		Log.i("QuickSDK", (isCreate ? "create role " : "update role ") + roleInfo);
	}
}
