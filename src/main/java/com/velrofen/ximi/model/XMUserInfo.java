/*
 * Holds the user's fields in plain getters and setters. Only the mobile, wechat, qq, avatar, name
 * and password fields have presence checks; sex, country, province and city can only be written
 * through this class.
 */
package com.velrofen.ximi.model;

/**
 * The logged-in user as the account server reports it (see XMHttpManager.doWithLoginRet). The
 * has* checks count null and "" as not set.
 */
public class XMUserInfo {
	/**
	 * Numeric id; userID32 is kept separately as text, and neither value is derived from the other
	 * in this class.
	 */
	private long userID;
	private String userID32;
	private String mobile;
	private String wechat;
	private String qq;
	private String avatar;
	private String name;
	private String password;
	private String secret;
	private String sex;
	private String country;
	private String province;
	private String city;

	private static boolean has(String value) {
		// Example: null and "" both give false, while " " gives true, because nothing is trimmed.
		return value != null && !"".equals(value);
	}

	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public String getUserID32() {
		return userID32;
	}
	public void setUserID32(String userID32) {
		this.userID32 = userID32;
	}
	/**
	 * The name the user logs in with, which is the phone number.
	 */
	public String getPassport() {
		// Reads the same field as getMobile, so setMobile also changes the passport.
		return mobile;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public boolean hasMobile() {
		return has(mobile);
	}
	public String getWechat() {
		return wechat;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public boolean hasWechat() {
		return has(wechat);
	}
	public String getQQ() {
		return qq;
	}
	public void setQQ(String qq) {
		this.qq = qq;
	}
	public boolean hasQQ() {
		return has(qq);
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public boolean hasAvatar() {
		return has(avatar);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean hasName() {
		return has(name);
	}
	/**
	 * Only whether a password is set matters to the screens; the value itself is never read.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * True for any non-empty string, so a password made of one space counts as set.
	 */
	public boolean hasPassword() {
		return has(password);
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	/**
	 * These four setters have no matching getters, so the values are stored but never read through
	 * this class.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
