package com.velrofen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.AssetManager;

import com.velrofen.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.engine.NativeEngine;

public class MainActivityStartTest extends AppTestBase {
	@Test
	public void startReadsTheAssetsAndInitsTheSdkAgainstTheServer() {
		server.setPackageValue("2001", "zone_id", "7");

		startApp();

		assertEquals("[nativeOnInitFinish(true)]", NativeEngine.calls().toString());
		assertEquals("1001", PGLoader.getAppID());
		assertEquals(7, PGSdkHelper.getZoneID());
	}

	/** MainActivity whose assets hold only a conf.xml with no Conf elements. */
	public static class NoConfMain extends MainActivity {
		static File apk;
		private AssetManager assets;

		@Override
		public AssetManager getAssets() {
			if (assets == null) {
				assets = new AssetManager();
				assets.addAssetPath(apk.getPath());
			}
			return assets;
		}
	}

	@Test
	public void confWithoutEntriesStillStartsTheEngine() throws Exception {
		NoConfMain.apk = File.createTempFile("noconf", ".apk");
		NoConfMain.apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(NoConfMain.apk))) {
			zip.putNextEntry(new ZipEntry("assets/conf.xml"));
			zip.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Confs/>\n".getBytes(StandardCharsets.UTF_8));
		}

		NoConfMain main = host.build(NoConfMain.class, new Intent(RuntimeEnvironment.getApplication(), NoConfMain.class));

		// the engine's onCreate ran: its frame layout is the shown content
		assertNotNull(main.getFrameLayout());
		assertTrue(main.getFrameLayout().isAttachedToWindow());
	}
}
