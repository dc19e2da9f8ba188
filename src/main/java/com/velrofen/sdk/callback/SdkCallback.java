package com.velrofen.sdk.callback;

import com.velrofen.sdk.SdkManager;
import com.velrofen.sdk.account.AccountSdkManager;
import com.velrofen.sdk.bug.BugSdkManager;
import com.velrofen.sdk.stat.StatSdkManager;

/**
 * Static bridge to native code. Most methods forward to a native counterpart, and some also record
 * stats first.
 */
public class SdkCallback {
    public static void onInitFinish(boolean success) {
        nativeOnInitFinish(success);
    }
    public static void onLogoutFinish(boolean success) {
        nativeOnLogoutFinish(success);
    }
    public static void onLoginFinish(boolean success) {
        // Only on success are stats and crash reports tagged with the user ID, and this happens
        // before native code hears of the login.
        if( success ) {
            StatSdkManager.getInstance().onStatLogin(AccountSdkManager.getInstance().getUserIDString());
            BugSdkManager.getInstance().setAccountID(AccountSdkManager.getInstance().getUserIDString());
        }
        nativeOnLoginFinish(success);
    }
    public static void onShareFinish(String type, boolean success) {
        nativeOnShareFinish(type, success);
    }
    public static void onVideoAdsFinish(String adsID, String adsName, String adsType, boolean finish, boolean success) {
        // adsID is not passed on, and adsType fills the native rewardName parameter.
        nativeOnVideoAdsFinish(adsName, adsType, finish, success);
    }
    public static void onVideoAdsStart(String adsID) {
        nativeOnVideoAdsStart();
        // The user ID is turned into a String by concatenation before it goes to stats.
        StatSdkManager.getInstance().onVideoShow(adsID, ""+SdkManager.getInstance().getUserID());
    }
    public static void onVideoAdsEnd() {
        nativeOnVideoAdsEnd();
    }
    /**
     * Stats only: nothing is sent to native code.
     */
    public static void onVideoRequest(String adsID) {
        StatSdkManager.getInstance().onVideoRequest(adsID, ""+SdkManager.getInstance().getUserID());
    }
    public static void onVideoClick(String adsID) {
        StatSdkManager.getInstance().onVideoClick(adsID, ""+SdkManager.getInstance().getUserID());
    }
    public static void onInvalidGameState(String gameCold, String gameColdCause) {
        nativeOnInvalidGameState(gameCold, gameColdCause);
    }

    public static void onNewRankData(String data) {
        nativeOnNewRankData(data);
    }

    private static native void nativeOnInitFinish(boolean success);
    private static native void nativeOnLoginFinish(boolean success);
    private static native void nativeOnLogoutFinish(boolean success);
    private static native void nativeOnShareFinish(String type, boolean success);
    private static native void nativeOnInvalidGameState(String gameCold, String gameColdCause);
    private static native void nativeOnVideoAdsFinish(String adsName, String rewardName, boolean finish, boolean success);
    private static native void nativeOnVideoAdsStart();
    private static native void nativeOnVideoAdsEnd();

    private static native void nativeOnNewRankData(String data);
}
