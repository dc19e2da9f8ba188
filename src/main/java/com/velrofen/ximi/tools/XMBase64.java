/*
 * Turns Base64 text into raw bytes; the text is read as UTF-8 and Android's default decoding flags
 * are used.
 */
package com.velrofen.ximi.tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Standard Base64, used for the names the account server sends encoded.
 */
public class XMBase64 {
	public static byte[] decode(String str) throws UnsupportedEncodingException {
		return Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT);
	}
}
