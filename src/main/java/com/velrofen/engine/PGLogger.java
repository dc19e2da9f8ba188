/*
 * Writes debug and error messages to the Android log under the fixed tag PGEngine.
 */
package com.velrofen.engine;

import android.util.Log;

public class PGLogger {
    public final static String EngineName = "PGEngine";
    
    public static void LogD(String info)
    {
        Log.d(EngineName, info);
    }
    public static void LogE(String info)
    {
        Log.e(EngineName, info);
    }
}
