// Stand-in for the Toutiao ad SDK's TTAdManager: makes the TTAdNative loader and keeps the
// gender. No permission is asked for. Written from this project's callers; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    private final TTAdConfig mConfig;
    private int mGender;

    TTAdManager(TTAdConfig config) {
        mConfig = config;
        mGender = config.gender;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public void setGender(int gender) {
        mGender = gender;
        Log.i("TTAdSdk", "appId=" + mConfig.appId + " gender=" + gender);
    }

    public int getGender() {
        return mGender;
    }
}
