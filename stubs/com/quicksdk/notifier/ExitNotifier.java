/* Stand-in for the channel SDK's notifier of the exit result. */
package com.quicksdk.notifier;

public interface ExitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
