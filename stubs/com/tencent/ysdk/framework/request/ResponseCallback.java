/* Stand-in for the game SDK core's reply callback: gets a request's parsed reply. */
package com.tencent.ysdk.framework.request;

public interface ResponseCallback {

	void onResponse(Object response);
}
