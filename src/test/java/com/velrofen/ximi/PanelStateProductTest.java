/*
 * Checks three areas: the role state query and how a reported cheat freezes a role, the product
 * and package values available after init, and the SDK's own test screen. The freeze test follows
 * one role through a live query, a cheat, an error answer, a start without network, and a start
 * with the cache cleared. It expects the same freeze each time, coming either from the xm_cache
 * preferences or from the server. The test screen test sets its own product on the server, then
 * presses each button and checks the screen or cache state it leads to.
 */
package com.velrofen.ximi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrofen.AppTestBase;
import com.velrofen.ximi.activity.XMAccountActivity;
import com.velrofen.ximi.activity.XMKfActivity;
import com.velrofen.ximi.activity.XMLoginActivity;
import com.velrofen.ximi.activity.XMMainActivity;
import com.velrofen.ximi.activity.XMShareActivity;
import com.velrofen.ximi.activity.XMTopAlertActivity;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.share.XMShareParam;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.engine.NativeEngine;
import standin.engine.NativeEngine.Call;

public class PanelStateProductTest extends AppTestBase {
	/**
	 * 180 days in milliseconds, the span a freeze is expected to last.
	 */
	private static final long DAYS_180 = 180L * 24 * 3600 * 1000;

	@Test
	public void roleStateComesFromTheServerAndACheatFreezesTheRoleAcrossStarts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The preferences the SDK caches into; a state query writes game_state there.
		SharedPreferences prefs = app.getSharedPreferences("xm_cache", Context.MODE_PRIVATE);
		startApp();
		logIn("17700001111", "oak-5");
		PGSdkHelper.checkUserState(4);
		await(() -> prefs.contains("game_state"));
		// A role with no cheat is not reported as invalid.
		assertFalse(NativeEngine.saw("nativeOnInvalidGameState"));

		long now = System.currentTimeMillis();
		PGSdkHelper.reportCheat(4, "7", "speed");
		// reportCheat tells the engine at once, passing the freeze end time and the cheat written
		// as [code](cause).
		Call frozen = NativeEngine.last("nativeOnInvalidGameState");
		assertEquals("[7](speed)", frozen.args.get(1));
		// The end time must be about 180 days after now, within an hour and a minute either way.
		assertEquals(DAYS_180, Long.parseLong((String) frozen.args.get(0)) - now, 3600 * 1000 + 60 * 1000);
		await(() -> server.stats().stream().anyMatch(s -> "stat_cheat".equals(s.get("m")) && "7".equals(s.get("cheat_code"))
				&& "speed".equals(s.get("cheat_cause")) && "4".equals(s.get("sub_zone_id"))));
		// an error answer without a role state still reports the frozen role
		server.setProductKey("1001", "another-key");
		// Counts the freeze reports already made, so the await waits for one caused by this query.
		long told = NativeEngine.calls().stream().filter(c -> c.startsWith("nativeOnInvalidGameState")).count();
		PGSdkHelper.checkUserState(4);
		await(() -> NativeEngine.calls().stream().filter(c -> c.startsWith("nativeOnInvalidGameState")).count() > told);
		// The right key is restored so that the later start and login can succeed.
		server.setProductKey("1001", "demo-key-1001");

		restart();
		startApp();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no network the query cannot reach the server, yet the engine gets the same freeze
		// again, so the freeze was kept locally across the restart.
		shadowOf(cm).setActiveNetworkInfo(null);
		PGSdkHelper.checkUserState(4);
		assertEquals(frozen.toString(), NativeEngine.last("nativeOnInvalidGameState").toString());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Clearing the cache and restoring the network shows that the server also remembers the
		// freeze for this role.
		prefs.edit().clear().commit();
		restart();
		startApp();
		logIn("17700001111", "oak-5");
		PGSdkHelper.checkUserState(4);
		await(() -> NativeEngine.saw("nativeOnInvalidGameState"));
		assertEquals("[7](speed)", NativeEngine.last("nativeOnInvalidGameState").args.get(1));
	}

	@Test
	public void productValuesComeFromTheServerAndAssetsAndResetEndsTheLogin() {
		server.setPackageValue("2001", "zone_id", "12");
		server.setPackageValue("2001", "patch_version", "1.0.3");
		server.setPackageValue("2001", "patch_path", "http://www.sdk-vendor.example/patch/103.zip");
		server.setPackageValue("2001", "gift_box", "lantern");
		startApp();
		// The zone, the patch values and gift_box come from the package values set above. The
		// share, channel and inform addresses and the product values are not set here, yet still
		// have the expected values.
		assertEquals(12, PGSdkHelper.getZoneID());
		assertEquals("http://www.sdk-vendor.example/m/share.html", PGSdkHelper.getShareUrl());
		assertEquals("http://www.sdk-vendor.example/m/download.html", PGSdkHelper.getChannelUrl("1"));
		assertEquals("http://www.sdk-vendor.example/m/inform.html", PGSdkHelper.getInformUrl());
		assertEquals("http://www.sdk-vendor.example/patch/103.zip", PGSdkHelper.getPatchUrl());
		assertEquals("1.0.3", PGSdkHelper.getPatchVersion());
		assertEquals("lantern", PGSdkHelper.getPackageParam("gift_box"));
		assertEquals(1001, PGSdkHelper.getProductID());
		assertEquals("demo-key-1001", PGSdkHelper.getProductSecret());
		assertEquals("1", PGSdkHelper.getChannel());

		logIn("17700002222", "fir-8");
		assertTrue(PGSdkHelper.isLogin());
		// reset ends the login.
		PGSdkHelper.reset();
		assertFalse(PGSdkHelper.isLogin());
	}

	@Test
	public void sdkTestScreenInitsAndItsButtonsDoWhatTheyName() {
		// The test screen inits as product 30 with package 1, so that product's key and package
		// values are set on the server first.
		server.setProductKey("30", "1111");
		server.setPackageValue("1", "package_id", "1");
		server.setPackageValue("1", "zone_id", "3");
		server.addAccount("17700003333", "yew-2");
		XMMainActivity screen = host.build(XMMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), XMMainActivity.class));
		// Init from this screen stores the package info in XMCache, and zone 3 shows that it came
		// from package 1.
		await(() -> XMCache.getInstance().getPackageInfo() != null);
		assertEquals(3, XMCache.getInstance().getPackageInfo().getZoneID());
		// Unlike the init screen, this screen stays open after init.
		assertFalse("init keeps the test screen open", screen.isFinishing());

		click(screen, R.id.ximi_btn_login);
		XMLoginActivity login = awaitOpen(XMLoginActivity.class);
		type(login, R.id.ximi_edit_passport, "17700003333");
		type(login, R.id.ximi_edit_password, "yew-2");
		click(login, R.id.ximi_btn_login);
		String uid32 = Long.toString(server.account("17700003333").uid, 32).toUpperCase();
		// Once the login finishes, the screen shows the uid in base 32.
		await(() -> text(screen, R.id.ximi_user_info).equals("uid: " + uid32));
		XMTopAlertActivity.show();
		assertEquals("欢迎回来，" + uid32, text(awaitOpen(XMTopAlertActivity.class), R.id.ximi_text_welcome));

		click(screen, R.id.ximi_btn_account);
		awaitOpen(XMAccountActivity.class);
		click(screen, R.id.ximi_btn_kf);
		awaitOpen(XMKfActivity.class);
		click(screen, R.id.ximi_btn_float_panel);
		// The float panel button shows the floating ball on the test screen itself.
		assertTrue(screen.findViewById(R.id.ximi_float_btn).isShown());
		click(screen, R.id.ximi_btn_share);
		XMShareParam param = (XMShareParam) awaitOpen(XMShareActivity.class).getIntent().getSerializableExtra("param");
		// The share button opens the share screen with a param whose transaction is my_test_share.
		assertEquals("my_test_share", param.getTransaction());
		click(screen, R.id.ximi_btn_logout);
		// Logout shows the not-logged-in text on the screen and clears the login in XMCache.
		await(() -> text(screen, R.id.ximi_user_info).equals("当前未登录"));
		assertFalse(XMCache.getInstance().isLogin());
	}
}
