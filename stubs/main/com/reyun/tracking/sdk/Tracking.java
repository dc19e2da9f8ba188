// Stand-in for the Reyun (trackingio) Tracking SDK: keeps what it was last told in static fields
// that tests read (getAppKey, getChannelId, getLastRegister, getLastLogin, getLastPayment) and logs
// it; nothing is sent. Written from this project's callers; not the vendor's code.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
	private static final String TAG = "Tracking";
	private static String sAppKey;
	private static String sChannelId;
	private static String sLastRegister;
	private static String sLastLogin;
	private static String sLastPayment;

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		sAppKey = appKey;
		sChannelId = channelId;
		Log.i(TAG, "init appKey=" + appKey + " channelId=" + channelId);
	}

	public static void setRegisterWithAccountID(String accountID) {
		sLastRegister = accountID;
		Log.i(TAG, "register " + accountID);
	}

	public static void setLoginSuccessBusiness(String accountID) {
		sLastLogin = accountID;
		Log.i(TAG, "login " + accountID);
	}

	/** Kept as "transactionID,paymentType,currencyType,amount". */
	public static void setPayment(String transactionID, String paymentType, String currencyType, float currencyAmount) {
		sLastPayment = transactionID + "," + paymentType + "," + currencyType + "," + currencyAmount;
		Log.i(TAG, "payment " + sLastPayment);
	}

	public static String getAppKey() {
		return sAppKey;
	}

	public static String getChannelId() {
		return sChannelId;
	}

	public static String getLastRegister() {
		return sLastRegister;
	}

	public static String getLastLogin() {
		return sLastLogin;
	}

	public static String getLastPayment() {
		return sLastPayment;
	}
}
