/*
 * Collects the SDK's shared helpers around one activity stored by init: resource ids by name,
 * network and install checks, version comparison, request signing, opening a link and copying a
 * file. Signing has two overloads. The short one takes the product id, channel, key and user
 * secret from XMManager and XMCache. It then calls the long one, which does the work and which
 * XMStatUtil also calls.
 */
package com.velrofen.ximi.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.loopj.android.http.RequestParams;
import com.velrofen.ximi.cache.XMCache;
import com.velrofen.ximi.manager.XMManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK helpers. init must run first: resource lookups, the network check and the install checks
 * use the activity given there.
 */
public class XMUtil {
	private static Activity activity;

	public static void init(Activity activity) {
		XMUtil.activity = activity;
	}

	/**
	 * Looks a resource up by name in the app's package; 0 when there is none.
	 */
	private static int getResID(String name, String type) {
		// getIdentifier returns 0 when no such resource exists, so a wrong name only shows up
		// where that id is used.
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}
	public static int getResIDString(String name) {
		return getResID(name, "string");
	}
	public static int getResIDLayout(String name) {
		return getResID(name, "layout");
	}
	public static int getResIDColor(String name) {
		return getResID(name, "color");
	}
	public static int getResIDStyle(String name) {
		return getResID(name, "style");
	}

	/**
	 * Compares dotted numeric versions part by part, a missing or empty part counting as 0:
	 * "1.0" equals "1.0.0", and "1.2" is below "1.10". Negative, 0 or positive like compareTo.
	 */
	public static int compareVersion(String version1, String version2) {
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		// Loops over the longer array, so trailing parts such as the last ".0" in "1.0.0" are
		// compared against 0.
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			// Example: for "1.2" against "1.10", part 0 is 1 and 1, part 1 is 2 and 10, so the
			// result is -1. A part that is not a whole number throws NumberFormatException.
			int v1 = i < parts1.length && parts1[i].length() > 0 ? Integer.parseInt(parts1[i]) : 0;
			int v2 = i < parts2.length && parts2[i].length() > 0 ? Integer.parseInt(parts2[i]) : 0;
			if (v1 != v2) {
				return v1 < v2 ? -1 : 1;
			}
		}
		return 0;
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(activity);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Signs with the product id, channel and product key, adding the user secret when
	 * useUserSecret (sms requests go without it).
	 */
	public static RequestParams makeHttpParams(Map<String, Object> params, boolean useUserSecret) {
		XMManager manager = XMManager.getInstance();
		// Reads the cached user's secret, so XMCache must hold a user info whenever useUserSecret
		// is true.
		String secret = useUserSecret ? XMCache.getInstance().getUserInfo().getSecret() : null;
		return makeHttpParams(params, manager.getProductID(), manager.getChannel(), manager.getProductKey(), secret);
	}

	/**
	 * Adds product_id, channel and time (seconds) to params, then "sign": the lower-case MD5 of
	 * the entries sorted by key as "k1=v1&k2=v2...", followed by key and secret (null counts as
	 * ""). Every value is sent as String.valueOf(value).
	 */
	public static RequestParams makeHttpParams(Map<String, Object> params, Object productID, String channel, String key, String secret) {
		// The TreeMap sorts the keys, which fixes the order of the signed text; the caller's map
		// is copied and left unchanged.
		Map<String, Object> all = new TreeMap<String, Object>(params);
		// These puts replace any keys of the same name that the caller passed.
		all.put("product_id", productID);
		all.put("channel", channel);
		// Example: params {a=1}, product id 5, channel c and time 100 give the signed text
		// "a=1&channel=c&product_id=5&time=100", followed by the key and the secret.
		all.put("time", System.currentTimeMillis() / 1000);
		RequestParams httpParams = new RequestParams();
		StringBuilder base = new StringBuilder();
		for (Map.Entry<String, Object> entry : all.entrySet()) {
			// A null value becomes the text "null", both in the signature and in the parameters
			// that are sent.
			String value = String.valueOf(entry.getValue());
			if (base.length() > 0) {
				base.append("&");
			}
			base.append(entry.getKey()).append("=").append(value);
			httpParams.put(entry.getKey(), value);
		}
		base.append(key == null ? "" : key).append(secret == null ? "" : secret);
		httpParams.put("sign", md5(base.toString()));
		return httpParams;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 and writing two hex digits per byte gives 32 lower-case
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean isInstalled(String packageName) {
		try {
			// Looks the package up with no flags; a missing package throws NameNotFoundException,
			// which is reported as not installed.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	public static boolean isWechatInstalled() {
		return isInstalled("com.tencent.mm");
	}
	public static boolean isQQInstalled() {
		return isInstalled("com.tencent.mobileqq");
	}

	public static void openBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Copies the file at fromPath to toPath, replacing it.
	 */
	public static void copy(Context context, String fromPath, String toPath) throws IOException {
		// try-with-resources closes both streams even when a read or write fails, and the
		// IOException then reaches the caller.
		try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
	}
}
