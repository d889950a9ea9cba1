/*
 * Sends a GameTimeRecord's JSON to the /antiaddict/time path and hands the parsed reply to the
 * callback as an AntiAddictResponse, with the same code, traceId and rules fields as a login
 * response. The record is not copied, so it is read only when the body is built.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.server.request;

import com.tencent.ysdk.framework.request.ReportRequest;
import com.tencent.ysdk.framework.request.ResponseCallback;
import com.tencent.ysdk.module.AntiAddiction.impl.server.model.GameTimeRecord;
import com.tencent.ysdk.module.AntiAddiction.impl.server.response.AntiAddictResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports game time; the reply reaches the callback, when there is one, as an AntiAddictResponse.
 */
public class GameTimeRequest extends ReportRequest {

	private final GameTimeRecord record;
	private final ResponseCallback callback;

	public GameTimeRequest(GameTimeRecord record, ResponseCallback callback) {
		super("/antiaddict/time");
		this.record = record;
		this.callback = callback;
	}

	@Override
	protected JSONObject getBody() throws JSONException {
		return record.toJson();
	}

	@Override
	protected void onReply(JSONObject reply) {
		// With no callback the reply is dropped.
		if (callback != null) {
			callback.onResponse(new AntiAddictResponse(reply));
		}
	}
}
