/* Stand-in for the game SDK core's request base: the path and JSON body of a report, and what to
 * do with the reply. */
package com.tencent.ysdk.framework.request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportRequest {

	final String path;

	protected ReportRequest(String path) {
		this.path = path;
	}

	protected abstract JSONObject getBody() throws JSONException;

	protected void onReply(JSONObject reply) {
	}
}
