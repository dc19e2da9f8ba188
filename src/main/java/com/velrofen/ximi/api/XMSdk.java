/*
 * Static entry point for the game side of the SDK. Every method forwards unchanged to the
 * XMManager singleton, so all SDK state lives there and not in this class. sdkInit must come
 * first. It passes the context, app and package identifiers, orientation and three listeners.
 * Results of init, login and sharing come back through those listeners, not as return values. The
 * remaining methods trigger account actions or read values the manager holds.
 */
package com.velrofen.ximi.api;

import android.content.Context;

import com.velrofen.ximi.callback.XMAccountListener;
import com.velrofen.ximi.callback.XMInitListener;
import com.velrofen.ximi.callback.XMShareListener;
import com.velrofen.ximi.manager.XMManager;

public class XMSdk {

    /**
     * Each argument goes to the manager unchanged. The init listener receives success or an
     * XMError, the account listener receives login, logout and cold events, and the share listener
     * gets the transaction string back.
     */
    public static void sdkInit(Context cContext, int nAppID, String sAppKey, int nPackageID, String sPackageVersion, String sChannelName, boolean bIsPortrait, XMInitListener initListener, XMAccountListener accountListener, XMShareListener shareListener) {
        XMManager.getInstance().sdkInit(cContext, nAppID, sAppKey, nPackageID, sPackageVersion, sChannelName, bIsPortrait, initListener, accountListener, shareListener);
    }

    public static void sdkLogin() {
        XMManager.getInstance().sdkLogin();
    }

    public static void sdkLogout() {
        XMManager.getInstance().sdkLogout();
    }

    public static void sdkExit() {
        XMManager.getInstance().sdkExit();
    }

    public static boolean sdkIsLogin() {
        return XMManager.getInstance().sdkIsLogin();
    }

    public static void sdkSwitchAccount() {
        XMManager.getInstance().sdkSwitchAccount();
    }

    /**
     * The 32 variant returns a String, while sdkGetUserID returns the numeric long form.
     */
    public static String sdkGetUserID32() {
        return XMManager.getInstance().sdkGetUserID32();
    }

    public static long sdkGetUserID() {
        return XMManager.getInstance().sdkGetUserID();
    }

    /**
     * The transaction string is echoed back in XMShareListener callbacks, which lets the caller
     * match a result to its request.
     */
    public static void sdkShareImg(String sTransaction, String sImgPath) {
        XMManager.getInstance().sdkShareImg(sTransaction, sImgPath);
    }

    public static void sdkShareIcon(String sTransaction, String sIconPath, String sTitle, String sDescription, String sUrl) {
        XMManager.getInstance().sdkShareIcon(sTransaction, sIconPath, sTitle, sDescription, sUrl);
    }

    public static int sdkGetProductID() {
        return XMManager.getInstance().getProductID();
    }

    /**
     * Returns the manager's product key, which is exposed under the name secret.
     */
    public static String sdkGetProductSecret() {
        return XMManager.getInstance().getProductKey();
    }

    /**
     * Both user getters dereference getUserInfo() directly, so they rely on the manager always
     * returning an object.
     */
    public static String sdkGetUserSecret() {
        return XMManager.getInstance().getUserInfo().getSecret();
    }

    public static String sdkGetUserAvatar() {
        return XMManager.getInstance().getUserInfo().getAvatar();
    }

    static public void sdkReset() {
        XMManager.getInstance().reset();
    }

    public static String sdkGetShareUrl() {
        return XMManager.getInstance().getShareUrl();
    }

    /**
     * The boxed Integer is unboxed if assigned to an int.
     */
    public static Integer sdkGetZoneID() {
        return XMManager.getInstance().getZoneID();
    }

    static public String sdkGetChannelUrl(String sChannel) {
        return XMManager.getInstance().getChannelUrl(sChannel);
    }

    static public String sdkGetInformUrl() {
        return XMManager.getInstance().getInformUrl();
    }

    static public String sdkGetPatchUrl() {
        return XMManager.getInstance().getPatchUrl();
    }

    static public String sdkGetPatchVersion() {
        return XMManager.getInstance().getPatchVersion();
    }

    public static String sdkGetPackageParam(String sKey) {
        return XMManager.getInstance().getPackageParam(sKey);
    }

    public static void sdkCheckUserState(Integer nSubZoneID) {
        XMManager.getInstance().checkUserState(nSubZoneID);
    }

    /**
     * Zone and sub-zone are boxed Integers passed straight through together with the cheat code
     * and cause.
     */
    public static void sdkOnUserCheat(Integer nZoneID, Integer nSubZoneID, String sCheatCode, String sCheatCause) {
        XMManager.getInstance().onUserCheat(nZoneID, nSubZoneID, sCheatCode, sCheatCause);
    }

}
