// Stand-in for the Toutiao ad SDK's TTAdNative: loadRewardVideoAd answers on the main looper
// (posted, never synchronously): onRewardVideoAdLoad(ad) then onRewardVideoCached(). Load error:
// an AdSlot code id that is null, empty or starts with "error" answers onError(ERROR_NO_AD,
// "no ad for code id <id>") instead. Written from this project's callers; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        final String codeId = adSlot.getCodeId();
        Handler handler = new Handler(Looper.getMainLooper());
        if (codeId == null || codeId.isEmpty() || codeId.startsWith("error")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, "no ad for code id " + codeId);
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoCached();
            }
        });
    }
}
