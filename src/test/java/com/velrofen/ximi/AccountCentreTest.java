/*
 * Drives the account centre, reached from the floating ball that a login shows on the main screen.
 * The first test taps the ball to open its panel, opens the service page and then the centre, and
 * checks the profile fields. It then takes the change-password form through each of its error
 * messages to a success that updates the server. After that it resets the password by SMS code and
 * opens the about page. The second test drags the ball sideways and checks that it docks at the
 * right edge without opening the panel. It then removes the floating panel and checks that the
 * ball is gone.
 */
package com.velrofen.ximi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.velrofen.AppTestBase;
import com.velrofen.engine.MainActivity;
import com.velrofen.ximi.activity.XMAccountAboutActivity;
import com.velrofen.ximi.activity.XMAccountActivity;
import com.velrofen.ximi.activity.XMAccountChangePasswordActivity;
import com.velrofen.ximi.activity.XMAccountForgetPasswordActivity;
import com.velrofen.ximi.activity.XMKfActivity;
import com.velrofen.ximi.manager.XMManager;

import java.time.Duration;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountCentreTest extends AppTestBase {
	/**
	 * Used to log in, and expected back as both the passport and the phone shown by the centre.
	 */
	private static final String PHONE = "18655550123";

	@Test
	public void panelOpensAccountCentreWherePasswordIsChangedAndResetAndServicePage() {
		startApp();
		logIn(PHONE, "cedar-1");

		MainActivity main = host.latest(MainActivity.class);
		assertTrue(main.findViewById(R.id.ximi_float_btn).isShown());
		click(main, R.id.ximi_btn_account);
		// Tapping the account button while the panel is closed starts nothing.
		assertNull("closed panel", host.latest(XMAccountActivity.class));
		View ball = main.findViewById(R.id.ximi_float_btn);
		// A down and an up at the same point 10 ms apart count as a tap, which opens the panel.
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
		// The panel is still usable after the service page opens, so the account button is tapped
		// from it next.
		click(main, R.id.ximi_btn_kefu);
		awaitOpen(XMKfActivity.class);
		click(main, R.id.ximi_btn_account);
		XMAccountActivity centre = awaitOpen(XMAccountActivity.class);

		assertEquals("ID：" + PGSdkHelper.getUserID32(), text(centre, R.id.ximi_text_id));
		assertEquals(PHONE, text(centre, R.id.ximi_text_passport));
		assertEquals(PHONE, text(centre, R.id.ximi_text_phone));
		// This account has bound neither WeChat nor QQ, so both rows show the unbound text.
		assertEquals("未绑定", text(centre, R.id.ximi_text_wechat));
		assertEquals("未绑定", text(centre, R.id.ximi_text_qq));
		assertEquals("修改", text(centre, R.id.ximi_text_password));

		click(centre, R.id.ximi_layout_account_password);
		XMAccountChangePasswordActivity change = awaitOpen(XMAccountChangePasswordActivity.class);
		// These three errors are found by the form itself, with no request made: an empty new
		// password, a new password equal to the old one, and two entries that differ. Each message
		// is therefore read at once.
		assertEquals("密码不能为空", changePassword(change, "cedar-1", "", ""));
		assertEquals("新密码不能与旧密码相同", changePassword(change, "cedar-1", "cedar-1", "cedar-1"));
		assertEquals("两次输入的密码不一致", changePassword(change, "cedar-1", "birch-2", "birch-3"));
		changePassword(change, "cedar-9", "birch-2", "birch-2");
		// A wrong old password passes the form checks, so its message comes from the server and
		// has to be awaited.
		await(() -> "原密码错误".equals(text(change, R.id.ximi_text_msg)));
		changePassword(change, "cedar-1", "birch-2", "birch-2");
		await(change::isDestroyed);
		// The screen closes only after a success, and by then the server holds the new password.
		assertEquals("birch-2", server.account(PHONE).password);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		click(centre, R.id.ximi_layout_account_password);
		click(awaitOpen(XMAccountChangePasswordActivity.class), R.id.ximi_btn_forget_password);
		XMAccountForgetPasswordActivity forget = awaitOpen(XMAccountForgetPasswordActivity.class);
		assertEquals("验证码将发送至手机 " + PHONE, text(forget, R.id.ximi_text_phone));
		click(forget, R.id.ximi_btn_phone_code);
		// Waits until the server has issued a code for this phone under 384020, the same value the
		// login screen's reset flow uses.
		await(() -> server.lastCode(PHONE, 384020) != null);
		type(forget, R.id.ximi_edit_phone_code, "1234");
		type(forget, R.id.ximi_edit_password, "elm-4");
		click(forget, R.id.ximi_btn_ok);
		// A four-digit code is refused before any request, because the code must have six digits.
		assertEquals("验证码须为6位数字", text(forget, R.id.ximi_text_msg));
		// The field is retyped with the issued code, replacing the short one.
		type(forget, R.id.ximi_edit_phone_code, server.lastCode(PHONE, 384020));
		click(forget, R.id.ximi_btn_ok);
		await(() -> "elm-4".equals(server.account(PHONE).password));
		await(forget::isDestroyed);

		click(centre, R.id.ximi_layout_account_about);
		assertEquals("v1.0.0", text(awaitOpen(XMAccountAboutActivity.class), R.id.ximi_text_version));
	}

	@Test
	public void aSidewaysDragDocksTheBallWithoutOpeningThePanelAndARemovedPanelLeavesTheScreen() {
		startApp();
		logIn(PHONE, "cedar-1");
		MainActivity main = host.latest(MainActivity.class);
		View ball = main.findViewById(R.id.ximi_float_btn);
		int width = main.getResources().getDisplayMetrics().widthPixels;
		// 170 px to the right and 2 px down: a drag, not a tap
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 180, 12, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 180, 12, 0));
		// Running the main looper's messages for seven seconds lets the docking finish before the
		// position is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertNotEquals(View.VISIBLE, main.findViewById(R.id.ximi_panel).getVisibility());
		// The expected docked X is the screen width, less a margin of 10 for each width/360, less
		// half the ball. At 720 px wide with a 60 px ball, that is 720 - 20 - 30 = 670, allowed
		// within half a pixel.
		assertEquals(width - 10 * (width / 360) - ball.getWidth() / 2, ball.getTranslationX(), 0.5);

		XMManager.getInstance().removeFloatingPanel();
		// After removal, the ball is no longer in the activity's view tree.
		assertNull(main.findViewById(R.id.ximi_float_btn));
	}

	/** Fills the change form, taps OK and returns the message the screen shows. */
	private String changePassword(XMAccountChangePasswordActivity screen, String old, String fresh, String repeat) {
		type(screen, R.id.ximi_edit_old_password, old);
		type(screen, R.id.ximi_edit_new_password, fresh);
		type(screen, R.id.ximi_edit_new_password_repeat, repeat);
		click(screen, R.id.ximi_btn_ok);
		return text(screen, R.id.ximi_text_msg);
	}
}
