/*
 * Stat delegate that passes a few statistics events to the Tracking class. init starts it with the
 * trackkey from the entry's params and the context stored in SdkManager. Registration and login
 * pass the user ID, and payments pass the order details. All other lifecycle and stat callbacks
 * have empty bodies, so this delegate drops those events.
 */
package com.velrofen.sdk;

import com.alibaba.fastjson.JSONObject;
import com.velrofen.sdk.stat.StatSdkInterface;
import com.reyun.tracking.sdk.Tracking;

public class TrackingioSdkDelegate extends SdkDelegate implements StatSdkInterface{
	public TrackingioSdkDelegate(){
		super();
	}

	/**
	 * Needs a params object that holds trackkey; without params, getString is called on null and
	 * throws. The channel ID is passed as an empty string. This relies on SdkManager.init having
	 * stored the context, which it does before calling any delegate's init.
	 */
	public boolean init(JSONObject config){
		JSONObject params = config.getJSONObject("params");

        String appKey = params.getString("trackkey");

        Tracking.initWithKeyAndChannelId(SdkManager.getInstance().getContext(), appKey, "");

		return true;
	}
    
    public void reset(){
	}
    public void onResume(){
	}
	public void onPause(){
	}
	public void onDestroy(){
	}

	public void onOpen(String appID, String channel){

	}

	public void onVideoShow(String adsPlatformID, String accountID){

	}
	public void onVideoClick(String adsPlatformID, String accountID){

	}
	public void onVideoRequest(String adsPlatformID, String accountID){

	}

	public void onStatRegister(String appID, String channel, String userID){
		// The userID text is passed through unchanged, while appID and channel are not used.
		Tracking.setRegisterWithAccountID(userID);
	}
	public void onStatLogin(String appID, String channel, String userID){
		Tracking.setLoginSuccessBusiness(userID);
	}
	public void onStatSubZoneLogin(Integer zoneID, Integer subZoneID, String userID){
		
	}
	public void onReportCheat(Integer zoneID, Integer subZoneID, String userID, String cheatCode, String cheatCause){
		
	}

	/**
	 * Only payID, the payment and currency types, and currencyAmount are passed on; item details and
	 * the virtual amount are not used.
	 */
	public void onStatPay(String appID, String channel, String userID, String payID, String itemName, int itemCount, String paymentType, String currencyType, float currencyAmount, float virtualCurrencyAmount){
		Tracking.setPayment(payID, paymentType, currencyType, currencyAmount);
	}

	public void onStatFunnel(String appID, String channel, String userID, String funnelCode, String funnelItemCode, int funnelCount){

	}
	public void onStatBuyItem(String appID, String channel, String userID, String itemID, String itemName, int coinType, int buyCount, int coinConsume){

	}
	public void onStatAdsEvent(String appID, String channel, String adsName, int actionType){

	}
    public void onStatEvent(String appID, String channel, String eventCode, int coin){

    }
}
