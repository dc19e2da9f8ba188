// Stands for the engine's native side of org.cocos2dx.lib.PGSystemDialogHelpler: records each native call.
package standin.engine;

import org.cocos2dx.lib.PGSystemDialogHelpler;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PGSystemDialogHelpler.class, isInAndroidSdk = false)
public class ShadowPGSystemDialogHelpler {
	@Implementation
	protected static void nativeButtonClick(int buttonIndex) {
		NativeEngine.record("nativeButtonClick", buttonIndex);
	}
}
