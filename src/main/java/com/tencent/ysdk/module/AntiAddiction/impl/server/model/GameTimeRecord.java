package com.tencent.ysdk.module.AntiAddiction.impl.server.model;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game-time report: 11 starts timing, 12 is a periodic report and 13 ends a segment; duration
 * is in seconds.
 */
public class GameTimeRecord {

	public int reportType;
	public ePlatform platform;
	public String openId;
	public int duration;

	public JSONObject toJson() throws JSONException {
		// A null platform throws here; the ordinal is sent, so ePlatform's constant order is part
		// of the body.
		return new JSONObject().put("reportType", reportType).put("platform", platform.ordinal())
				.put("openId", openId).put("duration", duration);
	}
}
