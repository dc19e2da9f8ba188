/*
 * Static bridge from the engine's native side to the SdkManager singleton for ads, login and
 * account state, sharing, product and channel settings, patch info and analytics reports. Every
 * method calls SdkManager.getInstance() once and passes its arguments through unchanged. The
 * method then returns the SdkManager result as is, or returns nothing. The class keeps no state of
 * its own, so any ordering rules, such as login before user queries, come from SdkManager.
 */
package org.cocos2dx.lib;

import com.velrofen.sdk.SdkManager;

public class PGSdkHelper {
    /**
     * SdkManager's boolean is returned unchanged. No meaning is given to the names here.
     */
    static public boolean showRewardedVideo(String adsName, String rewardName) {
        return SdkManager.getInstance().showRewardedVideo(adsName, rewardName);
    }

    /**
     * Both banner calls pass the same place string, so a hide call only matches a show call that
     * used the same key in SdkManager.
     */
    static public boolean showBannerAds(String place) {
        return SdkManager.getInstance().showBannerAds(place);
    }

    static public boolean hideBannerAds(String place) {
        return SdkManager.getInstance().hideBannerAds(place);
    }

    /**
     * The four account calls take no arguments and return SdkManager's boolean without checking
     * it.
     */
    static public boolean login() {
        return SdkManager.getInstance().login();
    }
    static public boolean logout() {
        return SdkManager.getInstance().logout();
    }
    static public boolean switchAccount() {
        return SdkManager.getInstance().switchAccount();
    }
    static public boolean isLogin() {
        return SdkManager.getInstance().isLogin();
    }
    /**
     * The share calls return void, so any result has to come back through SdkManager or the
     * transaction ID, not through this bridge.
     */
    static  public void shareImg(String transactionID, String imagePath) {
        SdkManager.getInstance().shareImg(transactionID, imagePath);
    }
    static  public void shareIcon(String transactionID, String iconPath, String title, String description, String url) {
        SdkManager.getInstance().shareIcon(transactionID, iconPath, title, description, url);
    }
    /**
     * The user getters differ only in return type. getUserID yields a long, while getUserID32 and
     * the other user getters yield Strings.
     */
    static public String getUserSecret() {
        return SdkManager.getInstance().getUserSecret();
    }
    static public String getUserID32() {
        return SdkManager.getInstance().getUserID32();
    }
    static public long getUserID() {
        return SdkManager.getInstance().getUserID();
    }
    static public String getUserAvatar() {
        return SdkManager.getInstance().getUserAvatar();
    }
    static public int getProductID() {
        return SdkManager.getInstance().getProductID();
    }
    static public String getProductSecret() {
        return SdkManager.getInstance().getProductSecret();
    }
    /**
     * This delegates to SdkManager. Any state cleared by reset lives there, because this class
     * holds none.
     */
    static public void reset() {
        SdkManager.getInstance().reset();
    }

    static public String getShareUrl() {
        return SdkManager.getInstance().getShareUrl();
    }

    static public int getZoneID() {
        return SdkManager.getInstance().getZoneID();
    }

    /**
     * The channel string is passed in as given. The bridge does not check it against the channel
     * that getChannel returns.
     */
    static public String getChannelUrl(String channel) {
        return SdkManager.getInstance().getChannelUrl(channel);
    }

    static public String getChannel() {
        return SdkManager.getInstance().getChannel();
    }
    static public String getInformUrl() {
        return SdkManager.getInstance().getInformUrl();
    }
    static public String getPatchUrl() {
        return SdkManager.getInstance().getPatchUrl();
    }
    static public String getPatchVersion() {
        return SdkManager.getInstance().getPatchVersion();
    }

    /**
     * The key is forwarded as is. A missing key gives whatever SdkManager returns for it.
     */
    static public String getPackageParam(String key) {
        return SdkManager.getInstance().getPackageParam(key);
    }

    /**
     * The sub-zone calls pass subZoneID as a plain int and apply no range check here.
     */
    static public void checkUserState(int subZoneID) {
        SdkManager.getInstance().checkUserState(subZoneID);
    }

    static public void subZoneLogin(int subZoneID) {
        SdkManager.getInstance().subZoneLogin(subZoneID);
    }

    static public void reportCheat(int subZoneID, String cheatCode, String cheatCause) {
        SdkManager.getInstance().reportCheat(subZoneID, cheatCode, cheatCause);
    }

    /**
     * lineStr is a String, so the caller must format the line number before the call.
     */
    static public void reportError(String fileName, String lineStr, String message, String stackTrace) {
        SdkManager.getInstance().reportError(fileName, lineStr, message, stackTrace);
    }

    static public void reportFunnel(String funnelCode, String funnelItemCode, int funnelTotal) {
        SdkManager.getInstance().reportFunnel(funnelCode, funnelItemCode, funnelTotal);
    }

    /**
     * coinType, buyCount and coinConsume stay separate ints. No total or conversion is computed here.
     */
    static public void reportBuyItem(String itemID, String itemName, int coinType, int buyCount, int coinConsume) {
        SdkManager.getInstance().reportBuyItem(itemID, itemName, coinType, buyCount, coinConsume);
    }

    /**
     * The action is an int code that SdkManager reads. Nothing here limits its range.
     */
    static public void reportAdsEvent(String tag, int action) {
        SdkManager.getInstance().reportAdsEvent(tag, action);
    }

    /**
     * stage is forwarded untouched, like every other argument in this class.
     */
    static public void reportEvent(String eventId, int stage) {
        SdkManager.getInstance().reportEvent(eventId, stage);
    }

}
