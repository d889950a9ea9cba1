package com.sydelia;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands for the native side of JniMomo in tests: records each call that reaches it. */
@Implements(JniMomo.class)
public class ShadowJniMomo {

	/**
	 * Static and shared by all tests, so each test clears it first.
	 */
	static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void LoginSuccess(String thirdid, String token, String channel, String channelName) {
		calls.add("LoginSuccess " + thirdid + " " + token + " " + channel + " " + channelName);
	}

	@Implementation
	protected static void LoginFail() {
		calls.add("LoginFail");
	}

	@Implementation
	protected static void Exit() {
		calls.add("Exit");
	}
}
