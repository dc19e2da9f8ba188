// Stand-in for the Toutiao ad SDK's TTAdManager: makes the TTAdNative loader and logs the
// gender. No permission is asked for. Written from this project's callers; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    private final TTAdConfig mConfig;

    TTAdManager(TTAdConfig config) {
        mConfig = config;
    }

    /**
     * The context is not used here, while the real SDK builds its loader for the context it is
     * given.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public void setGender(int gender) {
        Log.i("TTAdSdk", "appId=" + mConfig.appId + " gender=" + gender);
    }
}
