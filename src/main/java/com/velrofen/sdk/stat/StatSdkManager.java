/*
 * Fans statistics events out to every StatSdkInterface added through setup, in the order they were
 * added. Most event methods read the zone ID from SdkManager and send nothing while it is 0. They
 * also fill in product and channel IDs from SdkManager. The sub-zone and cheat reports test their
 * own zoneID argument instead, and reset and the lifecycle hooks are forwarded unconditionally.
 * The singleton is created on first use.
 */
package com.velrofen.sdk.stat;

import com.velrofen.sdk.SdkManager;

import java.util.ArrayList;
import java.util.List;

public class StatSdkManager {
    private static StatSdkManager instance = null;
    /**
     * Duplicates are kept, so adding the same delegate twice makes it receive every event twice.
     * Only setup touches this list, and it never removes anything.
     */
    private List<StatSdkInterface> delegates = new ArrayList<StatSdkInterface>();

    public static StatSdkManager getInstance() {
        if (instance == null) {
            instance = new StatSdkManager();
        }
        return instance;
    }

    //pgeg productId
    public String getProductID() {
        // Appending "" turns whatever SdkManager returns into a String. A null object would become
        // the text "null".
        return SdkManager.getInstance().getProductID() + "";
    }

    public String getChannelID() {
        return SdkManager.getInstance().getChannel();
    }

    public void onStatRegister(String accountID) {
        int zoneID = SdkManager.getInstance().getZoneID();
        // Events are dropped, not queued, while the zone ID is 0, so anything reported in that
        // state is lost.
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                // Product and channel IDs are looked up again for each delegate, so each delegate
                // gets SdkManager's values as they are at that moment.
                delegates.get(i).onStatRegister(getProductID(), getChannelID(), accountID);
            }
        }
    }

    public void onStatLogin(String accountID) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onStatLogin(getProductID(), getChannelID(), accountID);
            }
        }
    }

    public void onStatPay(String transactionID, String itemID, String accountID, int level,
                          String paymentType, String currencyType, float virtualCoinAmount, float realCoinAmount) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                // realCoinAmount goes out as the interface's cashAmount, and accountID moves ahead
                // of transactionID and itemID.
                delegates.get(i).onStatPay(getProductID(), getChannelID(), accountID, transactionID, itemID, level, paymentType, currencyType, virtualCoinAmount, realCoinAmount);
            }
        }
    }

    public void onOpen() {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onOpen(getProductID(), getChannelID());
            }
        }
    }

    public void setup(StatSdkInterface delegate) {
        delegates.add(delegate);
    }

    /**
     * Forwarded whatever the zone ID is, on the caller's thread.
     */
    public void reset() {
        for (int i = 0; i < delegates.size(); i++) {
            delegates.get(i).reset();
        }
    }

    public void onResume() {
        for (int i = 0; i < delegates.size(); i++) {
            delegates.get(i).onResume();
        }
    }

    public void onPause() {
        for (int i = 0; i < delegates.size(); i++) {
            delegates.get(i).onPause();
        }
    }

    public void onDestroy() {
        for (int i = 0; i < delegates.size(); i++) {
            delegates.get(i).onDestroy();
        }
    }

    /**
     * The video callbacks pass on only the caller's two arguments; no product or channel ID is
     * added.
     */
    public void onVideoShow(String adsPlatformID, String accountID) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onVideoShow(adsPlatformID, accountID);
            }
        }
    }

    public void onVideoClick(String adsPlatformID, String accountID) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onVideoClick(adsPlatformID, accountID);
            }
        }
    }

    public void onVideoRequest(String adsPlatformID, String accountID) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onVideoRequest(adsPlatformID, accountID);
            }
        }
    }

    //分区登录
    public void onSubZoneLogin(Integer zoneID, Integer subZoneID, String accountID) {
        // zoneID is the caller's Integer argument and is unboxed for the comparison with 0. A null
        // zoneID therefore throws NullPointerException.
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onStatSubZoneLogin(zoneID, subZoneID, accountID);
            }
        }
    }

    //上传作弊信息
    public void onReportCheat(Integer zoneID, Integer subZoneID, String accountID, String cheatCode, String cheatCause) {
        // Same check as onSubZoneLogin: the argument is tested, not SdkManager's zone ID, and a
        // null zoneID throws when unboxed.
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onReportCheat(zoneID, subZoneID, accountID, cheatCode, cheatCause);
            }
        }
    }

    // 统计漏斗
    public void onStatFunnel(String accountID, String funnelCode, String funnelItem,int data) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onStatFunnel(getProductID(), getChannelID(), accountID, funnelCode, funnelItem, data);
            }
        }
    }

    // 购买道具
    public void onStatBuyItem(String accountID, String itemID, String itemName, int coinType, int buyCount, int coinConsume) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onStatBuyItem(getProductID(), getChannelID(), accountID, itemID, itemName, coinType, buyCount, coinConsume);
            }
        }
    }

    // 广告事件
    public void onStatAdsEvent(String adsPostionName, int actionType) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onStatAdsEvent(getProductID(), getChannelID(), adsPostionName, actionType);
            }
        }
    }

    // 信息事件
    public void onStatEvent(String eventName, int number) {
        int zoneID = SdkManager.getInstance().getZoneID();
        if (zoneID != 0) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onStatEvent(getProductID(), getChannelID(), eventName, number);
            }
        }
    }
}
