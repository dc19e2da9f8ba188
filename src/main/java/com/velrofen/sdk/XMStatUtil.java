/*
 * Backs the stat requests. init stores a context, and the other methods use it for the network
 * check and for a private preferences file, which records whether the open event was sent and
 * holds a device id. Request signing is handed to XMUtil, with the app id, channel and key that
 * XMStatSdkDelegate provides. Every method other than init needs init to have run first.
 */
package com.velrofen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.RequestParams;
import com.velrofen.ximi.tools.XMUtil;

import java.util.Map;
import java.util.UUID;

/**
 * Helpers for the stat requests: network check, request signing, and the values kept in the
 * private preferences "xm_stat" (open-sent mark, device id). init must run first.
 */
public class XMStatUtil {
    private static final String XM_STAT = "xm_stat";
    private static final String OPEN_SEND_SUCCESS = "open_send_success";
    private static final String DEVICE_ID = "device_id";

    /**
     * Set only by init and read by every other method, so calling them earlier fails with a
     * NullPointerException.
     */
    private static Context context;

    public static void init(Activity activity) {
        context = activity;
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(XM_STAT, Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvailable() {
        return XMUtil.isNetworkAvailable(context);
    }

    /**
     * Signs like XMUtil.makeHttpParams, with the stat app id, channel and key, and the user secret
     * from SdkManager when useUserSecret.
     */
    public static RequestParams makeHttpParams(Map<String, Object> params, boolean useUserSecret) {
        String secret = useUserSecret ? SdkManager.getInstance().getUserSecret() : null;
        return XMUtil.makeHttpParams(params, XMStatSdkDelegate.getAppID(), XMStatSdkDelegate.getAppChannel(),
                XMStatSdkDelegate.getAppKey(), secret);
    }

    public static boolean isOpenSendSuccess() {
        return getPreferences().getBoolean(OPEN_SEND_SUCCESS, false);
    }

    /**
     * Applied at once, so the open event is not sent again on later starts.
     */
    public static void markOpenSendSuccess() {
        getPreferences().edit().putBoolean(OPEN_SEND_SUCCESS, true).apply();
    }

    /**
     * A random UUID made on first use and kept in the preferences.
     */
    public static String getDeviceID() {
        SharedPreferences preferences = getPreferences();
        // Null means no id is stored yet; the new id is written with apply, so later calls in this
        // process read the same id back.
        String deviceID = preferences.getString(DEVICE_ID, null);
        if (deviceID == null) {
            deviceID = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID, deviceID).apply();
        }
        return deviceID;
    }
}
