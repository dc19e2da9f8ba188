// Stand-in for the Reyun (trackingio) Tracking SDK: logs what it is told and keeps the app key and
// the last login, which tests read (getAppKey, getLastLogin); nothing is sent. Written from this
// project's callers; not the vendor's code.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
	private static final String TAG = "Tracking";
	private static String sAppKey;
	private static String sLastLogin;

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		sAppKey = appKey;
		Log.i(TAG, "init appKey=" + appKey + " channelId=" + channelId);
	}

	public static void setRegisterWithAccountID(String accountID) {
		Log.i(TAG, "register " + accountID);
	}

	public static void setLoginSuccessBusiness(String accountID) {
		sLastLogin = accountID;
		Log.i(TAG, "login " + accountID);
	}

	public static void setPayment(String transactionID, String paymentType, String currencyType, float currencyAmount) {
		Log.i(TAG, "payment " + transactionID + "," + paymentType + "," + currencyType + "," + currencyAmount);
	}

	public static String getAppKey() {
		return sAppKey;
	}

	public static String getLastLogin() {
		return sLastLogin;
	}
}
