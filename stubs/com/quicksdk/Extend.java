/* Stand-in for the channel SDK's extras: channel settings come from JVM system properties, and
 * function 105, the real-name check, asks the player for the result in a dialog, and fails when the
 * player backs out of it. The property quicksdk.functions lists the supported ids (default 105). */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Extend {

	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public String getExtrasConfig(String key) {
		return System.getProperty(key);
	}

	public boolean isFunctionSupported(int functionType) {
		return Arrays.asList(System.getProperty("quicksdk.functions", "105").split(",")).contains(
				String.valueOf(functionType));
	}

	public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
		if (!isFunctionSupported(functionType)) {
			callBack.onFailed("unsupported function " + functionType);
			return;
		}
		new AlertDialog.Builder(activity).setTitle("实名认证")
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callBack.onFailed("cancelled");
					}
				})
				.setPositiveButton("已实名", answer(callBack, true, true))
				.setNegativeButton("未实名", answer(callBack, false, false))
				.setNeutralButton("继续游戏", answer(callBack, false, true)).show();
	}

	private static DialogInterface.OnClickListener answer(final BaseCallBack callBack, final boolean realName,
			final boolean resumeGame) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					callBack.onSuccess(new JSONObject().put("realName", realName).put("resumeGame", resumeGame));
				} catch (JSONException e) {
					callBack.onFailed(e.getMessage());
				}
			}
		};
	}
}
