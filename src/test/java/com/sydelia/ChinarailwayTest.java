/*
 * Drives the chinarailway activity under Robolectric against the stubbed channel SDK, checking
 * what reaches the native side through the ShadowJniMomo call list. Most tests start an activity,
 * grant both permissions so the SDK initialises, then sign in by typing into the SDK's login
 * dialog and clicking dialog buttons. Each click is followed by idling the main looper so posted
 * work runs before the asserts. Channel settings come from system properties, and the call list
 * and the SDK's signed-in account are static, so clearCalls and signOut reset them around each
 * test.
 */
package com.sydelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The JniMomo shadow replaces the native methods, so no library is loaded and each call lands in
 * ShadowJniMomo.calls as one string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniMomo.class)
public class ChinarailwayTest {

	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Expected LoginSuccess with no channel_id set: the SDK uses the typed account as UID, so
	 * alice gives thirdid quick:alice, a random UUID token matched by \S+, channel
	 * quick;quick:alice and name quick.
	 */
	private static final String SUCCESS = "LoginSuccess quick:alice \\S+ quick;quick:alice quick";

	/** The activity whose SDK a test initialised; the channel SDK's account outlives the test. */
	private chinarailway initialised;

	/**
	 * The call list is static, so without this it would carry calls over from earlier tests.
	 */
	@Before
	public void clearCalls() {
		ShadowJniMomo.calls.clear();
	}

	/**
	 * Clearing both properties returns the SDK to the default channel and to supporting only
	 * function 105.
	 */
	@After
	public void signOut() {
		System.clearProperty("channel_id");
		System.clearProperty("quicksdk.functions");
		// The SDK's User keeps its account in a static singleton; a sign-in while one is held
		// counts as an account switch, so the account is logged out here.
		if (initialised != null) {
			initialised.doLogout();
		}
	}

	@Test
	public void startShowsTheGlViewAndAsksForBothPermissions() {
		chinarailway activity = start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Both permissions go out in one request, in this order.
		assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void grantedPermissionsInitialiseTheSdkOnce() {
		chinarailway activity = startGranted();
		// startGranted already delivered one granted result, so this second result checks that
		// init still logs just one success.
		activity.onRequestPermissionsResult(0, PERMISSIONS, new int[] {0, 0});
		assertEquals(Arrays.asList("初始化成功"), logs("chinarailway", "初始化"));
	}

	/**
	 * Denied permissions log a failure and skip init, so a later login fails at once and its
	 * dialog leads to this app's details page in Settings.
	 */
	@Test
	public void deniedPermissionsLeaveTheSdkAndThenLeadToTheSettingsPage() {
		chinarailway activity = start();
		activity.onRequestPermissionsResult(0, PERMISSIONS, new int[] {-1, -1});
		assertEquals(Arrays.asList("获取权限失败"), logs("chinarailway", "获取权限"));

		activity.doLogin();
		// Runs any work the login posted before checking the native calls and the dialog.
		idle();
		assertEquals(Arrays.asList("LoginFail"), ShadowJniMomo.calls);
		assertTrue(logs("chinarailway", "初始化").isEmpty());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(dialog).contains("获取获取手机信息,读写存储卡信息失败"));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals(Uri.fromParts("package", "com.sydelia", null), settings.getData());
	}

	/**
	 * Each pass pairs one real-name answer with its outcome: the SDK's positive and neutral
	 * buttons send resumeGame true and the login succeeds, the negative one sends false and it
	 * fails.
	 */
	@Test
	public void loginOnTheDefaultChannelFollowsTheRealNameAnswer() {
		String[] outcomes = {SUCCESS, "LoginFail", SUCCESS};
		int[] answers = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
		for (int i = 0; i < answers.length; i++) {
			ShadowJniMomo.calls.clear();
			chinarailway activity = startGranted();
			AlertDialog realName = signIn(activity, "alice");
			assertTrue(realName.isShowing());
			click(realName, answers[i]);
			assertEquals(1, ShadowJniMomo.calls.size());
			assertTrue(ShadowJniMomo.calls.get(0), ShadowJniMomo.calls.get(0).matches(outcomes[i]));
			// Logging out between passes keeps the next sign-in from counting as an account
			// switch.
			activity.doLogout();
		}
	}

	@Test
	public void aFailedRealNameCallFailsTheLoginAndAChannelWithoutItLogsIn() {
		chinarailway activity = startGranted();
		// Cancelling the real-name dialog makes the SDK call onFailed, which ends the login with
		// LoginFail.
		signIn(activity, "alice").cancel();
		idle();
		assertEquals(Arrays.asList("LoginFail"), ShadowJniMomo.calls);
		activity.doLogout();

		ShadowJniMomo.calls.clear();
		// With an empty function list, isFunctionSupported(105) is false and the login succeeds at
		// once, with no real-name dialog to answer.
		System.setProperty("quicksdk.functions", "");
		signIn(startGranted(), "alice");
		assertEquals(1, ShadowJniMomo.calls.size());
		assertTrue(ShadowJniMomo.calls.get(0), ShadowJniMomo.calls.get(0).matches(SUCCESS));
	}

	@Test
	public void emptyAccountOrCancelBringsTheLoginDialogBack() {
		chinarailway activity = startGranted();
		// An empty account makes the SDK call onFailed, and a new login dialog comes up.
		AlertDialog again = signIn(activity, "");
		assertTrue(again.isShowing());
		// Cancel goes through onCancel and also brings back a fresh dialog, again with an EditText
		// view, while nothing reaches native code.
		click(again, AlertDialog.BUTTON_NEGATIVE);
		AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(third != again && third.isShowing());
		assertTrue(shadowOf(third).getView() instanceof EditText);
		assertTrue(ShadowJniMomo.calls.isEmpty());
	}

	@Test
	public void loginOnYybSkipsTheRealNameCheck() {
		// On yyb the channel prefix and name change and no real-name dialog opens, so signIn
		// returns the closed login dialog.
		System.setProperty("channel_id", "yyb");
		chinarailway activity = startGranted();
		assertFalse(signIn(activity, "bob").isShowing());
		assertEquals(1, ShadowJniMomo.calls.size());
		assertTrue(ShadowJniMomo.calls.get(0).matches("LoginSuccess yyb:bob \\S+ yyb;yyb:bob yyb"));
	}

	@Test
	public void logoutSignsOutAndEndsTheGameOnceLoggedIn() {
		chinarailway activity = startGranted();
		login(activity, "alice");
		// Marks the game as logged in, so doLogout's notifier leads to the not-logged-in message
		// whose negative button ends the game with Exit.
		activity.setMbHaveLogin(true);
		activity.doLogout();
		// After logout the URL comes back without the channel parameters that
		// openUrlIsTaggedWithTheChannelAfterLogin sees.
		activity.setmFinishedOpenUrl("http://a/b");
		assertEquals("http://a/b", activity.getmFinishedOpenUrl());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户当前未登录，游戏退出！", message(alert));
		click(alert, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Exit", ShadowJniMomo.calls.get(ShadowJniMomo.calls.size() - 1));

		// This second activity never gets a permission result and so never initialises; its logout
		// shows the same ended-game message as exit before init.
		shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
		start().doLogout();
		assertEquals("您已经退出游戏！", message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void onlyAnotherAccountAsksForANewLogin() {
		chinarailway activity = startGranted();
		login(activity, "alice");
		// The same account again goes through the SDK's switch notifier, yet no dialog opens; a
		// different account asks for a new login.
		assertFalse(signIn(activity, "alice").isShowing());
		assertEquals("账号更换，请重新登录。", message(signIn(activity, "bob")));
	}

	@Test
	public void roleReportsCarryThePlayersNameIdLevelAndBalance() {
		chinarailway activity = startGranted();
		// Role id 0 gives the bare role name, while 42 is appended to it and sent as the id.
		activity.SetExtCreateRole(0);
		activity.SetExtCreateRole(42);
		login(activity, "alice");
		activity.SetExtEnterServer(7, 3, 99);
		activity.SetExtLevelUp(7, 4, 120);
		// The SDK logs each role report and its init under tag QuickSDK, so the four calls above
		// are read from the end of the list.
		List<String> roles = logs("QuickSDK", "");
		assertTrue(roles.get(roles.size() - 4).matches("create role .*gameRoleName=中华铁路, gameRoleID=0, .*"));
		assertTrue(roles.get(roles.size() - 3).matches("create role .*gameRoleName=中华铁路42, gameRoleID=42, .*"));
		// The report after login carries the signed-in account alice with the id, level and
		// balance passed in.
		assertTrue(roles.get(roles.size() - 2)
				.matches("update role .*alice, gameRoleID=7, .*gameUserLevel=3, .*gameBalance=99, .*"));
		assertTrue(roles.get(roles.size() - 1).matches("update role .*gameUserLevel=4, .*gameBalance=120, .*"));
	}

	@Test
	public void exitAsksFirstAndBeforeInitSaysTheGameHasEnded() {
		// No permission result is given, so the SDK is not initialised when exit is confirmed.
		chinarailway activity = start();
		activity.doExit();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗？", message(ask));
		click(ask, AlertDialog.BUTTON_POSITIVE);
		assertEquals("您已经退出游戏！", message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void openUrlIsTaggedWithTheChannelAfterLogin() {
		chinarailway activity = startGranted();
		login(activity, "alice");
		activity.setmFinishedOpenUrl("http://a/b");
		assertEquals("http://a/b?chid=quick&chlb=quick", activity.getmFinishedOpenUrl());
		activity.setmFinishedOpenUrl("?x=1");
		assertEquals("?x=1&chid=quick&chlb=quick", activity.getmFinishedOpenUrl());
	}

	/**
	 * Runs create, start and resume without delivering any permission result, so the SDK stays
	 * uninitialised.
	 */
	private static chinarailway start() {
		return Robolectric.buildActivity(chinarailway.class).setup().get();
	}

	/**
	 * Keeps the activity so signOut can log out whatever account it signed in.
	 */
	private chinarailway startGranted() {
		initialised = start();
		shadowOf(initialised.getApplication()).grantPermissions(PERMISSIONS);
		initialised.onRequestPermissionsResult(0, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_GRANTED});
		return initialised;
	}

	/** Types the account into the channel SDK's login dialog; returns the dialog shown after it. */
	private static AlertDialog signIn(chinarailway activity, String account) {
		activity.doLogin();
		// doLogin shows the SDK's login dialog, so it is the latest one.
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(login).getView()).setText(account);
		click(login, AlertDialog.BUTTON_POSITIVE);
		// The latest dialog after the click: the real-name dialog, a new login dialog, or the
		// closed login dialog when nothing new opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void login(chinarailway activity, String account) {
		// On the default channel this clicks the real-name dialog's positive answer, which
		// completes the login.
		click(signIn(activity, account), AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Idles after the click so the listeners' posted work runs before the caller asserts.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * An empty prefix keeps every message logged under the tag.
	 */
	private static List<String> logs(String tag, String prefix) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				messages.add(item.msg);
			}
		}
		return messages;
	}
}
