/*
 * Reads one rule object with lenient lookups, so a missing key gives 0 for type and an empty
 * string for each text field rather than an exception.
 */
package com.tencent.ysdk.module.AntiAddiction.impl.rule;

import org.json.JSONObject;

/**
 * One rule of a login response or a game-time reply.
 */
public class AntiAddictRule {

	public final int type;
	public final String ruleFamily;
	public final String title;
	public final String content;
	public final String url;
	public final String extraInfo;
	public final String ruleName;

	/**
	 * Package-private, so only code in this package, such as AntiAddictQuery for each object in
	 * its rules array, builds a rule.
	 */
	AntiAddictRule(JSONObject json) {
		type = json.optInt("type");
		ruleFamily = json.optString("ruleFamily");
		title = json.optString("title");
		content = json.optString("content");
		url = json.optString("url");
		extraInfo = json.optString("extraInfo");
		ruleName = json.optString("ruleName");
	}
}
