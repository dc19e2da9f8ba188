/*
 * Thin wrappers over android.util.Log that tag every info, debug and error message with XMSdk.
 */
package com.velrofen.ximi.tools;

import android.util.Log;

public class XMLogger {
	private static final String tag = "XMSdk";
	public static void i(String content){
		Log.i(tag, content);
	}
	public static void d(String content){
		Log.d(tag, content);
	}
	public static void e(String content){
		Log.e(tag, content);
	}
}
