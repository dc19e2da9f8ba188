package com.velrofen.engine;

import static org.junit.Assert.assertEquals;

import com.velrofen.AppTestBase;

import org.cocos2dx.lib.PGSdkHelper;
import org.junit.Test;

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
}
