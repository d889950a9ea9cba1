/*
 * Checks AntiAddictionApi end to end against a local HTTP server that answers every path with the
 * current reply string and queues each request as its path and body. The test instance is both the
 * limit listener and the login callback, so each callback only appends to a list or counter that
 * the tests read. Setup points YSDK_URL at the server, gives the framework a resumed activity and
 * records player p1 on platform 1 before taking the API. Teardown restores p1 and, when a timing
 * segment is still running, ends it and takes its report off the queue.
 */
package com.tencent.ysdk.module.AntiAddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.framework.FrameworkContext;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionApiTest implements AntiAddictListener, LoginAntiAddictCallBack {

	private static final String URL = "http://127.0.0.1/realname";

	/**
	 * Filled on the server's thread and read with a timeout by report(), so the test waits for
	 * each request instead of racing that thread.
	 */
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
	private final List<AntiAddictRet> executed = new ArrayList<>();
	private final List<AntiAddictRet> loginLimits = new ArrayList<>();
	private final List<AntiAddictRet> timeLimits = new ArrayList<>();
	private int realNames;
	/**
	 * Volatile because the server thread reads it while the tests change it.
	 */
	private volatile String reply = "{}";
	private HttpServer server;
	private ActivityController<Activity> controller;
	private AntiAddictionApi api;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
			reports.add(exchange.getRequestURI().getPath() + " " + body);
		});
		server.start();
		// The reports reach this server, so the API takes its base URL from this property.
		System.setProperty("YSDK_URL", "http://127.0.0.1:" + server.getAddress().getPort());
		controller = Robolectric.buildActivity(Activity.class).setup();
		FrameworkContext.getInstance().setActivity(controller.get());
		// A player must be recorded first; setGameStart returns false without an open id.
		signIn("p1");
		api = AntiAddictionApi.getInstance();
		api.setAntiAddictListener(this);
	}

	@After
	public void end() throws Exception {
		// An empty reply means the closing report brings no rules to the listener.
		reply = "{}";
		// A test may have signed out, so p1 is restored before the segment is ended.
		signIn("p1");
		// setGameEnd is true only when a segment was running, and then its type-13 report is
		// consumed here.
		if (api.setGameEnd()) {
			report();
		}
		server.stop(0);
		System.clearProperty("YSDK_URL");
	}

	@Test
	public void loginRulesAskForTheRealNameOrPassTheLimitOn() throws Exception {
		// Code 0 with a real-name rule (xg_smrz) and a limit rule (xg_fcm): the first asks the
		// callback for real-name registration and opens its URL, the second goes to
		// onExecuteInstruction.
		JSONObject response = rules(0, rule("xg_smrz", "r1") + "," + rule("xg_fcm", "r2"));
		assertTrue(api.checkAntiAddictionLoginRules(response, this));
		assertEquals(1, realNames);
		assertEquals("r2", executed.get(0).getTraceRuleName());
		// The listener's notice is posted, so it arrives only after idling, and it is the same
		// object that was executed.
		idle();
		assertSame(executed.get(0), loginLimits.get(0));
		ViewGroup page = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals(URL, shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
		// The execute report is for the real-name rule r1 with traceId t1, player p1, platform 1,
		// and a time in seconds within ten of now.
		JSONObject report = report();
		assertEquals("/antiaddict/execute", report.getString("path"));
		assertEquals("t1", report.getString("traceId"));
		assertEquals("r1", report.getString("ruleName"));
		assertEquals("p1", report.getString("openId"));
		assertEquals(1, report.getInt("platform"));
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - report.getLong("executeTime")) < 10);

		// No code (read as -1), or code 0 with no rules array, does nothing and returns false.
		assertFalse(api.checkAntiAddictionLoginRules(new JSONObject("{\"rules\":[" + rule("x", "r") + "]}"), this));
		assertFalse(api.checkAntiAddictionLoginRules(new JSONObject("{\"code\":0}"), this));
		assertEquals(1, realNames);
		assertEquals(1, executed.size());
	}

	@Test
	public void closingTheRealNamePageTellsTheListener() throws Exception {
		// An array so the lambda can change the count.
		int[] closed = {0};
		api.setRegisterWindowCloseListener(() -> closed[0]++);
		api.checkAntiAddictionLoginRules(rules(0, rule("xg_smrz", "r1")), this);
		idle();
		// Takes the real-name rule's execute report off the queue so teardown reads the right one.
		report();
		// Opening the page does not count as closing it; only the dismiss below does.
		assertEquals(0, closed[0]);
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertEquals(1, closed[0]);
	}

	@Test
	public void gameTimeIsReportedEveryFiveSecondsAndLimitsWithCodeZeroReachTheListener() throws Exception {
		assertTrue(api.setGameStart());
		JSONObject start = report();
		assertEquals("/antiaddict/time", start.getString("path"));
		assertEquals(11, start.getInt("reportType"));
		assertEquals("p1", start.getString("openId"));
		// Idling runs the first periodic report, type 12.
		idle();
		assertEquals(12, report().getInt("reportType"));
		// A second start while timing is refused.
		assertFalse(api.setGameStart());

		// A code-1 reply: its rule r3 never reaches the listener.
		reply = rules(1, rule("xg_fcm", "r3")).toString();
		// At least one real second passes before the tick, which the duration check relies on.
		Thread.sleep(1100);
		// Moving the looper clock five seconds triggers the next periodic report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		JSONObject tick = report();
		assertEquals(12, tick.getInt("reportType"));
		assertTrue(tick.getInt("duration") >= 1);
		// A code-0 reply, whose rule r4 with traceId t1 should reach onTimeLimitNotify.
		reply = rules(0, rule("xg_fcm", "r4")).toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(12, report().getInt("reportType"));
		// The reply is handled after the HTTP answer arrives on another thread, so this polls up
		// to 250 times 20 ms, about five seconds, idling each time.
		for (int i = 0; i < 250 && timeLimits.isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(1, timeLimits.size());
		assertEquals("r4", timeLimits.get(0).getTraceRuleName());
		assertEquals("t1", timeLimits.get(0).getTraceId());
	}

	@Test
	public void gameStartNeedsASignedInPlayerWithTheAppInFront() {
		// A null open id, or a paused activity below, makes setGameStart return false.
		signIn(null);
		assertFalse(api.setGameStart());
		signIn("p1");
		controller.pause();
		assertFalse(api.setGameStart());
	}

	@Test
	public void backgroundEndsTheSegmentAndResumeStartsTimingAgain() throws Exception {
		// Ending with no running segment returns false and sends nothing.
		assertFalse(api.setGameEnd());
		assertTrue(api.setGameStart());
		assertEquals(11, report().getInt("reportType"));
		idle();
		assertEquals(12, report().getInt("reportType"));
		api.setGameBackground();
		assertEquals(13, report().getInt("reportType"));
		// Ten looper seconds in the background send no periodic report: the next one queued is the
		// 11 from resume.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		api.resetGameStartFromBackground();
		assertEquals(11, report().getInt("reportType"));
		idle();
		assertEquals(12, report().getInt("reportType"));

		// Only the first of two ends returns true and sends 13; a later start sends 11 again.
		assertTrue(api.setGameEnd());
		assertEquals(13, report().getInt("reportType"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(api.setGameEnd());
		assertTrue(api.setGameStart());
		assertEquals(11, report().getInt("reportType"));
	}

	@Test
	public void anExecutedInstructionIsReportedInSeconds() throws Exception {
		// 1700000123456 ms becomes 1700000123 seconds in executeTime.
		api.reportExecuteInstruction(new AntiAddictRet(1, "xg_fcm", "t", "c", URL, "x", "t9", "r9"), 1700000123456L);
		JSONObject report = report();
		assertEquals("/antiaddict/execute", report.getString("path"));
		assertEquals(1700000123, report.getInt("executeTime"));
		assertEquals("t9", report.getString("traceId"));
		assertEquals("r9", report.getString("ruleName"));
	}

	@Override
	public void onRegisterRealName() {
		realNames++;
	}

	@Override
	public void onExecuteInstruction(AntiAddictRet ret) {
		executed.add(ret);
	}

	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
		loginLimits.add(ret);
	}

	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		timeLimits.add(ret);
	}

	/**
	 * Records a login on platform 1; a null open id counts as signed out.
	 */
	private static void signIn(String openId) {
		UserLoginRet player = new UserLoginRet();
		player.open_id = openId;
		player.platform = 1;
		UserApi.getInstance().setLoginRecord(player);
	}

	/** The next report that the server got, with its path. */
	private JSONObject report() throws Exception {
		// Waits up to five seconds and fails when no request arrived.
		String report = reports.poll(5, TimeUnit.SECONDS);
		assertNotNull(report);
		// The text after the first space is the JSON body and the text before it the path, added
		// as path.
		return new JSONObject(report.substring(report.indexOf(' '))).put("path", report.split(" ")[0]);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JSONObject rules(int code, String rules) throws Exception {
		// traceId is always t1, which the time-limit test checks.
		return new JSONObject("{\"code\":" + code + ",\"traceId\":\"t1\",\"rules\":[" + rules + "]}");
	}

	/**
	 * type, title, content, url and extraInfo are fixed; only family and name vary.
	 */
	private static String rule(String family, String name) {
		return "{\"type\":1,\"ruleFamily\":\"" + family + "\",\"title\":\"t\",\"content\":\"c\",\"url\":\"" + URL
				+ "\",\"extraInfo\":\"x\",\"ruleName\":\"" + name + "\"}";
	}
}
