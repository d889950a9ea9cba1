/* Stand-in for the channel SDK's notifier of the init result. */
package com.quicksdk.notifier;

public interface InitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
