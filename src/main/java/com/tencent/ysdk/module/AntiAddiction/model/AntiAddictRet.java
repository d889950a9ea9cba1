/*
 * Immutable copy of one rule handed to the game: six fields are public, while traceId and ruleName
 * sit behind getters and are what an execute report sends back with the player and time.
 */
package com.tencent.ysdk.module.AntiAddiction.model;

/**
 * @brief 防沉迷规则结果，交给游戏执行
 */
public class AntiAddictRet {

	public final int type;
	public final String ruleFamily;
	public final String title;
	public final String content;
	public final String url;
	public final String extraInfo;
	private final String traceId;
	private final String ruleName;

	public AntiAddictRet(int type, String ruleFamily, String title, String content, String url, String extraInfo,
			String traceId, String ruleName) {
		this.type = type;
		this.ruleFamily = ruleFamily;
		this.title = title;
		this.content = content;
		this.url = url;
		this.extraInfo = extraInfo;
		this.traceId = traceId;
		this.ruleName = ruleName;
	}

	public String getTraceId() {
		return traceId;
	}

	/**
	 * Returns the rule name that the execute report sends as ruleName.
	 */
	public String getTraceRuleName() {
		return ruleName;
	}
}
