// Stands for the engine's native side of org.cocos2dx.lib.PGSystemEditBoxHelper: records each native call
// (text bytes as UTF-8 text).
package standin.engine;

import java.nio.charset.StandardCharsets;

import org.cocos2dx.lib.PGSystemEditBoxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PGSystemEditBoxHelper.class, isInAndroidSdk = false)
public class ShadowPGSystemEditBoxHelper {
	@Implementation
	protected static void nativeSetEditBoxResult(byte[] text, int len) {
		NativeEngine.record("nativeSetEditBoxResult", new String(text, StandardCharsets.UTF_8), len);
	}

	@Implementation
	protected static void nativeNotifyEditBoxChanged(byte[] text, int len) {
		NativeEngine.record("nativeNotifyEditBoxChanged", new String(text, StandardCharsets.UTF_8), len);
	}

	@Implementation
	protected static void nativeNotifyKeyboardMoved(int softkeyboardHeight, float animateTime) {
		NativeEngine.record("nativeNotifyKeyboardMoved", softkeyboardHeight, animateTime);
	}

	@Implementation
	protected static void nativeDismissEditBox() {
		NativeEngine.record("nativeDismissEditBox");
	}
}
