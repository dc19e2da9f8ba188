/*
 * Exercises each way into and out of a login through the login screens. The flows are started from
 * PGSdkHelper as the engine would start them, and checked against the test server's accounts and
 * issued codes. The password, SMS code and registration flows first fail the form's format checks,
 * whose messages appear at once. They then fail on server refusals, which must be awaited. Only
 * then does a valid attempt report success to the engine and fill PGSdkHelper's user fields.
 * Saved-token login, password reset, logout and account switch are checked the same way, including
 * the token the server holds for the account.
 */
package com.velrofen.ximi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;

import com.velrofen.AppTestBase;
import com.velrofen.engine.MainActivity;
import com.velrofen.ximi.activity.XMAutoLoginActivity;
import com.velrofen.ximi.activity.XMChangePasswordActivity;
import com.velrofen.ximi.activity.XMLoginActivity;
import com.velrofen.ximi.activity.XMRegisterActivity;
import com.velrofen.ximi.activity.XMXYActivity;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.engine.NativeEngine;
import standin.server.StandInServer.Account;

public class LoginTest extends AppTestBase {
	/**
	 * The account used by most tests; the password passes the form's format check.
	 */
	private static final String PHONE = "13812340987", PASSWORD = "lamp-7-river";
	/**
	 * The engine callback that every successful login ends with.
	 */
	private static final String LOGGED_IN = "nativeOnLoginFinish(true)";

	@Test
	public void phoneAndPasswordLogInWithWhatTheServerIssuedAndBadInputLogsNobodyIn() {
		Account account = server.addAccount(PHONE, PASSWORD);
		account.avatar = "http://www.sdk-vendor.example/avatar/7.png";
		MainActivity main = startApp();
		XMLoginActivity login = loginScreen();
		// Ten digits fail the phone format check before any request is made.
		type(login, R.id.ximi_edit_passport, "1381234098");
		click(login, R.id.ximi_btn_login);
		assertEquals("手机号格式不正确", msg(login));
		type(login, R.id.ximi_edit_passport, PHONE);
		click(login, R.id.ximi_btn_login);
		// The phone is checked first; once it passes, the still-empty password fails its own
		// check.
		assertEquals("密码格式不正确", msg(login));
		type(login, R.id.ximi_edit_password, PASSWORD + "x");
		click(login, R.id.ximi_btn_login);
		// A well-formed but wrong password reaches the server, whose refusal has to be awaited and
		// logs nobody in.
		await(() -> "密码错误".equals(msg(login)));
		assertFalse(NativeEngine.saw("nativeOnLoginFinish"));
		assertFalse(PGSdkHelper.isLogin());

		type(login, R.id.ximi_edit_password, PASSWORD);
		click(login, R.id.ximi_btn_login);
		await(() -> NativeEngine.saw(LOGGED_IN));
		assertTrue(login.isFinishing());
		// The uid shown to the user is the account uid in base 32, in upper case. For example, uid
		// 1001 is 31*32 + 9, which gives V9.
		String uid32 = Long.toString(account.uid, 32).toUpperCase();
		await(() -> ("欢迎回来，" + uid32).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(main.findViewById(R.id.ximi_float_btn).isShown());
		assertEquals(account.uid, PGSdkHelper.getUserID());
		assertEquals(uid32, PGSdkHelper.getUserID32());
		// The secret and the avatar are the values the server holds for the account, handed on
		// unchanged.
		assertEquals(account.secret, PGSdkHelper.getUserSecret());
		assertEquals(account.avatar, PGSdkHelper.getUserAvatar());
	}

	@Test
	public void theSmsCodeTheServerSentLogsInWhereAShortOrWrongOneDoesNot() {
		startApp();
		XMLoginActivity login = loginScreen();
		// Switches the screen to SMS login before the phone is typed.
		click(login, R.id.ximi_btn_phone);
		type(login, R.id.ximi_edit_passport, PHONE);
		click(login, R.id.ximi_btn_phone_code);
		await(() -> server.lastCode(PHONE, 384018) != null);
		Button button = login.findViewById(R.id.ximi_btn_phone_code);
		// While a code is pending, the button shows a countdown in seconds and cannot be tapped.
		assertTrue(button.getText().toString().matches("\\d+秒"));
		assertFalse(button.isClickable());
		String code = server.lastCode(PHONE, 384018);
		// Dropping the first digit leaves five digits, which the form refuses without a request.
		type(login, R.id.ximi_edit_phone_code, code.substring(1));
		click(login, R.id.ximi_btn_login);
		assertEquals("验证码须为6位数字", msg(login));
		// Picks a six-digit code that is sure to differ from the issued one, so that the server
		// refuses it.
		type(login, R.id.ximi_edit_phone_code, code.equals("135790") ? "246801" : "135790");
		click(login, R.id.ximi_btn_login);
		await(() -> "验证码错误".equals(msg(login)));
		assertFalse(NativeEngine.saw("nativeOnLoginFinish"));

		type(login, R.id.ximi_edit_phone_code, code);
		click(login, R.id.ximi_btn_login);
		await(() -> NativeEngine.saw(LOGGED_IN));
		assertEquals(server.account(PHONE).uid, PGSdkHelper.getUserID());
	}

	@Test
	public void aSavedTokenLogsInOnTheNextStartAndARefusedOneFallsBackToTheLoginScreen() throws Exception {
		startApp();
		logIn(PHONE, PASSWORD);
		// The token saved by the login survives restart, so the next login call goes through the
		// auto-login screen.
		restart();
		startApp();
		PGSdkHelper.login();
		await(() -> NativeEngine.saw(LOGGED_IN));
		assertTrue(host.latest(XMAutoLoginActivity.class).isFinishing());
		assertNull(host.latest(XMLoginActivity.class));
		assertEquals(server.account(PHONE).uid, PGSdkHelper.getUserID());

		// An empty token on the server makes the saved token fail on the next start, which falls
		// back to the login screen with an expiry message.
		server.account(PHONE).token = "";
		restart();
		startApp();
		PGSdkHelper.login();
		awaitOpen(XMLoginActivity.class);
		assertTrue(host.latest(XMAutoLoginActivity.class).isFinishing());
		assertFalse(NativeEngine.saw("nativeOnLoginFinish"));
		assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
	}

	@Test
	public void registerNeedsTheAgreementAndValidFieldsAndThenLogsIn() {
		startApp();
		XMLoginActivity login = loginScreen();
		click(login, R.id.ximi_btn_go_register);
		XMRegisterActivity reg = awaitOpen(XMRegisterActivity.class);
		click(reg, R.id.ximi_btn_xy);
		XMXYActivity xy = awaitOpen(XMXYActivity.class);
		assertEquals("http://www.sdk-vendor.example/m/sdk-yinsi.html",
				shadowOf((WebView) xy.findViewById(R.id.ximi_webview_xy)).getLastLoadedUrl());
		click(xy, R.id.ximi_btn_ret);
		assertTrue(xy.isFinishing());

		type(reg, R.id.ximi_edit_passport, PHONE);
		type(reg, R.id.ximi_edit_password, PASSWORD);
		click(reg, R.id.ximi_btn_register);
		// Registration is refused until the agreement is ticked, before any field is checked.
		assertEquals("请先阅读并同意用户协议", msg(reg));
		click(reg, R.id.ximi_btn_agree_xy);
		// A number starting with 2 fails the phone check even though it has eleven digits.
		type(reg, R.id.ximi_edit_passport, "23812340987");
		click(reg, R.id.ximi_btn_register);
		assertEquals("手机号格式不正确", msg(reg));
		type(reg, R.id.ximi_edit_passport, PHONE);
		click(reg, R.id.ximi_btn_phone_code);
		await(() -> server.lastCode(PHONE, 384015) != null);
		// A letter in the code fails the six-digit check.
		type(reg, R.id.ximi_edit_phone_code, "12a456");
		click(reg, R.id.ximi_btn_register);
		assertEquals("验证码须为6位数字", msg(reg));
		type(reg, R.id.ximi_edit_phone_code, server.lastCode(PHONE, 384015));
		type(reg, R.id.ximi_edit_password, "");
		click(reg, R.id.ximi_btn_register);
		assertEquals("密码格式不正确", msg(reg));
		// None of the failed attempts has created the account.
		assertNull(server.account(PHONE));

		type(reg, R.id.ximi_edit_password, PASSWORD);
		click(reg, R.id.ximi_btn_register);
		await(() -> NativeEngine.saw(LOGGED_IN));
		// A successful registration closes both the register screen and the login screen beneath
		// it.
		assertTrue(reg.isFinishing() && login.isFinishing());
		assertEquals(PASSWORD, server.account(PHONE).password);
		assertEquals(server.account(PHONE).uid, PGSdkHelper.getUserID());
	}

	@Test
	public void aForgottenPasswordIsSetAnewBySmsCodeAndThenLogsIn() {
		server.addAccount(PHONE, PASSWORD);
		startApp();
		XMLoginActivity login = loginScreen();
		click(login, R.id.ximi_btn_forget_password);
		XMChangePasswordActivity forget = awaitOpen(XMChangePasswordActivity.class);
		type(forget, R.id.ximi_edit_phone, PHONE);
		click(forget, R.id.ximi_btn_phone_code);
		await(() -> server.lastCode(PHONE, 384020) != null);
		type(forget, R.id.ximi_edit_phone_code, server.lastCode(PHONE, 384020));
		type(forget, R.id.ximi_edit_password, "moss-3-hill");
		click(forget, R.id.ximi_btn_change);
		// The reset screen closes once the server has accepted the new password, which the login
		// below then uses.
		await(forget::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.ximi_edit_passport, PHONE);
		type(login, R.id.ximi_edit_password, "moss-3-hill");
		click(login, R.id.ximi_btn_login);
		await(() -> NativeEngine.saw(LOGGED_IN));
	}

	@Test
	public void logoutTellsTheEngineAndSwitchAccountReturnsToTheLoginScreen() {
		MainActivity main = startApp();
		logIn(PHONE, PASSWORD);
		PGSdkHelper.logout();
		await(() -> NativeEngine.saw("nativeOnLogoutFinish(true)"));
		assertFalse(PGSdkHelper.isLogin());
		assertFalse(main.findViewById(R.id.ximi_float_btn).isShown());
		// Logout also empties the token the server holds for the account.
		assertEquals("", server.account(PHONE).token);

		// logIn returns the login screen it used, so the screen opened after switching can be told
		// apart from it.
		XMLoginActivity before = logIn(PHONE, PASSWORD);
		PGSdkHelper.switchAccount();
		XMLoginActivity after = awaitOpen(XMLoginActivity.class);
		// switchAccount logs out and opens a new login screen rather than reusing the old one.
		assertNotSame(before, after);
		assertFalse(PGSdkHelper.isLogin());
		assertEquals("", server.account(PHONE).token);
	}

	private XMLoginActivity loginScreen() {
		PGSdkHelper.login();
		return awaitOpen(XMLoginActivity.class);
	}

	private static String msg(Activity a) {
		return text(a, R.id.ximi_text_msg);
	}
}
