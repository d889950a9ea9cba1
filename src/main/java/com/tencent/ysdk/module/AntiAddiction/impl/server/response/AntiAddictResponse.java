package com.tencent.ysdk.module.AntiAddiction.impl.server.response;

import com.tencent.ysdk.module.AntiAddiction.impl.rule.AntiAddictQuery;

import org.json.JSONObject;

/**
 * The server's reply to a game-time report: the same code, traceId and rules as a login response.
 */
public class AntiAddictResponse extends AntiAddictQuery {

	/**
	 * A reply of {} gives code -1, an empty traceId and null rules.
	 */
	public AntiAddictResponse(JSONObject reply) {
		super(reply);
	}
}
