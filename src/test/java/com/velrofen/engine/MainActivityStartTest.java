/*
 * Checks how the engine activity starts. A normal start tells the engine that init succeeded and
 * takes the app id and zone id from the assets and the server. A conf.xml with no entries still
 * lets the engine's layout come up.
 */
package com.velrofen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.AssetManager;

import com.velrofen.AppTestBase;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.engine.NativeEngine;

public class MainActivityStartTest extends AppTestBase {
	@Test
	public void startReadsTheAssetsAndInitsTheSdkAgainstTheServer() {
		// The server's zone_id value for package 2001 is expected to come back from getZoneID as
		// the number 7 after start.
		server.setPackageValue("2001", "zone_id", "7");

		startApp();

		assertEquals("[nativeOnInitFinish(true)]", NativeEngine.calls().toString());
		assertEquals("1001", PGLoader.getAppID());
		assertEquals(7, PGSdkHelper.getZoneID());
	}

	/** MainActivity whose assets hold only a conf.xml with no Conf elements. */
	public static class NoConfMain extends MainActivity {
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			// Set by the test before build, so onCreate reads the one-file assets.
			return assets;
		}
	}

	@Test
	public void confWithoutEntriesStillStartsTheEngine() throws Exception {
		NoConfMain.assets = assetsWith("conf.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Confs/>\n");

		NoConfMain main = host.build(NoConfMain.class, new Intent(RuntimeEnvironment.getApplication(), NoConfMain.class));

		// the engine's onCreate ran: its frame layout is the shown content
		assertNotNull(main.getFrameLayout());
		assertTrue(main.getFrameLayout().isAttachedToWindow());
	}
}
