/*
 * Routes the game's ad requests to one pluggable AdsSdkInterface backend held by a process-wide
 * singleton. Rewarded-video and banner calls are posted to the UI thread of the Activity taken
 * from SdkManager and report success at once, while splash and interstitial calls run on the
 * caller's thread and return the backend's own answer. Until setup installs a delegate, the
 * backend is never reached.
 */
package com.velrofen.sdk.ads;

import android.app.Activity;

import com.velrofen.sdk.SdkManager;

public class AdsSdkManager {
    /**
     * Created lazily on the first getInstance call, without any locking.
     */
    private static AdsSdkManager instance = null;
    /**
     * Backend that every request is forwarded to; it stays null until setup is called, and while
     * it is null no backend call is made.
     */
    private AdsSdkInterface delegate = null;

    public static AdsSdkManager getInstance() {
        if( instance == null ) {
            instance = new AdsSdkManager();
        }
        return instance;
    }

    public Activity getActivity()
    {
        // Casts SdkManager's context, so this throws ClassCastException if that context is not an
        // Activity.
        return (Activity)SdkManager.getInstance().getContext();
    }

    public void setup(AdsSdkInterface newDelegate)
    {
        delegate = newDelegate;
    }

    public AdsSdkInterface getDelegate() {
        return delegate;
    }

    /**
     * After a successful initialization, starts a rewarded-video preload on the UI thread; a
     * failure or a missing delegate does nothing.
     */
    public void onInitFinish(boolean success) {
        if( success && delegate != null ) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Looks the delegate up again when the runnable runs, rather than reusing the
                    // one checked above.
                    AdsSdkManager.getInstance().getDelegate().preloadRewardedVideo();
                }
            });
        }
    }

    /**
     * Returns false only when no delegate is set; otherwise it returns true whether or not a load
     * was queued.
     */
    public boolean loadRewardedVideo(String adsName) {
        AdsSdkInterface delegate = this.getDelegate();
        if( delegate == null ) {
            return false;
        }
        // The readiness check runs on the calling thread; only the load itself is posted to the UI
        // thread, and only when the ad is not yet ready.
        if( !delegate.isRewardedVideoReady(adsName) ) {
            final String curAdsName = adsName;
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdsSdkManager.this.getDelegate().loadRewardedVideo(curAdsName);
                }
            });
        }
        return true;
    }

    /**
     * Always returns true, before the posted work runs and even with no delegate, so the result
     * says nothing about whether an ad played.
     */
    public boolean showRewardedVideo(String adsName, String rewardName) {
        final String curAdsName = adsName;
        final String curRewardName = rewardName;
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsSdkInterface delegate = AdsSdkManager.this.getDelegate();
                if( delegate != null ) {
                    delegate.showRewardedVideo(curAdsName, curRewardName);
                    // Requests the next ad for the same name right after starting playback, so a
                    // later show can find one loaded.
                    delegate.loadRewardedVideo(curAdsName);
                }
            }
        });
        return true;
    }

    public boolean hideRewardedVideo(String adsName) {
        final String curAdsName = adsName;
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsSdkInterface delegate = AdsSdkManager.this.getDelegate();
                if( delegate != null ) {
                    delegate.hideRewardedVideo(curAdsName);
                }
            }
        });
        return true;
    }

    /**
     * Like the rewarded-video calls, banner show and hide are posted to the UI thread and report
     * true regardless of the outcome.
     */
    public boolean showBannerAds(String adsName) {
        final String curAdsName = adsName;
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsSdkInterface delegate = AdsSdkManager.this.getDelegate();
                if( delegate != null ) {
                    delegate.showBannerAds(curAdsName);
                }
            }
        });
        return true;
    }

    public boolean hideBannerAds(String adsName) {
        final String curAdsName = adsName;
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsSdkInterface delegate = AdsSdkManager.this.getDelegate();
                if( delegate != null ) {
                    delegate.hideBannerAds(curAdsName);
                }
            }
        });
        return true;
    }

    /**
     * Splash and interstitial calls run on the caller's thread and pass the delegate's result
     * through, or return false when there is no delegate.
     */
    public boolean showSplashAds(String adsName) {
        AdsSdkInterface delegate = this.getDelegate();
        return delegate == null ? false : delegate.showSplashAds(adsName);
    }

    public boolean hideSplashAds(String adsName) {
        AdsSdkInterface delegate = this.getDelegate();
        return delegate == null ? false : delegate.hideSplashAds(adsName);
    }

    public boolean showInterstitialAds(String adsName) {
        AdsSdkInterface delegate = this.getDelegate();
        return delegate == null ? false : delegate.showInterstitialAds(adsName);
    }

    public boolean hideInterstitialAds(String adsName) {
        AdsSdkInterface delegate = this.getDelegate();
        return delegate == null ? false : delegate.hideInterstitialAds(adsName);
    }

    /**
     * Resets the delegate first, then posts a banner hide with an empty ads name; without a
     * delegate neither happens.
     */
    public void reset() {
        AdsSdkInterface delegate = this.getDelegate();
        if( delegate != null )
        {
            delegate.reset();
            this.hideBannerAds("");
        }
    }

    /**
     * Lifecycle hooks forward to the delegate when one is set and are skipped otherwise.
     */
    public void onResume() {
        AdsSdkInterface delegate = this.getDelegate();
        if( delegate != null ) {
            delegate.onResume();
        }
    }

    public void onPause() {
        AdsSdkInterface delegate = this.getDelegate();
        if( delegate != null ) {
            delegate.onPause();
        }
    }

    public void onDestroy() {
        AdsSdkInterface delegate = this.getDelegate();
        if( delegate != null ) {
            delegate.onDestroy();
        }
    }
}
