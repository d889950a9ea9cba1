/* Stand-in for the channel SDK's notifier of the logout result. */
package com.quicksdk.notifier;

public interface LogoutNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
