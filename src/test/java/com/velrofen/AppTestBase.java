package com.velrofen;

import static org.junit.Assert.assertTrue;

import com.velrofen.engine.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.engine.Host;
import standin.engine.NativeEngine;
import standin.server.StandInServer;

/**
 * Each test starts as a new process would: the app's singletons cleared, the stand-in server in its first state,
 * nothing told to the engine yet. Preferences live as long as the test, so a second start sees the first one's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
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
		server = StandInServer.start();
		server.reset();
	}

	/** A new process on the same device against the same server: singletons, engine record and host anew. */
	protected void restart() throws Exception {
		for (String name : SINGLETONS) {
			Class<?> cls = Class.forName(name);
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		NativeEngine.clear();
		host = new Host();
	}

	/** Starts the app as the launcher does and runs it until the engine hears the init result. */
	protected MainActivity startApp() {
		MainActivity main = host.startMain();
		await(() -> NativeEngine.saw("nativeOnInitFinish"));
		return main;
	}

	protected void await(BooleanSupplier condition) {
		assertTrue("timed out", host.pump(condition, 10000));
	}
}
