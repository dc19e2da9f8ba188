/*
 * Static entry points that platform code calls when SDK operations finish, each forwarding the
 * outcome to the native game layer through a JNI native method. A successful login is also
 * reported to StatSdkManager and BugSdkManager, and video start, request and click events go to
 * StatSdkManager with the current user ID. The native methods must be registered by a loaded
 * native library before these wrappers run, or an UnsatisfiedLinkError is thrown.
 */
package com.velrofen.sdk.callback;

import com.velrofen.sdk.SdkManager;
import com.velrofen.sdk.account.AccountSdkManager;
import com.velrofen.sdk.bug.BugSdkManager;
import com.velrofen.sdk.stat.StatSdkManager;

public class SdkCallback {
    public static void onInitFinish(boolean success) {
        nativeOnInitFinish(success);
    }
    public static void onLogoutFinish(boolean success) {
        nativeOnLogoutFinish(success);
    }
    public static void onLoginFinish(boolean success) {
        if( success ) {
            // Statistics and error reporting receive the account ID before the native side hears
            // of the login; a failed login skips both.
            StatSdkManager.getInstance().onStatLogin(AccountSdkManager.getInstance().getUserIDString());
            BugSdkManager.getInstance().setAccountID(AccountSdkManager.getInstance().getUserIDString());
        }
        nativeOnLoginFinish(success);
    }
    public static void onShareFinish(String transactionID, boolean success) {
        nativeOnShareFinish(transactionID, success);
    }
    public static void onVideoAdsFinish(String adsPlatformID, String adsName, String rewardName, boolean finish, boolean success) {
        // adsPlatformID is not passed on.
        nativeOnVideoAdsFinish(adsName, rewardName, finish, success);
    }
    public static void onVideoAdsStart(String adsPlatformID) {
        nativeOnVideoAdsStart();
        // The native notification comes first; the user ID is turned into a String by
        // concatenating it with an empty string for the stats call.
        StatSdkManager.getInstance().onVideoShow(adsPlatformID, ""+SdkManager.getInstance().getUserID());
    }
    public static void onVideoAdsEnd() {
        nativeOnVideoAdsEnd();
    }
    /**
     * Only a statistics event; nothing reaches the native side for a request or a click.
     */
    public static void onVideoRequest(String adsPlatformID) {
        StatSdkManager.getInstance().onVideoRequest(adsPlatformID, ""+SdkManager.getInstance().getUserID());
    }
    public static void onVideoClick(String adsPlatformID) {
        StatSdkManager.getInstance().onVideoClick(adsPlatformID, ""+SdkManager.getInstance().getUserID());
    }
    public static void onInvalidGameState(String gameCold, String gameColdCause) {
        nativeOnInvalidGameState(gameCold, gameColdCause);
    }

    public static void onNewRankData(String data) {
        nativeOnNewRankData(data);
    }

    /**
     * Implemented in the native library; all are private, so the public static wrappers above are
     * the only Java path to them.
     */
    private static native void nativeOnInitFinish(boolean success);
    private static native void nativeOnLoginFinish(boolean success);
    private static native void nativeOnLogoutFinish(boolean success);
    private static native void nativeOnShareFinish(String transactionID, boolean success);
    private static native void nativeOnInvalidGameState(String gameCold, String gameColdCause);
    private static native void nativeOnVideoAdsFinish(String adsName, String rewardName, boolean finish, boolean success);
    private static native void nativeOnVideoAdsStart();
    private static native void nativeOnVideoAdsEnd();

    private static native void nativeOnNewRankData(String data);
}
