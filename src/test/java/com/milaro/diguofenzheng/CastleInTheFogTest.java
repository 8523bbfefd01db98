/*
 * Robolectric tests that launch the CastleInTheFog activity against the stubbed UC SDK and
 * Cocos2d-x classes, then check the results through log lines, toasts, dialogs and started
 * intents. Each test creates the activity through start. It reads back what was logged under a tag
 * through log. The stub SDK is one static instance shared by every test, so setPaid changes its
 * private paid flag and must always be undone afterwards. Device and network state are set on
 * Robolectric shadows before the static methods under test are called.
 */
package com.milaro.diguofenzheng;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CastleInTheFogTest {

	/**
	 * The intent is made a MAIN/LAUNCHER intent, and setup() runs the whole create-to-resume
	 * cycle, so onCreate sees the given data URI or extras.
	 */
	private CastleInTheFog start(Intent intent) {
		intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(CastleInTheFog.class, intent).setup().get();
	}

	/**
	 * Joins every message logged under the tag, one per line and in logging order. It gives an
	 * empty string when nothing was logged, so contains checks then simply fail.
	 */
	private String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void startInitialisesSdkWithPullupInfo() {
		// The pull-up info is taken from the data URI here and from the "data" extra in the second
		// launch, which has no URI.
		CastleInTheFog game = start(new Intent().setData(Uri.parse("castle://pullup?from=uc")));
		String init = log("UCGameSdk");
		assertTrue(init, init.contains("pullup_info=castle://pullup?from=uc"));
		// This text comes from the stub GameParamInfo.toString.
		assertTrue(init, init.contains("gameParams=GameParamInfo{gameId=0, orientation=PORTRAIT}"));
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

		// Drops the first launch's log, so the next check can only match the second launch's
		// initSdk line.
		ShadowLog.clear();
		start(new Intent().putExtra("data", "extra-pullup"));
		assertTrue(log("UCGameSdk").contains("pullup_info=extra-pullup"));
	}

	@Test
	public void factsForTheGame() {
		CastleInTheFog game = start(new Intent());
		assertEquals("V1.0(1)", CastleInTheFog.getVersion());
		assertEquals("com.obverio.warhero.uc", CastleInTheFog.getPackage());

		// getDeviceId_2 is expected to fall back in order: the telephony device id, then the Wi-Fi
		// MAC once the id is null, then ANDROID_ID once the MAC is null too.
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001", CastleInTheFog.getDeviceId_2());
		shadowOf(tm).setDeviceId(null);
		WifiManager wm = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
		ShadowWifiInfo wifi = shadowOf(wm.getConnectionInfo());
		wifi.setMacAddress("0a:1b:2c:3d:4e:5f");
		assertEquals("0a:1b:2c:3d:4e:5f", CastleInTheFog.getDeviceId_2());
		wifi.setMacAddress(null);
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("a1b2c3d4", CastleInTheFog.getDeviceId_2());
	}

	/**
	 * Sets the private paid flag on the shared singleton by reflection, so pay takes its success
	 * path (event 7) instead of its failure path (event 8).
	 */
	private void setPaid(boolean paid) throws Exception {
		java.lang.reflect.Field field = UCGameSdk.class.getDeclaredField("paid");
		field.setAccessible(true);
		field.setBoolean(UCGameSdk.defaultSdk(), paid);
	}

	@Test
	public void purchaseNeedsNetwork() {
		CastleInTheFog game = start(new Intent());
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected mobile network must stop the purchase before the SDK is reached, so no
		// "pay" line may be logged.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		CastleInTheFog.startIapBuy(3, 6, "60钻石");
		assertEquals("网络异常，请连接网络后购买", ShadowToast.getTextOfLatestToast());
		assertFalse(log("UCGameSdk").contains("pay"));
	}

	@Test
	public void purchase() throws Exception {
		start(new Intent());
		// paid is false by default, so the stub fails the payment and a failure toast is expected.
		CastleInTheFog.startIapBuy(3, 6, "60钻石");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		String order = log("UCGameSdk");
		assertTrue(order, order.contains("app_name=封神之战"));
		assertTrue(order, order.contains("product_name=60钻石"));
		assertTrue(order, order.contains("order_amount=6"));
		// (?s) lets .* run across the joined log lines. The order id must be exactly 32 lowercase
		// hex characters followed by a word boundary.
		assertTrue(order, order.matches("(?s).*cp_order_id=[0-9a-f]{32}\\b.*"));

		setPaid(true);
		// finally restores the flag even if the purchase throws, so later tests still start from
		// an unpaid SDK.
		try {
			CastleInTheFog.startIapBuy(5, 30, "300钻石");
		} finally {
			setPaid(false);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(log("alisdk").contains("order_amount=30"));
		// Exact equality: one nativeBuy line carrying buyType 5, and none from the failed purchase
		// of type 3 before it.
		assertEquals("nativeBuy 5\n", log("cocos2dcpp"));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		CastleInTheFog game = start(new Intent());
		// Keys other than back must not be consumed and must not open the exit dialog.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the tasks posted by the click before isFinishing is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button (event 15) is expected to finish the activity and start a
		// HOME-category intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
		assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
