/*
 * Contract an ads backend fulfils for AdsSdkManager: lifecycle hooks, reset, gender targeting, and
 * load, readiness, show and hide calls for rewarded, splash, banner and interstitial ads, each
 * keyed by an ads name.
 */
package com.velrofen.sdk.ads;

public interface AdsSdkInterface
{
    void onResume();
    void onPause();
    void onDestroy();
    void reset();
    void setGender(String gender);
    boolean preloadRewardedVideo();
    boolean isRewardedVideoReady(String adsName);
    boolean loadRewardedVideo(String adsName);
    boolean showRewardedVideo(String adsName, String rewardName);
    boolean hideRewardedVideo(String adsName);
    boolean showSplashAds(String adsName);
    boolean hideSplashAds(String adsName);
    boolean showBannerAds(String adsName);
    boolean hideBannerAds(String adsName);
    boolean showInterstitialAds(String adsName);
    boolean hideInterstitialAds(String adsName);
}
