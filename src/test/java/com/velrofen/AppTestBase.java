/*
 * Gives every app test a fresh start. Before each test it clears the app's singleton fields by
 * reflection, resets the engine record and builds a new Host, then starts and resets the server.
 * Helpers pump the host until a condition holds, drive screens by view id, fake assets and
 * installed packages, and script a full phone login. After each test, pending HTTP work is
 * drained.
 */
package com.velrofen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.widget.TextView;

import com.velrofen.engine.MainActivity;
import com.velrofen.ximi.R;
import com.velrofen.ximi.activity.XMLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.engine.Host;
import standin.engine.NativeEngine;
import standin.server.StandInServer;

/**
 * Each test starts as a new process would: the app's singletons cleared, the stand-in server in its first state,
 * nothing told to the engine yet. Preferences live as long as the test, so a second start sees the first one's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * restart sets each listed class's static self-typed fields to null; a singleton missing from
	 * this list would carry its state into the next test.
	 */
	private static final String[] SINGLETONS = {
			"com.velrofen.sdk.SdkManager", "com.velrofen.sdk.SdkFactory", "com.velrofen.sdk.account.AccountSdkManager",
			"com.velrofen.sdk.ads.AdsSdkManager", "com.velrofen.sdk.bug.BugSdkManager",
			"com.velrofen.sdk.product.ProductSdkManager", "com.velrofen.sdk.share.ShareSdkManager",
			"com.velrofen.sdk.stat.StatSdkManager", "com.velrofen.sdk.util.SharedPreferencesHelper",
			"com.velrofen.sdk.core.XMAdsManager", "com.velrofen.ximi.manager.XMManager",
			"com.velrofen.ximi.cache.XMCache", "com.velrofen.ximi.tools.XMActivityUtils",
			"com.velrofen.ximi.tools.XMSharedPrefrencesHelper", "com.velrofen.ximi.third.qq.XMQQManager",
			"com.velrofen.ximi.activity.XMMainActivity"};

	protected StandInServer server;
	protected Host host;

	@Before
	public void newProcess() throws Exception {
		restart();
		// The server is started after restart, so a restart called inside a test keeps the same
		// server and its accounts.
		server = StandInServer.start();
		server.reset();
	}

	/** A new process on the same device against the same server: singletons, engine record and host anew. */
	protected void restart() throws Exception {
		if (host != null) {
			// Skipped on the first call, when there is no host yet.
			drainRequests();
		}
		for (String name : SINGLETONS) {
			Class<?> cls = Class.forName(name);
			for (Field field : cls.getDeclaredFields()) {
				// Only fields whose type is the class itself are cleared, which is how these
				// singletons hold their instance.
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		NativeEngine.clear();
		host = new Host();
	}

	/** Requests still under way would answer into the next new process: let them come back in this one. */
	@After
	public void drainRequests() {
		// the HTTP library's request threads and the threads that parse its JSON answers
		host.pump(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("com.loopj."))), 5000);
		host.step();
	}

	/** Starts the app as the launcher does and runs it until the engine hears the init result. */
	protected MainActivity startApp() {
		MainActivity main = host.startMain();
		await(() -> NativeEngine.saw("nativeOnInitFinish"));
		return main;
	}

	protected void await(BooleanSupplier condition) {
		// Fails the test if the condition does not hold within 10000 ms of pumping.
		assertTrue("timed out", host.pump(condition, 10000));
	}

	/** The newest built activity of that class, once one is built and not finishing. */
	protected <T extends Activity> T awaitOpen(Class<T> cls) {
		// Skips over an activity that is already finishing, such as a screen being closed, and
		// waits for a new one.
		await(() -> host.latest(cls) != null && !host.latest(cls).isFinishing());
		return host.latest(cls);
	}

	/** Taps the view and runs one host round, so that what the tap started is built. */
	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		host.step();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Assets that hold only the one file (e.g. "conf.xml") with that content, as an app package's assets/ would. */
	protected static AssetManager assetsWith(String name, String content) throws IOException {
		File apk = File.createTempFile("assets", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// The assets/ prefix is needed because AssetManager reads assets from that folder of
			// the package.
			zip.putNextEntry(new ZipEntry("assets/" + name));
			zip.write(content.getBytes(StandardCharsets.UTF_8));
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		return assets;
	}

	/** Makes an app with that package name installed on the device. */
	protected static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Logs in by phone and password on the login screen the engine's login() opens, the account added to the server
	 * if it has none, and runs the app until the engine hears one more successful login. Returns that login screen.
	 */
	protected XMLoginActivity logIn(String mobile, String password) {
		if (server.account(mobile) == null) {
			server.addAccount(mobile, password);
		}
		// Counts successful logins before starting, so an earlier login in the same test does not
		// end the wait.
		long told = logins();
		PGSdkHelper.login();
		XMLoginActivity login = awaitOpen(XMLoginActivity.class);
		type(login, R.id.ximi_edit_passport, mobile);
		type(login, R.id.ximi_edit_password, password);
		click(login, R.id.ximi_btn_login);
		await(() -> logins() > told);
		return login;
	}

	private static long logins() {
		return NativeEngine.calls().stream().filter("nativeOnLoginFinish(true)"::equals).count();
	}
}
