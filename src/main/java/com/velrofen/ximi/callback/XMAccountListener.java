package com.velrofen.ximi.callback;

import com.velrofen.ximi.core.XMError;

/**
 * 账号监听器
 */
public interface XMAccountListener {
	/**
	 * 账号登录成功
	 */
	void onXMAccountLoginSuccess();

	/**
	 * 账号登录失败
	 */
	void onXMAccountLoginFail(XMError error);

	/**
	 * 登出
	 */
	void onXMAccountLogout();

	/**
	 * 顶号
	 */
	void onXMAccountCold(String coldTime,String coldCause);

}
