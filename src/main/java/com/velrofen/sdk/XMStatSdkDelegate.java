/*
 * Bridges the SDK's statistics interface to XMStatHttpManager. init pulls the app id, key and
 * channel out of the config's params object into static fields, which the static getters expose,
 * and then initializes XMStatUtil with the current context. After that, most stat callbacks pass
 * their arguments straight to a matching XMStatHttpManager send method. The registration, payment
 * and lifecycle hooks do nothing.
 */
package com.velrofen.sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.velrofen.sdk.stat.StatSdkInterface;

public class XMStatSdkDelegate extends SdkDelegate implements StatSdkInterface {
    /**
     * These fields are static, so the values from the most recent init call are shared by every
     * instance and by the static getters; they stay null until init runs.
     */
    private static String appID;
    private static String appKey;
    private static String appChannel;

    public XMStatSdkDelegate(){
    }

    public static String getAppID() {
        return appID;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static String getAppKey() {
        return appKey;
    }

    @Override
    public boolean init(JSONObject configs) {
        // configs must carry a params object, because the next lines dereference it; a config
        // without params fails here with an exception.
        JSONObject params = configs.getJSONObject("params");

        appID = params.getString("appid");
        appKey = params.getString("appkey");
        appChannel = params.getString("channel");

        // The cast requires SdkManager's context to be an Activity; any other Context type throws
        // ClassCastException. init then returns true without checking the result.
        XMStatUtil.init((Activity) SdkManager.getInstance().getContext());

        return true;
    }

    @Override
    public void onStatRegister(String productID, String channelID, String accountID) {
    }

    @Override
    public void onStatLogin(String productID, String channelID, String accountID) {
        XMStatHttpManager.sendLogin(accountID);
    }

    @Override
    public void onStatSubZoneLogin(Integer zoneID, Integer subZoneID, String accountID) {
        // The zone ids are turned into strings by concatenation, so zone 3 and sub-zone 12 are
        // sent as "3" and "12"; a null Integer becomes the text "null" instead of throwing.
        XMStatHttpManager.sendZoneLogin(accountID, "" + zoneID, "" + subZoneID);
    }

    @Override
    public void onReportCheat(Integer zoneID, Integer subZoneID, String accountID, String cheatCode, String cheatCause) {
        // Unlike sub-zone login, the cheat report passes the zone ids on as Integers without
        // converting them.
        XMStatHttpManager.sendCheat(accountID, zoneID, subZoneID, cheatCode, cheatCause);
    }

    @Override
    public void onStatPay(String productID, String channelID, String accountID, String transactionID, String iapName, int level, String paymentType, String currencyType, float currencyAmount, float virtualAmount) {
    }

    @Override
    public void onOpen(String productID, String channelID) {
        XMStatHttpManager.sendOpen();
    }

    @Override
    public void onStatFunnel(String productID, String channelID, String accountID, String funnelCode, String funnelItemCode, int funnelCount) {
        XMStatHttpManager.sendFunnel(productID, channelID, accountID, funnelCode, funnelItemCode, funnelCount);
    }

    @Override
    public void onStatBuyItem(String productID, String channelID, String accountID, String itemID, String itemName, int coinType, int buyCount, int coinConsume) {
        XMStatHttpManager.sendBuyItem(productID, channelID, accountID, itemID, itemName, coinType, buyCount, coinConsume);
    }

    @Override
    public void onStatAdsEvent(String productID, String channelID, String eventCode, int actionType) {
        XMStatHttpManager.sendAdsEvent(productID, channelID, eventCode, actionType);
    }

    @Override
    public void onStatEvent(String productID, String channelID, String eventCode, int eventData) {
        XMStatHttpManager.sendEvent(productID, channelID, eventCode, eventData);
    }

    @Override
    public void reset() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onVideoShow(String videoPlatform, String accountID) {
        XMStatHttpManager.sendVideoShow(videoPlatform, accountID);
    }

    @Override
    public void onVideoClick(String videoPlatform, String accountID) {
        XMStatHttpManager.sendVideoClick(videoPlatform);
    }

    @Override
    public void onVideoRequest(String videoPlatform, String accountID) {
        XMStatHttpManager.sendVideoRequest(videoPlatform);
    }
}
