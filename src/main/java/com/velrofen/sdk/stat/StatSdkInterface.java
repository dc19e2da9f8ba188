/*
 * Contract for a statistics backend. StatSdkManager supplies the product and channel IDs for the
 * register, login, pay, open, funnel, buy-item, ads and event callbacks. The video, sub-zone and
 * cheat callbacks get no such IDs, and reset and the lifecycle hooks take no arguments.
 */
package com.velrofen.sdk.stat;

public interface StatSdkInterface {

    public abstract void onStatRegister(String productID, String channelID, String accountID);

    public abstract void onStatLogin(String productID, String channelID, String accountID);

    /**
     * StatSdkManager passes its realCoinAmount argument here as cashAmount. It also moves
     * accountID ahead of transactionID and itemID.
     */
    public abstract void onStatPay(String productID, String channelID, String accountID, String transactionID, String itemID, int level, String paymentType, String currencyType, float virtualCoinAmount, float cashAmount);

    public abstract void onOpen(String productID, String channelID);

    public abstract void reset();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onVideoShow(String adsPlatformID, String accountID);

    public abstract void onVideoClick(String adsPlatformID, String accountID);

    public abstract void onVideoRequest(String adsPlatformID, String accountID);

    /**
     * The zone IDs arrive exactly as StatSdkManager's caller passed them; they are not read from
     * SdkManager.
     */
    public abstract void onStatSubZoneLogin(Integer zoneID, Integer subZoneID, String accountID);

    public abstract void onReportCheat(Integer zoneID, Integer subZoneID, String accountID, String cheatCode, String cheatCause);

    public abstract void onStatFunnel(String productID, String channelID, String accountID, String funnelCode, String funnelItem, int data);

    public abstract void onStatBuyItem(String productID, String channelID, String accountID, String itemID, String itemName, int coinType, int buyCount, int coinConsume);

    public abstract void onStatAdsEvent(String productID, String channelID, String adsPostionName, int actionType);

    public abstract void onStatEvent(String productID, String channelID, String eventName, int number);

}
