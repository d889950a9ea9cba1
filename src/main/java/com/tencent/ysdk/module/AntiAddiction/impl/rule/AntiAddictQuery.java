package com.tencent.ysdk.module.AntiAddiction.impl.rule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a response that carries anti-addiction rules: code is -1 when the response has none,
 * and rules is null when it has no rule list.
 */
public class AntiAddictQuery {

	public final int code;
	public final String traceId;
	public final List<AntiAddictRule> rules;

	public AntiAddictQuery(JSONObject response) {
		// A missing code reads as -1.
		code = response.optInt("code", -1);
		// A missing traceId reads as an empty string, never null.
		traceId = response.optString("traceId");
		JSONArray array = response.optJSONArray("rules");
		// Null, not an empty list, marks a response without a rule list.
		if (array == null) {
			rules = null;
			return;
		}
		rules = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject rule = array.optJSONObject(i);
			// Entries that are not objects are skipped, so rules can be shorter than the array.
			if (rule != null) {
				rules.add(new AntiAddictRule(rule));
			}
		}
	}
}
