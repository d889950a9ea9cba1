/*
 * Sends an ExecuteRecord's JSON as the body of a report to the /antiaddict/execute path handed to
 * ReportRequest.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.server.request;

import com.tencent.ysdk.framework.request.ReportRequest;
import com.tencent.ysdk.module.AntiAddiction.impl.server.model.ExecuteRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an executed instruction; its reply carries nothing the module uses.
 */
public class ExecuteReportRequest extends ReportRequest {

	private final ExecuteRecord record;

	public ExecuteReportRequest(ExecuteRecord record) {
		super("/antiaddict/execute");
		this.record = record;
	}

	@Override
	protected JSONObject getBody() throws JSONException {
		// A record whose platform is null fails here with a NullPointerException from
		// platform.ordinal().
		return record.toJson();
	}
}
