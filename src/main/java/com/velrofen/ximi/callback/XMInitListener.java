package com.velrofen.ximi.callback;

import com.velrofen.ximi.core.XMError;

/**
 * SDK 初始化监听器
 */
public interface XMInitListener {

	/**
	 * 初始化成功
	 */
	void onXMInitSuccess();

	/**
	 * 初始化失败
	 */
	void onXMInitFail(XMError error);
}
