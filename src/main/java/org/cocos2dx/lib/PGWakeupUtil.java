/*
 * Receives install and wake-up events and forwards them to native code. Each event carries a JSON
 * parameter string, from which fid, t, p1, p2 and p3 are read; p1, p2 and p3 become the platform,
 * version and channel arguments. Any null value, including the wake-up code, is replaced by an
 * empty string. Both methods follow the same steps and differ only in which native function they
 * call. If parsing yields null, nothing is sent.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PGWakeupUtil {

    private static native void nativeOnInstall(String t, String fid, String wakeupcode, String platform, String version, String channel);
    private static native void nativeOnWakeup(String t, String fid, String wakeupcode, String platform, String version, String channel);

    /**
     * Parses the JSON parameters and forwards them to native code; missing values become empty strings.
     */
    public static void onInstall(String txtParam, String wakeupcode) {

        Log.d("OpenInstall","on wakeup.....................................................");

        // A null result here skips the native call entirely, so no install event is reported
        // without parameters.
        JSONObject extras = JSON.parseObject(txtParam);

        if (extras != null) {

            String fid = extras.getString("fid");

            String t        = extras.getString("t");
            String platform = extras.getString("p1");
            String version  = extras.getString("p2");
            String channel  = extras.getString("p3");

            if (fid == null) {
                fid = "";
            }
            if (t == null) {
                t = "";
            }
            if (platform == null) {
                platform = "";
            }
            if (version == null) {
                version = "";
            }
            if (channel == null) {
                channel = "";
            }
            // The wake-up code is normalized only inside the parsed branch, since it is used
            // nowhere else.
            if (wakeupcode == null){
                wakeupcode = "";
            }

            // The argument order is t first and then fid, matching the native declaration rather
            // than the order the keys are read.
            nativeOnInstall(t, fid, wakeupcode, platform, version, channel);
        }
    }

    /**
     * Parses the JSON parameters and forwards them to native code; missing values become empty strings.
     */
    public static void onWakeup(String txtParam, String wakeupcode) {

        Log.d("OpenInstall","on wakeup.....................................................");

        JSONObject extras = JSON.parseObject(txtParam);

        if (extras != null) {

            String fid = extras.getString("fid");

            String t        = extras.getString("t");
            String platform = extras.getString("p1");
            String version  = extras.getString("p2");
            String channel  = extras.getString("p3");

            if (fid == null) {
                fid = "";
            }
            if (t == null) {
                t = "";
            }
            if (platform == null) {
                platform = "";
            }
            if (version == null) {
                version = "";
            }
            if (channel == null) {
                channel = "";
            }
            if (wakeupcode == null){
                wakeupcode = "";
            }

            // Gets the same normalized values as onInstall but goes to the wake-up native entry.
            nativeOnWakeup(t, fid, wakeupcode, platform, version, channel);
        }
    }
}
