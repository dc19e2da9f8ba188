// Stands for the engine's native side of org.cocos2dx.lib.PGWakeupUtil: records each native call.
package standin.engine;

import org.cocos2dx.lib.PGWakeupUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PGWakeupUtil.class, isInAndroidSdk = false)
public class ShadowPGWakeupUtil {
	@Implementation
	protected static void nativeOnInstall(String t, String fid, String wakeupcode, String platform, String version, String channel) {
		NativeEngine.record("nativeOnInstall", t, fid, wakeupcode, platform, version, channel);
	}

	@Implementation
	protected static void nativeOnWakeup(String t, String fid, String wakeupcode, String platform, String version, String channel) {
		NativeEngine.record("nativeOnWakeup", t, fid, wakeupcode, platform, version, channel);
	}
}
