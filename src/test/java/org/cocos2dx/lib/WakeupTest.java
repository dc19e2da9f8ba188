/*
 * Checks how install and wake-up JSON, plus a second code, turn into the engine's native calls.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;

import com.velrofen.AppTestBase;

import org.junit.Test;

import standin.engine.NativeEngine;

public class WakeupTest extends AppTestBase {
	@Test
	public void parametersReachTheEngineInItsOrderWithMissingOnesEmpty() {
		PGWakeupUtil.onInstall("{\"fid\":\"lk-204\",\"t\":\"3\",\"p1\":\"android\",\"p2\":\"2.6.1\",\"p3\":\"lakeside\"}", "wk58");
		PGWakeupUtil.onWakeup("{\"fid\":\"lk-311\",\"p3\":\"reeds\"}", null);
		PGWakeupUtil.onInstall(null, "wk59");
		PGWakeupUtil.onWakeup(null, "wk60");
		// Arguments go in the order t, fid, second argument, p1, p2, p3. Absent keys and a null
		// second argument give empty text, and null JSON sends no call.
		assertEquals("[nativeOnInstall(3, lk-204, wk58, android, 2.6.1, lakeside), nativeOnWakeup(, lk-311, , , , reeds)]",
				NativeEngine.calls().toString());
	}
}
