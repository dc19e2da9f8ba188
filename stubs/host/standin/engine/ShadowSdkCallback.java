// Stands for the engine's native side of com.velrofen.sdk.callback.SdkCallback: records each native call.
package standin.engine;

import com.velrofen.sdk.callback.SdkCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SdkCallback.class, isInAndroidSdk = false)
public class ShadowSdkCallback {
	@Implementation
	protected static void nativeOnInitFinish(boolean success) {
		NativeEngine.record("nativeOnInitFinish", success);
	}

	@Implementation
	protected static void nativeOnLoginFinish(boolean success) {
		NativeEngine.record("nativeOnLoginFinish", success);
	}

	@Implementation
	protected static void nativeOnLogoutFinish(boolean success) {
		NativeEngine.record("nativeOnLogoutFinish", success);
	}

	@Implementation
	protected static void nativeOnShareFinish(String transactionID, boolean success) {
		NativeEngine.record("nativeOnShareFinish", transactionID, success);
	}

	@Implementation
	protected static void nativeOnInvalidGameState(String gameCold, String gameColdCause) {
		NativeEngine.record("nativeOnInvalidGameState", gameCold, gameColdCause);
	}

	@Implementation
	protected static void nativeOnVideoAdsFinish(String adsName, String rewardName, boolean finish, boolean success) {
		NativeEngine.record("nativeOnVideoAdsFinish", adsName, rewardName, finish, success);
	}

	@Implementation
	protected static void nativeOnVideoAdsStart() {
		NativeEngine.record("nativeOnVideoAdsStart");
	}

	@Implementation
	protected static void nativeOnVideoAdsEnd() {
		NativeEngine.record("nativeOnVideoAdsEnd");
	}

	@Implementation
	protected static void nativeOnNewRankData(String data) {
		NativeEngine.record("nativeOnNewRankData", data);
	}
}
