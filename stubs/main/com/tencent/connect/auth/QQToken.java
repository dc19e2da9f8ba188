// Stand-in for the QQ SDK's token holder: app id, openid and access token of one Tencent client
// (Tencent.getQQToken, read by UserInfo). Written from this project's callers; not the vendor's code.
package com.tencent.connect.auth;

public class QQToken {
	private final String mAppId;
	private String mOpenId;
	private String mAccessToken;
	private long mExpiresAt;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/** expiresIn: seconds from now, as the QQ app's answer gives it. */
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpiresAt = accessToken == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && mAccessToken.length() > 0 && System.currentTimeMillis() < mExpiresAt;
	}
}
