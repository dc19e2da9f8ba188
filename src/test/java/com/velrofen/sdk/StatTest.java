/*
 * Checks the stat client. It covers which fields the engine reports and a login send to the stat
 * server, and how each request is signed. It also covers when the open event is sent again, and
 * when nothing is sent at all. Requests are counted through the task counts of the stat HTTP
 * client's thread pool, one task per request. Each request's signature is rebuilt with base and
 * md5 and compared with its sign field.
 */
package com.velrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velrofen.AppTestBase;
import com.velrofen.ximi.R;
import com.velrofen.ximi.activity.XMUpdateActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;

public class StatTest extends AppTestBase {
	/**
	 * Every stat sign is checked against this key, so it must be the product key the app was
	 * initialised with.
	 */
	private static final String KEY = "demo-key-1001";

	@Test
	public void engineReportsAndTheLoginReachTheStatServerSignedWithTheAppKey() throws Exception {
		server.setPackageValue("2001", "zone_id", "5");
		startApp();
		logIn("13512340987", "tulip-77");
		long uid = server.account("13512340987").uid;

		reportAll();
		// Eight requests: the open and the login sent around the start, plus the six made by
		// reportAll.
		await(() -> server.stats().size() == 8);

		String secret = server.account(uid).secret;
		Map<String, String> sent = new HashMap<>();
		for (Map<String, String> stat : server.stats()) {
			// Only stat_cheat appends the user's secret after the key in its signed text; every
			// other stat signs with the key alone.
			String m = stat.get("m"), extra = m.equals("stat_cheat") ? secret : "";
			assertEquals(m, md5(base(stat) + KEY + extra), stat.get("sign"));
			assertEquals("1001/1", stat.get("product_id") + "/" + stat.get("channel"));
			Map<String, String> fields = new TreeMap<>(stat);
			// Drops the fields that are checked above or that vary per run. What remains prints in
			// sorted key order as one comparable string per stat name.
			fields.keySet().removeAll(List.of("m", "sign", "time", "product_id", "channel"));
			sent.put(m, fields.toString());
		}
		assertEquals("{uid=" + uid + "}", sent.get("stat_login"));
		assertEquals("{funnel_code=tutorial, funnel_count=42, funnel_item_code=step3, uid=" + uid + "}", sent.get("stat_funnel"));
		assertEquals("{buy_count=3, coin_consume=150, coin_type=2, item_id=lantern, item_name=Lantern, uid=" + uid + "}",
				sent.get("stat_buy_item"));
		// Ads events and plain events carry no uid, unlike the other reports.
		assertEquals("{action_type=1, event_code=shop_banner}", sent.get("stat_ads_event"));
		assertEquals("{event_code=boss_down, event_data=9}", sent.get("stat_event"));
		// subZoneLogin(6) sends the sub zone next to the zone_id 5 set on the package at the
		// start.
		assertEquals("{sub_zone_id=6, uid=" + uid + ", zone_id=5}", sent.get("stat_zone_login"));
		assertEquals("{cheat_cause=too fast, cheat_code=speed, sub_zone_id=6, uid=" + uid + ", zone_id=5}", sent.get("stat_cheat"));
		// The open stat carries only a device id of 36 hex digits and dashes, laid out like a UUID
		// string.
		assertTrue(sent.get("stat_open").matches("\\{device_id=[-0-9a-f]{36}\\}"));
	}

	@Test
	public void openIsSentUntilOneSucceedsAndNotOnTheNextStart() throws Exception {
		server.setPackageValue("2001", "update_type", "2");
		server.setPackageValue("2001", "package_version", "1.0.1");
		// the update offer holds the start; cancelling it sends the open while the server is down
		host.startMain();
		XMUpdateActivity update = awaitOpen(XMUpdateActivity.class);
		// Tasks finished before the click are counted so the await below waits for the open
		// request made while the server is down.
		long done = pool().getCompletedTaskCount();
		server.setDown(true);
		update.findViewById(R.id.ximi_btn_cancel).performClick();
		await(() -> pool().getCompletedTaskCount() > done);
		host.step();

		newProcess();
		startApp();
		// Because the first open failed, the second start sends it again, and this time it
		// succeeds.
		await(XMStatUtil::isOpenSendSuccess);
		assertEquals("stat_open", server.stats().get(0).get("m"));

		newProcess();
		long issued = pool().getTaskCount();
		startApp();
		// The third start queues no stat task at all, since an open has already succeeded.
		assertEquals(issued, pool().getTaskCount());
	}

	@Test
	public void nothingIsSentWhileTheZoneIsZeroOrThereIsNoNetwork() throws Exception {
		server.setPackageValue("2001", "zone_id", "0");
		long issued = pool().getTaskCount();
		startApp();
		reportAll();
		// With zone_id 0, neither the start nor any report queues a stat request.
		assertEquals(issued, pool().getTaskCount());

		newProcess();
		Context main = startApp();
		// Waits for the one request of this start before the network goes away, so the count taken
		// next covers only the reports.
		await(() -> server.stats().size() == 1);
		// With no active network, the reports below must queue nothing.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		issued = pool().getTaskCount();
		reportAll();
		assertEquals(issued, pool().getTaskCount());
	}

	private static void reportAll() {
		PGSdkHelper.reportFunnel("tutorial", "step3", 42);
		PGSdkHelper.reportBuyItem("lantern", "Lantern", 2, 3, 150);
		PGSdkHelper.reportAdsEvent("shop_banner", 1);
		PGSdkHelper.reportEvent("boss_down", 9);
		PGSdkHelper.subZoneLogin(6);
		PGSdkHelper.reportCheat(6, "speed", "too fast");
	}

	/** The stat client's threads: each stat request is one task. */
	private static ThreadPoolExecutor pool() {
		return (ThreadPoolExecutor) XMStatHttpManager.client.getThreadPool();
	}

	/**
	 * Builds the signed text from every field but sign, sorted by key, as key=value joined by &.
	 * For example, {b=2, a=1, sign=x} gives a=1&b=2.
	 */
	private static String base(Map<String, String> stat) {
		StringBuilder base = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(stat).entrySet()) {
			if (!e.getKey().equals("sign")) {
				base.append(base.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return base.toString();
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// Signum 1 keeps the digest positive and %032x pads with leading zeros, so the hex text is
		// always 32 characters.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
