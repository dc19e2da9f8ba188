/*
 * Static helpers that write to Android's log at info, debug and error level under one fixed tag.
 */
package com.velrofen.sdk.util;

import android.util.Log;

public class Logger {

    private final static String tag = "PGEGSDK";

    public static void i(String str) {
        Log.i(tag, str);
    }

    public static void d(String str) {
        Log.d(tag, str);
    }

    public static void e(String str) {
        Log.e(tag, str);
    }

}
