/*
 * Runs the SDK's WeChat and QQ account flows through the real activities under Robolectric. A test
 * server keeps account state and NativeEngine records what the engine is told. Each test drives
 * screens with click and type, then checks toasts, on-screen text, server accounts and native
 * calls. Answers from the two clients are injected by wechatAnswers and qqAnswers, and work that
 * finishes on another thread is awaited before it is checked. A client counts as missing until
 * install is called, so each flow is tried once before and once after that call.
 */
package com.velrofen.ximi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.velrofen.AppTestBase;
import com.velrofen.ximi.activity.XMAccountActivity;
import com.velrofen.ximi.activity.XMAccountBindPhoneActivity;
import com.velrofen.ximi.activity.XMAccountSetPasswordActivity;
import com.velrofen.ximi.activity.XMLoginActivity;
import com.velrofen.ximi.core.XMBaseActivity;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.engine.NativeEngine;
import standin.server.StandInServer.Account;

public class WechatQQTest extends AppTestBase {
	@Test
	public void wechatAuthLogsInAUserWhoThenBindsAPhoneAndSetsAFirstPassword() {
		startApp();
		PGSdkHelper.login();
		XMLoginActivity login = awaitOpen(XMLoginActivity.class);
		click(login, R.id.ximi_btn_wechat);
		// Before install, the WeChat button only toasts and sends no auth request; the answer
		// below belongs to the second click, made after install.
		assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
		install("com.tencent.mm");
		click(login, R.id.ximi_btn_wechat);
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "wx-auth-5521";
		wechatAnswers(resp);
		await(() -> NativeEngine.saw("nativeOnLoginFinish(true)"));
		// The server keeps the WeChat auth code as the account's wechatID. The account centre
		// shows it with a wx_ prefix as both the WeChat name and the passport name.
		assertEquals("wx-auth-5521", server.account(PGSdkHelper.getUserID()).wechatID);

		XMAccountActivity centre = openAccountCentre();
		assertEquals("wx_wx-auth-5521", text(centre, R.id.ximi_text_wechat));
		assertEquals("wx_wx-auth-5521", text(centre, R.id.ximi_text_passport));
		// This label reads 设置 while the account has no password and turns to 修改 once one is set,
		// which the end of this test waits for.
		assertEquals("设置", text(centre, R.id.ximi_text_password));
		click(centre, R.id.ximi_layout_account_password);
		assertEquals("需要先绑定手机号", ShadowToast.getTextOfLatestToast());
		// host.latest also returns finished activities, so null here means the password screen was
		// never started, not just closed.
		assertNull(host.latest(XMAccountSetPasswordActivity.class));

		click(centre, R.id.ximi_layout_account_phone);
		XMAccountBindPhoneActivity bind = awaitOpen(XMAccountBindPhoneActivity.class);
		type(bind, R.id.ximi_edit_phone, "1391234567");
		click(bind, R.id.ximi_btn_phone_code);
		// Ten digits fail the format check before any code is requested; the eleven-digit number
		// below passes.
		assertEquals("手机号格式不正确", text(bind, R.id.ximi_text_msg));
		type(bind, R.id.ximi_edit_phone, "13912345670");
		click(bind, R.id.ximi_btn_phone_code);
		// The code comes back from the server on another thread, so it is awaited before it is
		// typed in.
		await(() -> server.lastCode("13912345670", 384023) != null);
		type(bind, R.id.ximi_edit_phone_code, server.lastCode("13912345670", 384023));
		click(bind, R.id.ximi_btn_ok);
		await(() -> "13912345670".equals(text(centre, R.id.ximi_text_phone)));
		assertEquals("13912345670", server.account(PGSdkHelper.getUserID()).mobile);

		click(centre, R.id.ximi_layout_account_password);
		XMAccountSetPasswordActivity set = awaitOpen(XMAccountSetPasswordActivity.class);
		click(set, R.id.ximi_btn_ok);
		// An empty password is reported before any mismatch between the two fields is checked.
		assertEquals("密码不能为空", text(set, R.id.ximi_text_msg));
		type(set, R.id.ximi_edit_new_password, "pine-77");
		type(set, R.id.ximi_edit_new_password_repeat, "pine-78");
		click(set, R.id.ximi_btn_ok);
		assertEquals("两次输入的密码不一致", text(set, R.id.ximi_text_msg));
		type(set, R.id.ximi_edit_new_password_repeat, "pine-77");
		click(set, R.id.ximi_btn_ok);
		await(() -> "修改".equals(text(centre, R.id.ximi_text_password)));
		assertEquals("pine-77", server.account(PGSdkHelper.getUserID()).password);
	}

	@Test
	public void phoneUserBindsWechatAndQQThenChangesAccountAndLogsInByQQ() {
		startApp();
		logIn("15011112222", "maple-3");
		long phoneUser = PGSdkHelper.getUserID();

		XMAccountActivity centre = openAccountCentre();
		click(centre, R.id.ximi_layout_account_wechat);
		// The account centre's not-installed toast is worded differently from the login screen's,
		// so each screen has its own check.
		assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
		install("com.tencent.mm");
		click(centre, R.id.ximi_layout_account_wechat);
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "wx-bind-808";
		wechatAnswers(resp);
		await(() -> "wx_wx-bind-808".equals(text(centre, R.id.ximi_text_wechat)));
		assertEquals("wx-bind-808", server.account(phoneUser).wechatID);

		click(centre, R.id.ximi_layout_account_qq);
		assertEquals("您尚未安装QQ", ShadowToast.getTextOfLatestToast());
		install(Tencent.QQ_PACKAGE);
		click(centre, R.id.ximi_layout_account_qq);
		qqAnswers(centre, "qq-open-41");
		await(() -> "QQ_qq-open-41".equals(text(centre, R.id.ximi_text_qq)));
		Account account = server.account(phoneUser);
		assertEquals("QQ_qq-open-41", account.qq);
		// Binding QQ stores the profile's avatar on the phone account and keeps the QQ id with a
		// QQ_ prefix.
		assertEquals("http://www.sdk-vendor.example/qq/avatar/qq-open-41.png", account.avatar);

		click(centre, R.id.ximi_btn_change_account);
		await(() -> NativeEngine.saw("nativeOnLogoutFinish(true)"));
		assertFalse(PGSdkHelper.isLogin());
		// After this clear, the later saw("nativeOnLoginFinish(true)") can only match a login made
		// after the account change.
		NativeEngine.clear();
		PGSdkHelper.login();
		XMLoginActivity again = awaitOpen(XMLoginActivity.class);
		// a profile without an avatar logs nobody in and leaves no loading dialog behind
		click(again, R.id.ximi_btn_qq);
		UserInfo.noAvatarNext();
		qqAnswers(again, "qq-open-98");
		// Runs the queued work so the dialog and login state checked below are final.
		host.step();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(PGSdkHelper.isLogin());
		click(again, R.id.ximi_btn_qq);
		qqAnswers(again, "qq-open-99");
		await(() -> NativeEngine.saw("nativeOnLoginFinish(true)"));
		Account qqUser = server.account(PGSdkHelper.getUserID());
		assertEquals("QQ_qq-open-99", qqUser.qq);
		assertEquals("http://www.sdk-vendor.example/qq/avatar/qq-open-99.png", PGSdkHelper.getUserAvatar());
	}

	/** WeChat answers as its opensdk channel does: to the app's <package>.wxapi.WXEntryActivity. */
	private void wechatAnswers(SendAuth.Resp resp) {
		// The response is packed into a bundle in the form the opensdk reads. targetPkgName points
		// the intent at this app, so host.step() builds the activity that receives it.
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
		args.content = "weixin://sendresp?appid=wx0000000000demo";
		args.bundle = bundle;
		MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
		host.step();
	}

	/** The QQ app answers the login it was started for. */
	private void qqAnswers(Activity activity, String openID) {
		// Robolectric pairs this request intent with one the activity started for result, then
		// hands the matching request code, RESULT_OK and these extras to its onActivityResult.
		shadowOf(activity).receiveResult(new Intent(Tencent.ACTION_LOGIN).setPackage(Tencent.QQ_PACKAGE), Activity.RESULT_OK,
				new Intent().putExtra("openid", openID).putExtra("access_token", "tk-" + openID).putExtra("expires_in", "7776000"));
	}

	private XMAccountActivity openAccountCentre() {
		// jumpActivity is static and starts the screen through the app; awaitOpen waits for the
		// host to build it.
		XMBaseActivity.jumpActivity(XMAccountActivity.class);
		return awaitOpen(XMAccountActivity.class);
	}
}
