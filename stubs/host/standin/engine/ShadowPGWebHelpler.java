// Stands for the engine's native side of org.cocos2dx.lib.PGWebHelpler: records each native call.
package standin.engine;

import org.cocos2dx.lib.PGWebHelpler;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PGWebHelpler.class, isInAndroidSdk = false)
public class ShadowPGWebHelpler {
	@Implementation
	protected static void nativeForceCheckTransaction() {
		NativeEngine.record("nativeForceCheckTransaction");
	}

	@Implementation
	protected static void nativeStartCheckTransaction(String transaction) {
		NativeEngine.record("nativeStartCheckTransaction", transaction);
	}

	@Implementation
	protected static void nativeWebExit() {
		NativeEngine.record("nativeWebExit");
	}
}
