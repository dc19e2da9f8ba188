/*
 * Checks that the share screen sends images and links to WeChat chat, WeChat timeline and QQ. It
 * also checks that each result reaches the engine as nativeOnShareFinish with the transaction
 * name. send taps a button and reads the intents the application started, to find what went to the
 * target package. wechatAnswers and receiveResult play back each app's reply. picture writes real
 * PNG files to the cache directory for sharing.
 */
package com.velrofen.ximi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;
import com.velrofen.AppTestBase;
import com.velrofen.ximi.activity.XMShareActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.engine.NativeEngine;

public class ShareTest extends AppTestBase {
	/**
	 * Its cache directory holds the pictures, and its queue of started activities shows what was
	 * sent to other apps.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void shareScreenSendsToWechatChatTimelineAndQQAndTheEngineHearsEachResult() throws Exception {
		startApp();
		String img = picture("shot-1.png");
		PGSdkHelper.shareImg("tx-chat", img);
		XMShareActivity share = awaitShareScreen();
		// Before the apps are installed, nothing is sent and the user is told that WeChat is not
		// installed.
		assertNull(send(share, R.id.ximi_btn_wechat_friend, "com.tencent.mm"));
		assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
		install("com.tencent.mm");
		install(Tencent.QQ_PACKAGE);

		Bundle sent = send(share, R.id.ximi_btn_wechat_friend, "com.tencent.mm");
		// Chat sends to the session scene, with the image bytes carried inside the message.
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
		assertNotNull(sent.getByteArray("_wximageobject_imageData"));
		wechatAnswers(BaseResp.ErrCode.ERR_OK, "tx-chat");
		// An OK answer reports success for that transaction.
		await(() -> NativeEngine.saw("nativeOnShareFinish(tx-chat, true)"));

		PGSdkHelper.shareIcon("tx-line", picture("icon-1.png"), "Jade Hall", "come play", "http://www.sdk-vendor.example/m/share.html");
		sent = send(awaitShareScreen(), R.id.ximi_btn_wechat, "com.tencent.mm");
		// shareIcon sends a web page to the timeline scene, carrying the given title and address.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
		assertEquals("Jade Hall", sent.getString("_wxobject_title"));
		assertEquals("http://www.sdk-vendor.example/m/share.html", sent.getString("_wxwebpageobject_webpageUrl"));
		// A cancelled answer reports failure.
		wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "tx-line");
		await(() -> NativeEngine.saw("nativeOnShareFinish(tx-line, false)"));

		PGSdkHelper.shareImg("tx-qq", picture("shot-2.png"));
		share = awaitShareScreen();
		sent = send(share, R.id.ximi_btn_qq, Tencent.QQ_PACKAGE);
		// QQ gets the path of a local image file, which must exist and be non-empty.
		assertTrue(new File(sent.getString("imageLocalUrl")).length() > 0);
		// QQ's reply comes back as an activity result with ret 0, which counts as success.
		shadowOf(share).receiveResult(new Intent(Tencent.ACTION_SHARE_QQ).setPackage(Tencent.QQ_PACKAGE), Activity.RESULT_OK,
				new Intent().putExtra("ret", 0));
		await(() -> NativeEngine.saw("nativeOnShareFinish(tx-qq, true)"));

		// A path with no file behind it sends nothing, and the engine is told the share failed.
		PGSdkHelper.shareImg("tx-gone", new File(app.getCacheDir(), "none.png").getPath());
		assertNull(send(awaitShareScreen(), R.id.ximi_btn_wechat_friend, "com.tencent.mm"));
		assertEquals("nativeOnShareFinish(tx-gone, false)", NativeEngine.last("nativeOnShareFinish").toString());
	}

	/** Taps a share button and returns the extras of what went to that app, or null. */
	private Bundle send(XMShareActivity share, int button, String app) {
		share.findViewById(button).performClick();
		Bundle sent = null;
		Intent intent;
		// Drains every started activity so that none is left over for the next call. The last one
		// whose component package, or else whose intent package, matches the target is kept.
		while ((intent = shadowOf(this.app).getNextStartedActivity()) != null) {
			sent = app.equals(intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage())
					? intent.getExtras() : sent;
		}
		host.step();
		return sent;
	}

	/** WeChat answers as its opensdk channel does: to the app's <package>.wxapi.WXEntryActivity. */
	private void wechatAnswers(int errCode, String transaction) {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		resp.transaction = transaction;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		// Targets this app's own package, so the reply reaches this app rather than another one.
		args.targetPkgName = app.getPackageName();
		args.content = "weixin://sendresp?appid=wx0000000000demo";
		args.bundle = bundle;
		MMessageActV2.send(app, args);
		host.step();
	}

	private XMShareActivity awaitShareScreen() {
		// Remembers the current share screen so the await waits for a new one, not the screen
		// already open.
		XMShareActivity old = host.latest(XMShareActivity.class);
		await(() -> host.latest(XMShareActivity.class) != old);
		return host.latest(XMShareActivity.class);
	}

	private String picture(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 64 by 48 bitmap compressed to PNG gives a real, non-empty file for the share code
			// to read.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
