/*
 * Checks that a script error from the engine is posted to Bugly, and that a login sets the user ID
 * in both Bugly and Reyun tracking. A Robolectric shadow replaces CrashReport.postException, so
 * each post is recorded as one formatted string instead of being uploaded. The test clears that
 * shared list and starts the app. It then reports one error and compares the recorded string.
 * Finally it logs in a new account and checks that both SDKs switched to its uid.
 */
package com.velrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.reyun.tracking.sdk.Tracking;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrofen.AppTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import standin.server.StandInServer;

@Config(shadows = BugTrackingTest.ShadowCrashReport.class)
public class BugTrackingTest extends AppTestBase {
	/** Keeps what Bugly's postException was handed, instead of uploading it. */
	@Implements(value = CrashReport.class, isInAndroidSdk = false)
	public static class ShadowCrashReport {
		/**
		 * Static, so every call of the shadow adds to the same list. The test clears it first so
		 * that earlier posts cannot break the list comparison.
		 */
		static final List<String> posted = new ArrayList<>();

		@Implementation
		protected static void postException(Thread thread, int category, String title, String message, String stack,
				Map<String, String> extra) {
			// Category, title, message and stack are joined in a fixed form so one string equality
			// checks them all; the thread and the extra map are dropped.
			posted.add(category + " " + title + " | " + message + " | " + stack);
		}
	}

	@Test
	public void errorsGoToBuglyAndTheLoginTagsBuglyAndReyunWithTheUserID() {
		ShadowCrashReport.posted.clear();
		startApp();
		assertEquals("demo-track-1001", Tracking.getAppKey());
		// an sdk.json entry naming an SDK this build does not have is skipped
		assertNull(SdkFactory.getInstance().create("umeng"));

		PGSdkHelper.reportError("scripts/battle.js", "318", "hp is undefined", "at hit (battle.js:318)");
		// reportError is expected to build the title from the package id 2001 and the line
		// argument 318, then the file name. Category 5 comes first, and the message and stack pass
		// through unchanged.
		assertEquals(List.of("5 [pkgid:2001][no:318] scripts/battle.js | hp is undefined | at hit (battle.js:318)"),
				ShadowCrashReport.posted);

		StandInServer.Account user = server.addAccount("15877001234", "moss-garden");
		String uid = "" + user.uid;
		// Checked before login, so the equalities below prove that logIn set the id rather than a
		// value left from earlier.
		assertNotEquals(uid, CrashReport.getUserId());
		assertNotEquals(uid, Tracking.getLastLogin());
		logIn(user.mobile, user.password);
		assertEquals(uid, CrashReport.getUserId());
		assertEquals(uid, Tracking.getLastLogin());
	}
}
