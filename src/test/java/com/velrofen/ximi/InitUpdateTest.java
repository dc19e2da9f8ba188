/*
 * Covers startup init against the test server, and the update offer that is shown before init
 * finishes. The first test fails init first with a wrong product key and then with the server
 * down. Each time it checks the engine callback and the retry text. It succeeds on a third tap
 * once the server answers. The other tests make the server announce a newer package version,
 * optional or forced, and check which buttons the update screen shows. They also check that cancel
 * or close still lets init finish with success.
 */
package com.velrofen.ximi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrofen.AppTestBase;
import com.velrofen.ximi.activity.XMInitActivity;
import com.velrofen.ximi.activity.XMUpdateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.engine.NativeEngine;

public class InitUpdateTest extends AppTestBase {
	@Test
	public void wrongKeyAndNoAnswerFailInitUntilATapRetriesAgainstAnAnsweringServer() {
		// A key other than the one the app signs with makes the server answer with error 10204 and
		// the message sign error, and both reach the user.
		server.setProductKey("1001", "not-the-app-key");
		startApp();
		XMInitActivity init = host.latest(XMInitActivity.class);
		TextView text = init.findViewById(R.id.ximi_init_text);
		// Init reports failure to the engine exactly once; no retry happens without a tap.
		assertEquals("[nativeOnInitFinish(false)]", NativeEngine.calls().toString());
		assertEquals("初始化失败 10204, 点击重试", text.getText().toString());
		assertEquals("sign error", ShadowToast.getTextOfLatestToast());

		server.setProductKey("1001", "demo-key-1001");
		server.setDown(true);
		// Tapping the init layout retries init, and the second engine call is the result of that
		// retry.
		init.findViewById(R.id.ximi_init_layout).performClick();
		await(() -> NativeEngine.calls().size() == 2);
		assertEquals("nativeOnInitFinish(false)", NativeEngine.calls().get(1));
		assertEquals("初始化失败 网络错误, 点击重试", text.getText().toString());

		server.setDown(false);
		init.findViewById(R.id.ximi_init_layout).performClick();
		await(() -> NativeEngine.saw("nativeOnInitFinish(true)"));
		// A successful init finishes the init screen.
		assertTrue(init.isFinishing());
	}

	@Test
	public void aNewerVersionAsksToUpdateOpensTheChannelUrlAndCancelStillInits() {
		server.setPackageValue("2001", "package_version", "1.0.10");
		server.setPackageValue("2001", "update_type", "2");
		host.startMain();
		XMUpdateActivity update = awaitOpen(XMUpdateActivity.class);
		assertEquals("发现新版本 1.0.10，是否立即更新？", text(update, R.id.ximi_text_update_msg));
		// While the offer is open, init has not finished, so the engine has heard nothing yet.
		assertFalse(NativeEngine.saw("nativeOnInitFinish"));

		update.findViewById(R.id.ximi_btn_update).performClick();
		Intent browser = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Update opens the channel download address in a browser and leaves the offer open.
		assertEquals("http://www.sdk-vendor.example/m/download.html", browser.getDataString());
		assertFalse(update.isFinishing());

		update.findViewById(R.id.ximi_btn_cancel).performClick();
		await(() -> NativeEngine.saw("nativeOnInitFinish"));
		// Cancelling lets init finish, and success is the engine's only call.
		assertEquals("[nativeOnInitFinish(true)]", NativeEngine.calls().toString());
		assertTrue(update.isFinishing());
	}

	@Test
	public void aForcedUpdateHidesCloseAndCancelWhileCloseOfAnOptionalOneInits() throws Exception {
		server.setPackageValue("2001", "package_version", "2.0");
		server.setPackageValue("2001", "update_type", "1");
		host.startMain();
		XMUpdateActivity update = awaitOpen(XMUpdateActivity.class);
		// With update_type 1, close and cancel are hidden and only the update button remains.
		assertEquals(View.GONE, update.findViewById(R.id.ximi_btn_close).getVisibility());
		assertEquals(View.GONE, update.findViewById(R.id.ximi_btn_cancel).getVisibility());
		assertEquals(View.VISIBLE, update.findViewById(R.id.ximi_btn_update).getVisibility());

		server.setPackageValue("2001", "update_type", "2");
		// restart lets the next startMain run init again, now with update_type 2.
		restart();
		host.startMain();
		update = awaitOpen(XMUpdateActivity.class);
		update.findViewById(R.id.ximi_btn_close).performClick();
		await(() -> NativeEngine.saw("nativeOnInitFinish"));
		assertEquals("[nativeOnInitFinish(true)]", NativeEngine.calls().toString());
	}
}
