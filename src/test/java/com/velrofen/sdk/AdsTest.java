/*
 * Drives rewarded-video ads through the engine's calls. The cases are a full play with its stat
 * reports and the reload that follows, the cases that play nothing or finish without a reward, and
 * an ads.json that lists a platform with no adapter. Each ad test first waits for the home slot's
 * video to load, then clears the engine record.
 */
package com.velrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velrofen.AppTestBase;
import com.velrofen.sdk.ads.AdsSdkInterface;
import com.velrofen.sdk.ads.AdsSdkManager;
import com.velrofen.sdk.core.XMAdsManager;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.engine.NativeEngine;

public class AdsTest extends AppTestBase {
	@Test
	public void aLoadedVideoPlaysRewardsReportsAndTheNextOneLoads() {
		AdsSdkInterface ads = start();

		assertTrue(PGSdkHelper.showRewardedVideo("video_home", "gems"));
		await(() -> NativeEngine.saw("nativeOnVideoAdsFinish"));
		TTRewardVideoAd.lastShown().click();
		// Waits for four stat records before three of them are checked by kind.
		await(() -> server.stats().size() == 4);

		assertEquals("[nativeOnVideoAdsStart(), nativeOnVideoAdsEnd(), nativeOnVideoAdsFinish(video_home, gems, true, true)]",
				NativeEngine.calls().toString());
		// sent strips the signing and common fields, so only the event's own data is compared.
		assertEquals("{ads_platform_id=1}", sent("stat_video_request"));
		assertEquals("{ads_platform_id=1, uid=0}", sent("stat_video_show"));
		assertEquals("{ads_platform_id=1}", sent("stat_video_click"));
		// After a play the slot loads a new video, so it is ready again.
		assertTrue(ads.isRewardedVideoReady("video_home"));
	}

	@Test
	public void unknownOrUnloadedSlotsPlayNothingAndErrorsFinishUnrewarded() {
		AdsSdkInterface ads = start();

		// The unknown slot and the banner calls still return true, but they must leave the engine
		// record empty.
		assertTrue(PGSdkHelper.showRewardedVideo("video_attic", "gems"));
		assertTrue(PGSdkHelper.showBannerAds("bottom"));
		assertTrue(PGSdkHelper.hideBannerAds("bottom"));
		host.step();
		assertEquals("[]", NativeEngine.calls().toString());

		// readiness is the median's: this show plays the cached video, then the load of the failing code id fails
		XMAdsManager.getInstance().getGroupMedians().get("1").getRewardedVideoConfigs().get("102").put("sid", "error-no-fill");
		PGSdkHelper.showRewardedVideo("video_bonus", "gems");
		await(() -> NativeEngine.saw("nativeOnVideoAdsFinish(video_bonus, gems, false, false)"));

		NativeEngine.clear();
		PGSdkHelper.showRewardedVideo("video_home", "coins");
		host.step();
		// The home slot's video was just used and is not yet reloaded, so this show does nothing
		// until loading finishes.
		assertEquals("[]", NativeEngine.calls().toString());
		await(() -> ads.isRewardedVideoReady("video_home"));

		TTRewardVideoAd.failNextPlay();
		PGSdkHelper.showRewardedVideo("video_home", "coins");
		await(() -> NativeEngine.saw("nativeOnVideoAdsFinish"));
		host.step();
		assertEquals("[nativeOnVideoAdsStart(), nativeOnVideoAdsFinish(video_home, coins, false, false)]",
				NativeEngine.calls().toString());

		// the user skips a video before its reward
		await(() -> ads.isRewardedVideoReady("video_home"));
		NativeEngine.clear();
		TTRewardVideoAd.skipNextPlay();
		PGSdkHelper.showRewardedVideo("video_home", "coins");
		await(() -> NativeEngine.saw("nativeOnVideoAdsFinish"));
		host.step();
		assertEquals("[nativeOnVideoAdsStart(), nativeOnVideoAdsFinish(video_home, coins, false, false)]",
				NativeEngine.calls().toString());
	}

	@Test
	public void genderReachesTheAdSdkWhenAdsJsonAlsoListsAPlatformWithoutAnAdapter() throws Exception {
		AssetManager assets = assetsWith("ads.json",
				"{\"ips\": {\"1\": {\"g\": \"1\", \"p1\": \"5000001\", \"p2\": \"Demo\"}, \"2\": {\"g\": \"1\"}}, \"gps\": {}}");
		// Initialises the ads manager on a context whose assets hold only this ads.json: platform
		// 1 has an app id and platform 2 has none.
		XMAdsManager.getInstance().init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}, "", "", null);

		XMAdsManager.getInstance().setGender("1");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TTAdSdk");
		// The newest log line for that tag shows the gender reached the ad SDK even though
		// platform 2 is listed.
		assertEquals("appId=5000001 gender=1", logs.get(logs.size() - 1).msg);
	}

	/** Starts the app and waits for the preloaded video. */
	private AdsSdkInterface start() {
		startApp();
		AdsSdkInterface ads = AdsSdkManager.getInstance().getDelegate();
		await(() -> ads.isRewardedVideoReady("video_home"));
		NativeEngine.clear();
		return ads;
	}

	private String sent(String m) {
		for (Map<String, String> stat : server.stats()) {
			if (stat.get("m").equals(m)) {
				// Copied into a TreeMap so the fields print in key order and the stored record is
				// left unchanged.
				Map<String, String> fields = new TreeMap<>(stat);
				fields.keySet().removeAll(List.of("m", "sign", "time", "product_id", "channel"));
				return fields.toString();
			}
		}
		// null when no record of that kind has arrived.
		return null;
	}
}
