package com.tencent.ysdk.module.AntiAddiction.impl.server.model;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An anti-addiction instruction that the game carried out; executeTime is in seconds.
 */
public class ExecuteRecord {

	public String traceId;
	public int executeTime;
	public String ruleName;
	public String openId;
	public ePlatform platform;

	/**
	 * A null platform throws NullPointerException; platform goes out as its ordinal, so reordering
	 * ePlatform's constants changes the value sent.
	 */
	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("traceId", traceId).put("executeTime", executeTime).put("ruleName", ruleName)
				.put("openId", openId).put("platform", platform.ordinal());
	}
}
