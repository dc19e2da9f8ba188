/*
 * Lazily created singleton holding session state: the login flag, user token, user info, package
 * info and user state. The token is also kept in the private preferences file xm_cache under
 * user_token, so it outlasts the process. getUserToken checks memory first and falls back to
 * preferences. Every token read or write needs XMManager to already hold a context.
 */
package com.velrofen.ximi.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.model.XMPackageInfo;
import com.velrofen.ximi.model.XMUserInfo;
import com.velrofen.ximi.model.XMUserState;

import org.json.JSONObject;

public class XMCache {
	private static final String XM_CACHE = "xm_cache";
	private static final String USER_TOKEN = "user_token";
	
	/**
	 * Public and assigned on the first getInstance call.
	 */
	public static XMCache s_instance;

	private String userToken;
	private XMUserInfo userInfo = new XMUserInfo();
	/**
	 * This stays null until setPackageInfo runs, and reset sets it back to null.
	 */
	private XMPackageInfo packageInfo = null;
	private XMUserState userState = new XMUserState();
	boolean isUserLogin = false;

	public static XMCache getInstance() {
		if (s_instance == null) {
			s_instance = new XMCache();
		}
		return s_instance;
	}

	public void setLogin(boolean login) {
		this.isUserLogin = login;
		// Only logging out wipes the token and identity, while setting true keeps them.
		if (!login) {
			this.clearToken();
		}
	}

	public void clearToken() {
		this.userToken = null;

		this.userInfo.setUserID(0l);
		this.userInfo.setUserID32("");

		SharedPreferences preferences = XMManager.getInstance().getContext().getSharedPreferences(XM_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(USER_TOKEN);
		// commit writes synchronously, so the token is gone from disk before setLogin returns.
		editor.commit();
		this.userInfo.setSecret("");
	}

	public boolean isLogin() {
		return this.isUserLogin;
	}

	public void saveUserToken(String token) {
		this.userToken = token;
		SharedPreferences preferences = XMManager.getInstance().getContext().getSharedPreferences(XM_CACHE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USER_TOKEN, token);
		editor.commit();
		// Storing a token also marks the user as logged in.
		setLogin(true);
	}

	public String getUserToken() {
		if (this.userToken != null) {
			return this.userToken;
		}
		SharedPreferences preferences = XMManager.getInstance().getContext().getSharedPreferences(XM_CACHE, Context.MODE_PRIVATE);
		// Returns null if no token was ever saved or it was removed. The result is cached in
		// memory either way.
		this.userToken = preferences.getString(XMCache.USER_TOKEN, null);
		return this.userToken;
	}

	public XMUserInfo getUserInfo() {
		return userInfo;
	}

	public XMPackageInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(JSONObject json) {
		this.packageInfo = new XMPackageInfo(json);
	}

	/**
	 * Only in-memory state is cleared, and the stored token and userState are kept. For example,
	 * after reset, getUserToken sees a null field and reloads the saved token from preferences.
	 */
	public void reset() {
		this.isUserLogin = false;
		this.packageInfo = null;
		this.userInfo = new XMUserInfo();
		userToken = null;
	}

	public XMUserState getUserState() {
		return userState;
	}

	public void setUserState(XMUserState userState) {
		this.userState = userState;
	}
}
